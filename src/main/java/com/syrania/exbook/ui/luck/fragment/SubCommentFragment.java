/*
 * Lets the user write a comment about the user id passed to newInstance and send it through a
 * FeedbackPresenter, for which this fragment is the view. newInstance stores the id in the
 * arguments. onCreateView binds the views and calls initData, which reads the id back, creates the
 * presenter and wires a live character countdown. The send button posts non-empty text. Results
 * come back through the TrystCommentView callbacks, of which only the progress dialog methods and
 * showCommentPosted act here. Bound view fields hold views only between ButterKnife.bind in
 * onCreateView and unbind in onDestroyView.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.luck.contract.TrystCommentContract;
import com.syrania.exbook.ui.luck.presenter.FeedbackPresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.ContainsEmojiEditText;
import com.syrania.exbook.view.LoadingDialog;
import com.ruffian.library.RTextView;

public class SubCommentFragment extends BaseFragment implements TrystCommentContract.TrystCommentView {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.midification_sign)
    ContainsEmojiEditText midificationSign;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.rtv_sub)
    RTextView rtvSub;
    /**
     * Set in onCreateView and released in onDestroyView; its unbind throws if called a second
     * time, so it must run exactly once per created view.
     */
    Unbinder unbinder;
    /**
     * Target of the comment, read from the "userId" argument in initData; it is 0 when that
     * argument is absent.
     */
    private int userId;
    private FeedbackPresenter presenter;
    /**
     * Kept so dismissProgressDialog can close the current dialog; it is not cleared after
     * dismissal, so a later dismiss reaches the same dialog again.
     */
    private LoadingDialog progressDialog;

    /**
     * The id travels in the arguments bundle rather than a field, so initData can still read it
     * after the fragment is recreated.
     */
    public static SubCommentFragment newInstance(int userId) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        SubCommentFragment fragment = new SubCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied; the
        // top padding of the status bar height keeps the title bar below the status bar.
        View view = inflater.inflate(R.layout.fragment_comment_sub, null);
        int statusBarHeight2 = ToastUtils2.getStatusBarHeight();
        view.setPadding(0, statusBarHeight2, 0, 0);

        // Binding must come before setting the title and before initData, since both touch bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        titleNameTv.setText("发表评论");
        initData();
        return view;
    }

    /**
     * getArguments() is used without a null check, so the fragment must be created through
     * newInstance.
     */
    public void initData() {
        Bundle arguments = getArguments();
        userId = arguments.getInt("userId", 0);
        presenter = new FeedbackPresenter(this);

        midificationSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The countdown is 140 minus the current length, e.g. 30 characters typed shows
                // 110; String.length counts UTF-16 units, so a character outside the basic plane
                // counts as two.
                int length = s.toString().length();
                tvTextCount.setText("还可以输入" + (140 - length) + "个字");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
        pop();
    }

    @OnClick(R.id.rtv_sub)
    public void onSubClicked() {
        // Only an empty string is rejected; text made only of spaces is sent as it is.
        String comment = midificationSign.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.showToast("您还未输入任何内容");
        } else {
            presenter.postComment(userId, comment);
        }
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
    public void showProgressDialog(String message) {
        // An earlier dialog is dismissed first; the reference is kept for dismissProgressDialog.
        dismissProgressDialog();
        progressDialog = UiHelper.showProgressDialog(getContext(), message);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs after a successful post: a toast is shown and the screen stack is rebuilt.
     */
    @Override
    public void showCommentPosted(BaseBean result) {
        ToastUtils2.showToast("评论发表成功");
        pop();
        // After this fragment is popped, the fragment now on top is popped as well; the cast
        // requires it to be a BaseFragment. startWithPop then opens a LuckCommentFragment for the
        // same userId.
        BaseFragment topFragment = (BaseFragment) getTopFragment();
        topFragment.pop();
        startWithPop(LuckCommentFragment.newInstance(userId));
    }
}
