// Stand-in for Fragmentation's SupportFragmentDelegate, written from how
// fragment.base.SupportFragment calls it. The stack lives in the fragment's own FragmentManager: a start adds the
// new fragment to the same container (tagged by class name) on the back stack, a pop pops it. A fragment started
// for a result hands setFragmentResult's code and bundle to its starter's onFragmentResult when it is popped.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String KEY_REQUEST = "fragmentation_request_code", KEY_FROM = "fragmentation_requester";
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator animator;
    private boolean resumed;
    private int resultCode = ISupportFragment.RESULT_CANCELED;
    private Bundle resultData;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public ExtraTransaction extraTransaction() {
        // The library's ExtraTransaction carries tag, animation and similar options; this empty
        // one does nothing.
        return new ExtraTransaction();
    }

    // ---- 生命周期 ----
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** 沿用系统默认过渡 */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The library returns enter and exit animations from the fragment's animator here;
        // returning null keeps every transition at the platform default.
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /**
     * Saves nothing, where the library stores the hidden state so it can be restored after
     * recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        // Only tracks the flag: unlike the library, resume, pause, hide and visible-hint changes
        // never call onSupportVisible, onSupportInvisible, onLazyInitView or onEnterAnimationEnd.
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    // ---- ISupportFragment 的默认实现 ----
    public void enqueueAction(Runnable runnable) {
        // Posts to the main looper rather than into the library's queue, which runs an action
        // after the pending fragment transactions.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onNewBundle(Bundle args) {
    }

    /**
     * Ignored here; the library keeps the bundle and hands it to onNewBundle when a later
     * single-top or single-task start reaches this fragment.
     */
    public void putNewBundle(Bundle args) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        // The library also reports false while a parent fragment is invisible; this check looks
        // only at this fragment.
        return resumed && !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (animator == null) animator = support.onCreateFragmentAnimator();
        return animator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        animator = fragmentAnimator;
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        resultData = bundle;
    }

    // ---- 导航 ----
    public void initFragmentView(View view) {
        // 根视图吃掉点击，避免点到下面被隐藏的 fragment
        if (view != null) view.setClickable(true);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction tx = fragment.getChildFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment, tag);
        if (addToBackStack) tx.addToBackStack(tag);
        tx.commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction tx = fragment.getChildFragmentManager().beginTransaction();
        for (int k = 0; k < toFragments.length; k++) {
            Fragment to = (Fragment) toFragments[k];
            tx.add(containerId, to, to.getClass().getName());
            if (k != showPosition) tx.hide(to);
        }
        tx.commitAllowingStateLoss();
    }

    private static void start(FragmentManager fm, int containerId, ISupportFragment toFragment, Fragment hide) {
        String tag = toFragment.getClass().getName();
        FragmentTransaction tx = fm.beginTransaction().add(containerId, (Fragment) toFragment, tag);
        if (hide != null) tx.hide(hide);
        tx.addToBackStack(tag).commitAllowingStateLoss();
    }

    public void start(ISupportFragment toFragment) {
        start(fragment.getFragmentManager(), fragment.getId(), toFragment, fragment);
    }

    /** 由父 fragment 启动 */
    public void startWithParent(ISupportFragment toFragment, ISupportFragment parentFragment) {
        parentFragment.getSupportDelegate().start(toFragment);
    }

    /** 当前出栈，新的入栈 */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = fragment.getFragmentManager();
        int containerId = fragment.getId();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            Fragment below = (Fragment) SupportHelper.getTopFragment(fm);
            start(fm, containerId, toFragment, below);
        } else {
            String tag = toFragment.getClass().getName();
            fm.beginTransaction().remove(fragment).add(containerId, (Fragment) toFragment, tag).commitAllowingStateLoss();
        }
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        forResult(toFragment, requestCode);
        start(fragment.getFragmentManager(), fragment.getId(), toFragment, fragment);
    }

    /** 带结果启动，当前 fragment 留在下面不隐藏 */
    public void startForResultDontHideSelf(ISupportFragment toFragment, int requestCode) {
        forResult(toFragment, requestCode);
        start(fragment.getFragmentManager(), fragment.getId(), toFragment, null);
    }

    private void forResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(KEY_REQUEST, requestCode);
        fragment.getFragmentManager().putFragment(args, KEY_FROM, fragment);
    }

    /** replace，入栈 */
    public void replaceFragment(ISupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fragment.getFragmentManager().beginTransaction().replace(fragment.getId(), (Fragment) toFragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    /** 在子管理器中只显示 showFragment */
    public void showHideFragment(ISupportFragment showFragment, boolean isAnim) {
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f == showFragment) tx.show(f);
            else tx.hide(f);
        }
        tx.commitAllowingStateLoss();
    }

    public void popFragment() {
        pop();
    }

    /** 出栈并把结果交给启动者；栈里没有可退的就什么也不做(不结束 Activity) */
    public void pop() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null || fm.getBackStackEntryCount() == 0) return;
        fm.popBackStack();
        Bundle args = fragment.getArguments();
        if (args != null && args.containsKey(KEY_REQUEST)) {
            final Fragment from = fm.getFragment(args, KEY_FROM);
            final int requestCode = args.getInt(KEY_REQUEST);
            // 出栈做完(本页视图已销毁)后才把结果交给启动者, 如同 Fragmentation 在 onDestroy 里交结果
            if (from instanceof ISupportFragment) new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ISupportFragment) from).onFragmentResult(requestCode, resultCode, resultData);
                }
            });
        }
    }

    public void popChild() {
        FragmentManager fm = fragment.getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    public void popTo(Class<?> fragmentClass, boolean includeSelf) {
        popTo(fragmentClass, includeSelf, null, 0);
    }

    public void popTo(Class<?> fragmentClass, boolean includeSelf, Runnable afterPop) {
        popTo(fragmentClass, includeSelf, afterPop, 0);
    }

    /** 退到 fragmentClass 为止（includeSelf 时连它一起） */
    public void popTo(Class<?> fragmentClass, boolean includeSelf, Runnable afterPop, int delay) {
        fragment.getFragmentManager().popBackStack(fragmentClass.getName(), includeSelf ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (afterPop != null) new Handler(Looper.getMainLooper()).postDelayed(afterPop, delay);
    }

    /**
     * These pop in this fragment's own manager, not in its child manager as the library does.
     */
    public void popToChild(Class<?> fragmentClass, boolean includeSelf) {
        popTo(fragmentClass, includeSelf, null, 0);
    }

    public void popToChild(Class<?> fragmentClass, boolean includeSelf, Runnable afterPop) {
        popTo(fragmentClass, includeSelf, afterPop, 0);
    }

    public void popToChild(Class<?> fragmentClass, boolean includeSelf, Runnable afterPop, int delay) {
        popTo(fragmentClass, includeSelf, afterPop, delay);
    }
}
