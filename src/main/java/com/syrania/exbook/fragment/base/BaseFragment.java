/*
 * Builds each page's root view, runs the setup hooks on it and, if asked, pads it below the status
 * bar. The view comes from getLayoutId when that is nonzero. Otherwise it comes from the chain
 * getCustomView, getContentView, getHeaderView, whose end returns null by default. initViews and
 * initListeners each fall through to a same-named singular hook, so a subclass may override either
 * name. sendRequest sends an xUtils request and turns both outcomes into one onRequestResult call.
 */
package com.syrania.exbook.fragment.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Subclasses supply a layout id or a custom view. initViews, initData and initListeners then run
 * in that order on every onCreateView. Subclasses that build their view in onCreateView themselves
 * use only the fragment stack of SupportFragment.
 */
public abstract class BaseFragment extends BaseSupportFragment {

    public static final String ACTION_KEY = "action";

    /**
     * Passed by sendRequest to onRequestResult to tell which callback ran. They are not the
     * server's reply code.
     */
    protected static final int STATUS_SUCCESS = 200;
    protected static final int STATUS_FAILURE = 400;

    /**
     * Assigned in onCreateView before the hooks run. findView reads it, so it can only be used
     * from initViews onward.
     */
    protected View rootView;

    /**
     * Stays null when the host is not a BaseActivity.
     */
    protected BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is ready before onCreateView. Only a BaseActivity host fills it; pages in
        // a fragment stack (SupportActivity hosts) use getActivity().
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * 获取自定义视图
         */
        if (getLayoutId() == 0) {
            // If no method in the chain is overridden this is null, and findView calls in the
            // hooks would then fail.
            rootView = getCustomView();
        } else {
            rootView = View.inflate(getActivity(), getLayoutId(), null);
        }
        initViews();
        initData();
        initListeners();

        View view;
        // JELLY_BEAN_MR2 is API 18, so the wrapper needs API 19 or higher, although
        // getStatusBarHeight itself would answer from 18.
        if (useStatusBarPadding() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            view = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Top padding equal to the status bar height pushes the content down, and the
            // status_color background fills that strip.
            linearLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            linearLayout.addView(rootView, layoutParams);
            linearLayout.setBackgroundResource(R.color.status_color);
        } else {
            view = rootView;
        }

        return view;
    }

    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 18) {
            // Looks up the platform's own status_bar_height dimension. The result is in pixels and
            // stays 0 below API 18 or when the id is not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public boolean useStatusBarPadding() {
        // Defaults to hasOwnTitleBar, which returns false, so no wrapper is built unless a
        // subclass opts in.
        return hasOwnTitleBar();
    }

    /**
     * 自带标题栏的页面要让出状态栏的高度
     */
    public boolean hasOwnTitleBar() {
        return false;
    }

    /**
     * 有子 fragment 的页面, 显示/隐藏时一并通知子 fragment
     */
    public boolean hasChildFragments() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only children that are themselves shown receive the change, so a child that is already
        // hidden keeps its own state.
        if (hasChildFragments()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (!child.isHidden()) {
                    child.onHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Goes through the host activity, so the activity, not this fragment, owns the launch.
        getActivity().startActivity(intent);
    }

    /**
     * 设置布局文件, 若返回为0则使用{@link #getCustomView()}的视图
     *
     * @return 布局文件id
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * 复杂视图, 获取自定义布局
     * getLayoutId() 方法需返回0; 子类也以 getContentView / getHeaderView 之名提供
     */
    public View getCustomView() {
        return getContentView();
    }

    public View getContentView() {
        return getHeaderView();
    }

    public View getHeaderView() {
        return null;
    }

    /**
     * 初始化事件监听
     */
    protected void initListeners() {
        initListener();
    }

    protected void initListener() {
    }

    /**
     * 初始化界面控件 获取控件
     */
    protected <T> T findView(int id) {
        // Unchecked cast: the target type is taken from the assignment, and a mismatch throws
        // ClassCastException there.
        return (T) rootView.findViewById(id);
    }

    /**
     * 初始化界面控件
     */
    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    /**
     * 界面数据处理
     */
    public void initData() {
    }

    /**
     * 视图建好后的首次加载(在 onActivityCreated 里调用)
     */
    @Override
    public void onViewInitialized(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has already called initData(), so the Bundle overload is a
        // second, later load point that also receives the saved state.
        initData(savedInstanceState);
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routed through the host activity, so the result arrives at the activity's
        // onActivityResult rather than at this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    protected void sendRequest(String token, String json, HttpRequest.HttpMethod method, String url) {
        HttpUtils utils = new HttpUtils();

        RequestParams params = null;
        // No JSON means token-only parameters; otherwise the JSON and the token are built
        // together.
        if (json == null) {
            params = HttpDealUtils.buildTokenParams(token);
        } else {
            params = HttpDealUtils.buildJsonParams(token, json);
        }

        utils.send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success passes the body text and failure passes the error message, both to the
                // same hook, which does nothing by default.
                onRequestResult(STATUS_SUCCESS, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                onRequestResult(STATUS_FAILURE, msg);
            }
        });
    }

    protected void onRequestResult(int status, String response) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
