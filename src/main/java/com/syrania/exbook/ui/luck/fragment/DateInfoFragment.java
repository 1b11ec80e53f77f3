/*
 * Shows one meeting record, loaded by id through LuckItemPresenter, and lets the user open either
 * participant's profile, confirm the invitation, or move on to a comment or change screen.
 * onCreateView reads the id and flags from the arguments and asks the presenter to load. The
 * presenter answers through the DatingInfoView callbacks, and showInfo fills the views and picks
 * the hint or button from the record's status. The record and current user kept by showInfo are
 * read later by the click handlers. A reload happens on page-state retry, after a confirmation
 * succeeds, and when the child screen returns RESULT_OK.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.DatingInfoBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.contract.DatingInfoContract;
import com.syrania.exbook.ui.luck.presenter.LuckItemPresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RoundImageView;
import de.greenrobot.event.EventBus;

/**
 * 约会信息
 */

public class DateInfoFragment extends SupportFragment implements DatingInfoContract.DatingInfoView {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; outside that window
     * the bound view fields below are null.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.riv_head_a)
    RoundImageView rivHeadA;
    @BindView(R.id.riv_head_b)
    RoundImageView rivHeadB;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_affirm_btn)
    TextView tvAffirmBtn;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.lly_change_hint)
    LinearLayout llyChangeHint;
    @BindView(R.id.tv_name_a)
    TextView tvNameA;
    @BindView(R.id.tv_name_b)
    TextView tvNameB;
    @BindView(R.id.lly_content)
    LinearLayout llyContent;
    /**
     * Read from the arguments, 0 when absent; passed to every load and to the confirmation call.
     */
    private int meetId;
    /**
     * Switches llyContent between loading, error and content; its retry action reloads the same
     * meetId.
     */
    private com.hss01248.pagestate.PageManager pageState;
    /**
     * Re-read from the database on each showInfo; its id is compared with the record's inviter to
     * choose the button and the comment target.
     */
    private UserBean user;
    /**
     * Last record handed to showInfo; null until a load has delivered one, and the click handlers
     * dereference it.
     */
    private DatingInfoBean datingInfo;
    private LoadingDialog progressDialog;
    /**
     * From the isMeet argument; when true, status 5 shows only its hint and keeps the affirm
     * button hidden.
     */
    private boolean meetMode;
    private static final String EXIT_EXTRA_KEY = "isExit";
    /**
     * When true, both the back arrow and the system back finish the whole activity instead of
     * popping this fragment.
     */
    private boolean exitOnBack;
    private LuckItemPresenter presenter;

    /**
     * Stores only the id, so isMeet and isExit fall back to false in onCreateView.
     */
    public static DateInfoFragment newInstance(int meetId) {
        Bundle args = new Bundle();
        args.putInt("meetId", meetId);
        DateInfoFragment fragment = new DateInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param isMeet 为true时不显示发表评价按钮
     */
    public static DateInfoFragment newMeetInstance(boolean isMeet, int meetId) {
        Bundle args = new Bundle();
        args.putInt("meetId", meetId);
        args.putBoolean("isMeet", isMeet);
        DateInfoFragment fragment = new DateInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DateInfoFragment newExitInstance(int meetId, boolean exit) {
        Bundle args = new Bundle();
        args.putInt("meetId", meetId);
        // Same key as EXIT_EXTRA_KEY, which onCreateView reads.
        args.putBoolean("isExit", exit);
        DateInfoFragment fragment = new DateInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fargment_info_date, null);
        // Top padding equal to the status bar height keeps the content below it.
        inflate.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, inflate);
        // The retry Runnable reads presenter when it fires, not now, so creating the presenter a
        // few lines below is enough for any retry after onCreateView.
        pageState = com.hss01248.pagestate.PageManager.init(llyContent, "未获取到约会信息", false, new Runnable() {
            @Override
            public void run() {
                presenter.loadInfo(meetId);
            }
        });
        // Each of the three factories sets a Bundle, so the arguments are expected to be present
        // here.
        Bundle arg = getArguments();
        meetId = arg.getInt("meetId", 0);
        meetMode = arg.getBoolean("isMeet", false);
        exitOnBack = arg.getBoolean(EXIT_EXTRA_KEY, false);
        presenter = new LuckItemPresenter(this);
        // First load; the outcome arrives through showInfo, showError or the other view callbacks.
        presenter.loadInfo(meetId);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.riv_head_a, R.id.riv_head_b, R.id.tv_affirm_btn, R.id.lly_change_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Same choice as onBackPressed, so the arrow and the system back behave alike.
                if (exitOnBack) {
                    getActivity().finish();
                } else {
                    pop();
                }
                break;
            case R.id.riv_head_a:
                // Opens the inviter's profile; the invitee's head below does the same with
                // getInviteTo.
                Intent infoIntent = new Intent(getContext(), LuckInfoActivity.class);
                infoIntent.putExtra("id", datingInfo.getInviteFrom());
                startActivity(infoIntent);
                break;
            case R.id.riv_head_b:
                Intent infoIntentB = new Intent(getContext(), LuckInfoActivity.class);
                infoIntentB.putExtra("id", datingInfo.getInviteTo());
                startActivity(infoIntentB);
                break;
            case R.id.tv_affirm_btn:
                // The button's label chooses the action: showInfo sets this label only for status
                // 5 outside meetMode, and any other visible state of the button confirms the
                // invitation.
                if ("发表评价".equals(tvAffirmBtn.getText())) {
                    //跳转到评价界面
                    if (datingInfo.getInviteFrom() == user.getId()) {
                        startWithPop(SubCommentFragment.newInstance(datingInfo.getInviteTo()));
                    } else {
                        startWithPop(SubCommentFragment.newInstance(datingInfo.getInviteFrom()));
                    }
                } else {
                    //确定约会
                    presenter.consentInvitation(meetId);
                }
                break;
            case R.id.lly_change_hint:
                // Request code 230 is matched in onChildResult, where RESULT_OK from that screen
                // triggers a reload.
                startForResult(MeetSuccessFragment.newInstance(true, meetId, datingInfo.getInviteFrom()), 230);
                break;
        }
    }

    @Override
    public void onChildResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == 230 && resultCode == Activity.RESULT_OK) {
            presenter.loadInfo(meetId);
        }
    }

    @Override
    public void showLoading() {
        pageState.showLoading();
    }

    @Override
    public void showEmpty() {
        pageState.showContent();
    }

    @Override
    public void showError() {
        pageState.showError();
    }

    @Override
    public void showProgressDialog(String msg) {
        // An earlier dialog is dismissed first; the reference is kept for dismissProgressDialog.
        dismissProgressDialog();
        progressDialog = UiHelper.showProgressDialog(getContext(), msg);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showInfo(BaseBean infoBean) {
        // The user is fetched again on every load, so the comparisons below use the current stored
        // account.
        user = DbHelper.getLastUser(getContext());
        datingInfo = (DatingInfoBean) infoBean.getObj();
        // A response without a record shows the error page and leaves all views as they were.
        if (datingInfo == null) {
            pageState.showError();
            return;
        }
        HttpDealUtils.loadRoundImage(rivHeadA, datingInfo.getInviteFromImg());
        HttpDealUtils.loadRoundImage(rivHeadB, datingInfo.getInviteToImg());
        tvNameA.setText(datingInfo.getInviteFromNickName());
        tvNameB.setText(datingInfo.getInviteToNickName());
        // Formats the invite time as year-month-day hour:minute.
        tvTime.setText(HttpDealUtils.formatTimestamp(datingInfo.getInviteTime(), "yyyy-MM-dd HH:mm"));
        tvAddress.setText(datingInfo.getLocation());
        //话题
        if (!TextUtils.isEmpty(datingInfo.getTopic())) {
            tvTopic.setText("话题: " + datingInfo.getTopic());
        }
        //书的标题
        if (!TextUtils.isEmpty(datingInfo.getBookTitle())) {
            tvBookTitle.setText("一起来聊聊《" + datingInfo.getBookTitle() + "》这本书吧!");
        }
        //设置按钮
        switch (datingInfo.getStatus()) {
            case 2:
                if (user.getId() == datingInfo.getInviteFrom()) {
                    showHint("等待对方确认");
                } else {
                    // The change row is left as the layout or an earlier showHint set it.
                    tvHint.setVisibility(View.GONE);
                    tvAffirmBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                showHint("约会信息已确认");
                break;
            case 4:
                showHint("约会已取消");
                break;
            case 5:
                showHint("约会已结束");
                if (!meetMode){
                    tvAffirmBtn.setVisibility(View.VISIBLE);
                    tvAffirmBtn.setText("发表评价");
                }
                break;
        }
    }

    /**
     * Hides both the affirm button and the change row, so only the hint text remains.
     */
    private void showHint(String str) {
        tvHint.setText(str);
        tvHint.setVisibility(View.VISIBLE);
        tvAffirmBtn.setVisibility(View.GONE);
        llyChangeHint.setVisibility(View.GONE);
    }

    @Override
    public void showConsentResult(BaseBean responseBean) {
        // After a successful confirmation the record is reloaded so the status area updates, and
        // LUCK_UPDATA is posted on the default EventBus for other subscribers.
        ToastUtils2.showToast("确定成功");
        presenter.loadInfo(meetId);
        EventBus.getDefault().post(new MyEvent(MyEvent.LUCK_UPDATA));
    }

    @Override
    public boolean onBackPressed() {
        if (exitOnBack) {
            getActivity().finish();
            // Returning true consumes the back press so the fragment stack is not popped as well.
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
