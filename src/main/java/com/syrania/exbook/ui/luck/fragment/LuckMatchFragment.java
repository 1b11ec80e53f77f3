/*
 * Shows nearby users one at a time on a flip card. Each tap on either card side or on the switch
 * button advances currentIndex through userList, flips the card, and binds the next user partway
 * through the flip. NearbyLuckPresenter fills userList page by page through showMeetingUsers; the
 * next page is requested when five cards remain, and the index wraps to 0 after the last card.
 * loadMatches resets the list, index, page and presenter, and runs on creation and when the filter
 * screen returns OK. The profile, chat and meeting buttons act on the current user, and each first
 * checks that currentIndex is in range.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.contract.MeetingContract;
import com.syrania.exbook.ui.luck.presenter.NearbyLuckPresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CardFlipper;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LuckMatchFragment extends BaseFragment implements View.OnClickListener, MeetingContract.MeetingView {

    @BindView(R.id.cv_front)
    CardView mFlCardFront;
    @BindView(R.id.cv_back)
    CardView mFlCardBack;
    @BindView(R.id.fly_container)
    RelativeLayout mFlContainer;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;
    @BindView(R.id.iv_date_status)
    ImageView ivDateStatus;
    @BindView(R.id.iv_switchover)
    ImageView ivSwitchover;
    @BindView(R.id.iv_chat_status)
    ImageView ivChatStatus;

    private AnimatorSet backFlipAnimator;
    private AnimatorSet frontFlipAnimator;

    private boolean isFlipping;
    private CardFlipper cardFlipper;
    Unbinder unbinder;
    private List<UserBean> userList;
    private NearbyLuckPresenter matchPresenter;
    private LoadingDialog loadingDialog;
    /**
     * -1 means no card has been shown yet, so the first tap moves it to 0.
     */
    int currentIndex = -1;
    int pageNum = 1;
    int pageSize = 30;
    /**
     * Request code for the filter screen; onActivityResult reloads the matches when it returns OK.
     */
    public static final int REQUEST_FILTRATE = 230;
    /**
     * Logged-in user, compared against each shown user's getMeetTo in bindUser.
     */
    private UserBean currentUser;

    public static LuckMatchFragment newInstance() {
        Bundle bundle = new Bundle();
        LuckMatchFragment fragment = new LuckMatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_luck, null);
        unbinder = ButterKnife.bind(this, view);

        // Sets the camera distance before any flip can run.
        initCameraDistance();
        loadMatches();
        currentUser = DbHelper.getLastUser(getContext());

        // Both card sides and the switch button share onClick, so tapping any of them shows the
        // next user.
        mFlCardFront.setOnClickListener(this);
        mFlCardBack.setOnClickListener(this);
        ivSwitchover.setOnClickListener(this);

        return view;
    }

    /**
     * Starts over with a new list, a new presenter, index -1 and page 1. The first page is
     * requested 500 ms later, with true as the third argument.
     */
    private void loadMatches() {
        initCardFlipper();
        userList = new ArrayList<>();
        currentIndex = -1;
        pageNum = 1;
        matchPresenter = new NearbyLuckPresenter(this, getContext());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                matchPresenter.loadMeetingUsers(pageNum, pageSize, true);
            }
        }, 500);
    }

    private void initCardFlipper() {
        // Starts with the back side visible and the front side hidden before the flipper is built
        // on the container.
        mFlCardBack.setVisibility(View.VISIBLE);
        mFlCardFront.setVisibility(View.INVISIBLE);
        cardFlipper = new CardFlipper.CardFlipperBuilder(mFlContainer)
                .sides(R.id.cv_front, R.id.cv_back)
                .direction(2)
                .rotation(0f)
                .build();
    }

    // A large camera distance keeps the 3D flip from being clipped
    private void initCameraDistance() {
        // The distance scales with screen density: at density 3 it is 30000 px.
        float beforePosition = 10000 * getResources().getDisplayMetrics().density;
        mFlContainer.setCameraDistance(beforePosition);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // With no users loaded, a tap only shows a toast and does not flip the card.
        if (userList.size() == 0) {
            ToastUtils2.showToast("未匹配到有缘人,请重新设置筛选条件");
        } else {

            currentIndex++;
            // Request more users when five cards are left
            if (currentIndex == userList.size() - 5) {
                matchPresenter.loadMeetingUsers(++pageNum, pageSize, false);
            }
            // Wraps to the first user: with 30 users, index 30 becomes 0.
            if (currentIndex >= userList.size()) currentIndex = 0;
            // Binds the user 800 ms into the 1500 ms flip so the content changes mid-turn. The
            // guard skips binding if the views were unbound or loadMatches replaced the list in
            // the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvUserName == null || currentIndex < 0 || currentIndex >= userList.size()) return;
                    bindUser(userList.get(currentIndex));
                }
            }, 800);
            flipCard();
        }
    }

    private void flipCard() {
        // Resets the container's Y rotation so every flip starts from the same angle.
        mFlContainer.setRotationY(0);
        cardFlipper.rotate(2, 360, 1500);
        cardFlipper.setTouchEnable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only an OK result from the filter request reloads; other requests and results are
        // ignored.
        if (requestCode == REQUEST_FILTRATE && resultCode == Activity.RESULT_OK) {
            loadMatches();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_head, R.id.riv_user_head, R.id.iv_user,
            R.id.iv_date_status, R.id.iv_filtrate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_user:
                // Replaces this fragment with the user's own info screen.
                startWithPop(MyLuckInfoFragment.newInstance());
                break;
            case R.id.iv_head:
                // Before the first flip the index is -1, so no profile is opened.
                if (userList.size() == 0 || currentIndex < 0 || currentIndex >= userList.size()) break;
                Intent intent = new Intent(getContext(), LuckInfoActivity.class);
                UserBean user = userList.get(currentIndex);
                intent.putExtra("id",user.getId());
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.riv_user_head:
                if (currentIndex < 0 || currentIndex >= userList.size()) break;
                UserBean userBean = userList.get(currentIndex);
                // A value of 1 means the user has closed chat, so a toast is shown instead of
                // opening the chat screen.
                if (userBean.getCloseChat()==1){
                    ToastUtils2.showToast("该用户已关闭聊天");
                    break;
                }
                // The chat screen receives the user's uname and nickname as extras plus the whole
                // user as a parcelable.
                Intent intent2 = new Intent(getContext(), ChatActivity.class);
                intent2.putExtra("uname", userBean.getUname());
                intent2.putExtra("nickName", userBean.getNickname());
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("user", userBean);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.iv_date_status:
                if (currentIndex < 0 || currentIndex >= userList.size()) break;
                // The result arrives in showMeetingCreated, which again uses currentIndex to find
                // the user.
                matchPresenter.createMeeting(userList.get(currentIndex).getId());
                break;
            case R.id.iv_filtrate:
                // Opens the filter screen under REQUEST_FILTRATE; its OK result triggers
                // loadMatches.
                startForResultDontHideSelf(FiltrateFragment.newInstance(), REQUEST_FILTRATE);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Creates a new dialog on each call and stores it so that showEmpty and showError can
        // dismiss it.
        loadingDialog = UiHelper.showProgressDialog(getContext());
        loadingDialog.show();
    }

    @Override
    public void showEmpty() {
        if (loadingDialog != null) loadingDialog.dismiss();

    }

    @Override
    public void showError() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showProgressDialog(String msgStr) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showMeetingUsers(BaseListBean data) {
        // Appends each page, so userList accumulates every page loaded since the last loadMatches.
        userList.addAll(data.getObj());
    }

    @Override
    public void showMeetingCreated(BaseBean data) {
        // A non-null result marks the current user with status 1 and reads the meeting id from a
        // Double (42.0 gives 42) to open the success screen. A null result sets the status to 0.
        // In both cases the date button is then disabled.
        if (data.getObj() != null){
            userList.get(currentIndex).setTrystStatus(1);
            int meetingId  = new Double((Double) data.getObj()).intValue();
            startWithPop(MeetSuccessFragment.newInstance(userList.get(currentIndex).getId(),meetingId));
        } else {
            userList.get(currentIndex).setTrystStatus(0);
        }
        ivDateStatus.setImageResource(R.drawable.date_select);
        ivDateStatus.setEnabled(false);
    }

    private void bindUser(UserBean user) {
        ImageLoader2.loadImage(getContext(), user.getPhoto(), R.drawable.head_circle, R.drawable.head_circle, ivHead, 0);
        tvUserName.setText(user.getNickname());
        UiHelper.setGenderIcon(ivSex, user.getSex());
        tvSchool.setText(user.getSchool());
        HttpDealUtils.loadRoundImage(rivUserHead, user.getImg());
        // The date button stays enabled for status -1, and for status 0 only when the user's
        // getMeetTo equals the logged-in user's id. For example, status 0 with a different meetTo,
        // or status 1, shows the selected image and disables the button.
        int status = user.getTrystStatus();
        if (status == -1) {
            ivDateStatus.setEnabled(true);
            ivDateStatus.setImageResource(R.drawable.date_normal);
        } else if (status == 0 && user.getMeetTo()==currentUser.getId()) {
            ivDateStatus.setEnabled(true);
            ivDateStatus.setImageResource(R.drawable.date_normal);
        } else {
            ivDateStatus.setImageResource(R.drawable.date_select);
            ivDateStatus.setEnabled(false);
        }
        // Picks the chat icon from closeChat: 1 shows the closed-chat image, any other value the
        // normal one.
        if (user.getCloseChat()==1) ivChatStatus.setImageResource(R.drawable.luck_chat_close);
        else ivChatStatus.setImageResource(R.drawable.luck_chat);
    }
}
