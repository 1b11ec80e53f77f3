/*
 * Shows another user's profile: header photo, age, nickname, sign, gender, avatar, and date and
 * chat status icons, above a ViewPager of three child pages keyed by user id. The user comes
 * either from a Parcelable "user" extra or from LuckDetailPresenter by id, and both paths end in
 * the private showUser(). Tapping the avatar opens a chat unless the user has closed chat. Tapping
 * the date icon asks the presenter to follow, and success opens LuckActivity type 2 with the
 * returned meet id. Tapping the header photo opens LuckActivity type 6 to view it full size.
 */
package com.syrania.exbook.ui.luck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CardPageTransformer;
import com.syrania.exbook.adapter.LuckCardPagerAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.luck.contract.UserContract;
import com.syrania.exbook.ui.luck.fragment.BaseFragment;
import com.syrania.exbook.ui.luck.fragment.InfoChild2Fragment;
import com.syrania.exbook.ui.luck.fragment.InfoChild3Fragment;
import com.syrania.exbook.ui.luck.fragment.InfoChildFragment;
import com.syrania.exbook.ui.luck.presenter.LuckDetailPresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

import java.util.ArrayList;
import java.util.List;

public class LuckInfoActivity extends BaseActivity implements UserContract.UserView {

    @BindView(R.id.gallerView)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.lly_chat)
    LinearLayout llyChat;
    @BindView(R.id.lly_date)
    LinearLayout llyDate;
    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_date_status)
    ImageView ivDateStatus;
    @BindView(R.id.iv_chat_status)
    ImageView ivChatStatus;
    @BindView(R.id.rtv_age)
    RTextView rtvAge;

    /**
     * Created in initData. Its results come back through the UserContract.UserView methods.
     */
    private LuckDetailPresenter presenter;



    private int userId;
    private UserBean user;
    private InfoChildFragment infoFragment;

    /**
     * The logged-in user, compared with the profile's meetTo value when deciding whether the date
     * icon is enabled.
     */
    private UserBean myUser;

    @Override
    public int getContentId() {
        return R.layout.fragment_info_luck;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        // Views are bound here, before initData uses them.
        ButterKnife.bind(this);
    }

    /**
     * The pages need only the id, so they can be built before the user is known. infoFragment also
     * receives the user, which may still be null, and showUser later pushes the loaded user to it.
     */
    private void setupPages(int id) {
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        infoFragment = InfoChildFragment.newInstance(id,user);
        fragments.add(infoFragment);
        fragments.add(InfoChild2Fragment.newInstance(id));
        fragments.add(InfoChild3Fragment.newInstance(id));

        LuckCardPagerAdapter mAdapter = new LuckCardPagerAdapter(getSupportFragmentManager(),
                ToastUtils2.dp2px(2), fragments);


        // The transformer is set before the adapter and works from both the pager and the adapter.
        CardPageTransformer pageTransformer = new CardPageTransformer(mViewPager, mAdapter);
        mViewPager.setPageTransformer(false, pageTransformer);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Read first because showUser compares against it.
        myUser = DbHelper.getLastUser(mContext);

        Intent intent = getIntent();
        // userId comes from "id", or from "user" when "id" is absent, defaults to 0, and is used
        // for the pages and for follow.
        userId = intent.getIntExtra("id", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            user = bundle.getParcelable("user");
        }
        // An explicit "id" extra wins even if a user is also passed. The user's own id is used
        // only when "id" is absent.
        if (user != null && !intent.hasExtra("id")) {
            userId = user.getId();
        }

        presenter=new LuckDetailPresenter(this);

        setupPages(userId);

        // Without a passed user, the profile is fetched by id and shown when showUser(BaseBean) is
        // called back.
        if (user == null)
            presenter.loadUser(userId);
        else
            showUser();

    }

    @Override
    protected void initListener() {

    }



    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }



    @Override
    public void showUser(BaseBean bean) {
        user = (UserBean) bean.getObj();
        showUser();
    }

    private void showUser() {
        ImageLoader2.loadImage(mContext, user.getPhoto(), R.drawable.head_circle, R.drawable.head_circle, ivHead, 0);
        // The birthday is a numeric string of epoch milliseconds. Long.valueOf throws
        // NumberFormatException on anything else.
        String date = user.getBirthday();
        if (!TextUtils.isEmpty(date)) {
            long birthday = Long.valueOf(date);
            // Age counts whole 365-day years and ignores leap days. Example: 630,720,000,000 ms
            // elapsed divided by 31,536,000,000 ms per year gives 20.
            int age = (int) ((System.currentTimeMillis() - birthday) / 1000 / 60 / 60 / 24 / 365);
            rtvAge.setText(age + "");
        } else {
            rtvAge.setText("0");
        }

        tvNickName.setText(user.getNickname());
        tvSign.setText(user.getSign());
        UiHelper.setGenderIcon(ivSex, user.getSex());
        HttpDealUtils.loadRoundImage(rivUserHead, user.getImg());

        // Status -1 enables dating. Status 0 enables it only when this user's meetTo is the
        // logged-in user. Any other status shows the disabled icon.
        int status = user.getTrystStatus();
        if (status == -1) {
            ivDateStatus.setEnabled(true);
            ivDateStatus.setImageResource(R.drawable.luck_date_normal_2);
        } else if (status == 0) {
            if (user.getMeetTo() == myUser.getId()) {
                ivDateStatus.setEnabled(true);
                ivDateStatus.setImageResource(R.drawable.luck_date_normal_2);
            } else {
                ivDateStatus.setImageResource(R.drawable.luck_date_2);
                ivDateStatus.setEnabled(false);
            }
        } else {
            ivDateStatus.setImageResource(R.drawable.luck_date_2);
            ivDateStatus.setEnabled(false);
        }

        if (user.getCloseChat() == 1) {
            ivChatStatus.setImageResource(R.drawable.luck_chat_close2);
        } else {
            ivChatStatus.setImageResource(R.drawable.luck_chat_2);
        }

        // The first child page is updated only if it is attached. Otherwise the user set in
        // setupPages is what it has.
        if(infoFragment.isAdded()){//child1 展示
            infoFragment.showUser(user);
        }
    }

    @Override
    public void showFollowResult(BaseBean bean) {
        ToastUtils2.showToast("发起碰面成功");
        // The icon is disabled so the same follow is not sent again.
        ivDateStatus.setImageResource(R.drawable.luck_date_2);
        ivDateStatus.setEnabled(false);
        if(bean.getObj()!=null) {
            // Casting the object to double unboxes it, so it must be a Double, as a generically
            // parsed JSON number is. For example, 12.0 becomes meetId 12.
            int meetId = new Double((double) bean.getObj()).intValue();

            Intent intent = new Intent(mContext, LuckActivity.class);
            intent.putExtra("meetId", meetId);
            intent.putExtra("type", 2);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    @OnClick({R.id.riv_user_head, R.id.iv_date_status})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.riv_user_head:
                // The user is still loading when null, so chat cannot start yet.
                if (user == null) {
                    ToastUtils2.showToast("请稍候");
                } else {
                    //启动发送消息界面
                    if (user.getCloseChat() == 1) {
                        ToastUtils2.showToast("用户已关闭聊天");
                    } else {
                        Intent chatIntent = new Intent(mContext, ChatActivity.class);
                        chatIntent.putExtra("uname", user.getUname());
                        chatIntent.putExtra("nickName", user.getNickname());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", user);
                        chatIntent.putExtras(bundle);
                        startActivity(chatIntent);
                    }
                }
                break;
            case R.id.iv_date_status:
                // Following needs only userId, so it works even before the user has loaded.
                presenter.followUser(userId);
                break;
        }

    }



    @OnClick(R.id.iv_head)
    public void onHeadClicked() {
        // The photo URL comes from the loaded user, so nothing opens while it is still null.
        if (user == null) {
            ToastUtils2.showToast("请稍候");
            return;
        }
        Intent intent=new Intent(mContext,LuckActivity.class);
        intent.putExtra("url",user.getPhoto());
        intent.putExtra("type",6);
        startActivity(intent);
    }
}
