/*
 * Shows one topic: a header with image, title, counts, summary and admin, a follow button in the
 * title bar, and a pager of four tabs below. initData reads the topic id and builds the tabs: two
 * SpecialChildFragment lists with types 1 and 2, DemandBookFragment and SpecialUserFragment. It
 * wires them into DoubleScrollView and the indicator, then asks TopicDetailPresenter for the
 * detail. showDetail fills the header, enables following unless the topic is already followed, and
 * turns the chat button into an admin entry when the current user is the topic's admin. info stays
 * null until showDetail runs, and the head and chat click handlers read from it.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ForumTabAdapter;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.special.contract.CollectContract;
import com.syrania.exbook.ui.circle.special.topic.TopicDetailPresenter;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.DoubleScrollView;
import com.syrania.exbook.view.DoubleScrollViewPager;
import com.syrania.exbook.view.RoundImageView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SpecialDetailsActivity extends BaseActivity implements CollectContract.View2 {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.lly_admin)
    LinearLayout llyAdmin;
    @BindView(R.id.iv_open)
    ImageView ivOpen;

    private ForumTabAdapter pagerAdapter;
    private FixedIndicatorView indicatorView;
    private TextView descView;

    /**
     * Becomes -1 when the intent has no id; it is used for every request and every screen started
     * from here.
     */
    private int specialId;

    /**
     * Set only by showDetail.
     */
    private SpecialInfoBean info;

    private DoubleScrollView scrollView;
    private DoubleScrollViewPager viewPager;
    private View tabTitleLayout;

    /**
     * Toggled by the expand arrow; false means the summary is cut to 3 lines and the admin row is
     * hidden.
     */
    boolean descExpanded = false;

    private TopicDetailPresenter presenter;

    /**
     * Kept apart from the pager list so showDetail can switch it to its admin view.
     */
    private DemandBookFragment demandBookFragment;

    private LinearLayout contentLayout;

    /**
     * True only after showDetail has found an admin user; the expand arrow shows the admin row
     * only then.
     */
    boolean hasAdmin = false;

    @Override
    public int getContentId() {
        return R.layout.activity_details_special_layout;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Turns on the base title bar's right-hand text, which this screen uses as the follow
        // button.
        isSearchIcon = true;
        return true;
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

    /**
     * The detail screen shows no loading state, so there is nothing to hide.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showDetail(BaseBean s) {
        // The detail arrives as a generic BaseBean, and its payload is cast to SpecialInfoBean.
        info = (SpecialInfoBean) s.getObj();
        ImageLoader2.loadImage(this, info.getPic(), ivImg);
        tvName.setText(info.getTitle());
        // For example, 12 followers and 3 articles give "12人关注 3篇文章".
        tvInfo.setText(info.getFocusNum() + "人关注 " + info.getArticleNum() + "篇文章");
        // Status 1 locks the button on the followed label; any other value enables it and keeps
        // the "+关注" text set in initData.
        if (info.getFocusStatus() == 1) { //已关注
            mBarSearchTv.setText("已关注");
            mBarSearchTv.setEnabled(false);
        } else {
            mBarSearchTv.setEnabled(true);
        }
        mTitleNameTv.setText(info.getTitle());

        // Compares the logged-in user from DbHelper with the topic's admin id. The "admin" tag is
        // what onViewClicked checks to open admin management instead of a chat.
        if(DbHelper.getLastUser(mContext).getId()==info.getAdminId()){
            tvChat.setText("管理");
            tvChat.setTag("admin");
        }

        descView.setText(info.getSummary());
        UserBean adminUser = info.getAdminUser();
        if (adminUser == null) {
            // Without an admin user the admin row stays hidden and hasAdmin stays false, so
            // expanding the summary never shows the row.
            llyAdmin.setVisibility(View.GONE);
        } else {
            hasAdmin = true;
            HttpDealUtils.loadRoundImage(rivHead, adminUser.getImg());
            tvUserName.setText(adminUser.getNickname());
            if(DbHelper.getLastUser(mContext).getId()==info.getAdminId()){
                // The demand tab switches to its admin view only when an admin user exists and
                // that user is the current user.
                demandBookFragment.showAdminView();
            }
        }
    }

    @Override
    public void onUnfollowSuccess(BaseBean bean) {

    }

    @Override
    public void onFollowSuccess(BaseBean bean) {
        ToastUtils2.showToast("关注成功");
        // Sets the same locked state showDetail uses for status 1, so a second follow cannot be
        // sent.
        mBarSearchTv.setText("已关注");
        mBarSearchTv.setEnabled(false);
        // Posts an ArticleEvent of type 205 for that event's subscribers.
        EventBus.getDefault().post(new ArticleEvent(205));
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

    }

    private void setupTabs() {
        final Resources res = getResources();
        final int normalColor = res.getColor(R.color.tab_top_text_2);
        final int selectedColor = res.getColor(R.color.tab_top_text_1);

        indicatorView.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(this, normalColor, 5));
        /** setOnTransitionListener 设置滑动渐变 */
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(normalColor, selectedColor)
                .setSize(1.2f * 14, 14));

        // A limit of 4 keeps all four tab fragments alive, so their lists and page counters
        // survive switching tabs.
        viewPager.setOffscreenPageLimit(4);
        // IndicatorViewPager links the tab strip to the pager, so selecting either one moves the
        // other.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        specialId = intent.getIntExtra("id", -1);
        String name = intent.getStringExtra("name");
        mTitleNameTv.setText(name);

        scrollView = (DoubleScrollView) findViewById(R.id.layoutContent);
        scrollView.setupTitleView(findViewById(R.id.layoutTop));
        scrollView.setContentView(findViewById(R.id.layoutContentBottom));
        indicatorView = (FixedIndicatorView) findViewById(R.id.ps_tab);
        descView = (TextView) findViewById(R.id.tv_desc);

        // The follow button starts disabled and is enabled by showDetail once the follow status is
        // known, which stops a follow from being sent before the detail loads.
        mBarSearchTv.setText("+关注");
        mBarSearchTv.setEnabled(false);


        viewPager = (DoubleScrollViewPager) findViewById(R.id.viewPager);
        tabTitleLayout = findViewById(R.id.layoutTabTitle);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Whenever the page changes, the outer scroll view must be told which tab's list
                // scrolls inside it.
                scrollView.setContentInnerScrollableView(pagerAdapter.getFragmentForPage(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ArrayList<SpecialFragment2> fragments = new ArrayList<>();
        // The two article tabs pass types 1 and 2 to LatestHotPresenter.dispatchRequest.
        fragments.add(SpecialChildFragment.newInstance(specialId, 1));
        fragments.add(SpecialChildFragment.newInstance(specialId, 2));
        demandBookFragment = DemandBookFragment.newInstance(specialId);
        fragments.add(demandBookFragment);
        fragments.add(SpecialUserFragment.newInstance(specialId));
        pagerAdapter = new ForumTabAdapter(getSupportFragmentManager(), this, fragments);
        setupTabs();

        // Delayed by 100 ms to give layout time to measure the views, since heights read as 0
        // before that. tagHeight is the height left below the tab strip; for example, 1600 - 120 =
        // 1480 px.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setContentInnerScrollableView(pagerAdapter.getFragmentForPage(0));
                int tagHeight = scrollView.getMeasuredHeight() - tabTitleLayout.getMeasuredHeight();
                viewPager.setTagHeight(tagHeight);
            }
        }, 100);

        presenter = new TopicDetailPresenter(this);
        presenter.loadDetail(specialId);
    }

    @Override
    protected void searchOnClick(View view) {
        // The title bar button sends the follow request, and onFollowSuccess then updates the
        // button.
        presenter.followTopic(specialId);
    }


    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_open)
    public void onViewClicked() {
        // Collapsing restores 3 lines and hides the admin row; expanding allows up to 300 lines
        // and shows the admin row only when hasAdmin is true.
        if(descExpanded) {
            descView.setMaxLines(3);
            llyAdmin.setVisibility(View.GONE);
            ivOpen.setImageResource(R.drawable.down_blue);
        }else{
            descView.setMaxLines(300);
            if(hasAdmin) llyAdmin.setVisibility(View.VISIBLE);
            ivOpen.setImageResource(R.drawable.up_blue);
        }
        descExpanded = !descExpanded;
    }

    @OnClick({R.id.iv_submit, R.id.riv_head, R.id.tv_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_submit://发表文章
                Intent intent = new Intent(mContext,SubmitArticleActivity.class);
                intent.putExtra("id",specialId);
                startActivity(intent);
                break;
            case R.id.riv_head://用户详情
                intent = new Intent(mContext,FriendInfoActivity.class);
                // Passes the admin id as a String, so 42 becomes "42"; info must already be
                // loaded.
                intent.putExtra("userId",""+info.getAdminId());
                startActivity(intent);
                break;
            case R.id.tv_chat://聊天
                // The tag is set only in showDetail, for the topic's own admin. Every other user
                // opens a chat with the admin, which needs an admin user on info.
                if("admin".equals(view.getTag())){
                    intent = new Intent(mContext,AdminArticleActivity.class);
                    intent.putExtra("id",specialId);
                    startActivity(intent);
                }else{
                    intent = new Intent(mContext, ChatActivity.class);
                    UserBean user = info.getAdminUser();
                    intent.putExtra("uname", user.getUname());
                    intent.putExtra("nickName", user.getNickname());
                    startActivity(intent);
                }
                break;
        }
    }
}
