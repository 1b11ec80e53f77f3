/*
 * Lets pages in a Fragmentation stack open, pop and exchange results with one another, with the
 * work done by the library delegate. Lifecycle overrides call super and the delegate in a fixed
 * order, and onDestroyView also calls cancelAll on the shared RequestManager. onActivityCreated
 * adds an onViewInitialized hook for first loads. Results and back presses pass through
 * overridable chains before they reach subclass code. getPreFragment is worked out here from the
 * fragment manager's list rather than asked of the delegate.
 */
package com.syrania.exbook.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;

import com.syrania.exbook.http2.RequestManager;

import java.util.List;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * Forwards the lifecycle callbacks and every method of ISupportFragment to a single delegate built
 * around this fragment.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    /**
     * Built at construction around this fragment, so every forwarding method can use it even
     * before onAttach; being final, it is never replaced.
     */
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach copies the delegate's activity into it.
     */
    protected FragmentActivity activity;


    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return delegate.extraTransaction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
        // Read back from the delegate after its onAttach, so the field matches the activity the
        // delegate holds.
        this.activity = delegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate chooses the transition animation. A subclass override of this method that
        // does not call super bypasses it.
        return delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate sees the activity first and onViewInitialized runs after, so first loads
        // start with the delegate already set up.
        delegate.onActivityCreated(savedInstanceState);
        onViewInitialized(savedInstanceState);
    }

    /**
     * 视图建好后调用一次, 子类在这里做首次加载
     */
    public void onViewInitialized(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate is told before requests are cancelled and before super. This runs each time
        // the view is destroyed, which can happen several times for one instance, while onDestroy
        // runs once.
        delegate.onDestroyView();
        RequestManager.getInstance().cancelAll();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void enqueueAction(Runnable runnable) {
        delegate.enqueueAction(runnable);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        delegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        delegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        delegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        delegate.onSupportInvisible();
    }

    /**
     * Final, so visibility always comes from the delegate's tracking. Subclasses react through
     * onSupportVisible and onSupportInvisible instead.
     */
    @Override
    public final boolean isSupportVisible() {
        return delegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        delegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Subclasses override onBackPressed and can call super to fall back on the delegate's
        // answer.
        return onBackPressed();
    }

    /**
     * 返回键先交给栈顶页面, 返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return delegate.onBackPressedSupport();
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        delegate.setFragmentResult(resultCode, bundle);
    }

    /**
     * setFragmentResult 的另一个名字
     */
    public void setResult(int resultCode, Bundle bundle) {
        setFragmentResult(resultCode, bundle);
    }

    /**
     * 以 startForResult/startForResultDontHideSelf 启动的页面出栈时回调; 子类也以 onChildResult、onActivityResult 之名接收
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Whichever of the three methods a subclass overrides gets the result, but an override
        // that skips super stops the ones below it.
        onChildResult(requestCode, resultCode, data);
    }

    public void onChildResult(int requestCode, int resultCode, Bundle data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a Bundle, not an Intent, so it overloads rather than overrides the framework's
     * onActivityResult. Results from activities started with startActivityForResult do not come
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onNewBundle(Bundle args) {
        delegate.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle args) {
        delegate.putNewBundle(args);
    }

    protected void popFragment() {
        delegate.popFragment();
    }

    protected void initFragmentView(View view) {
        delegate.initFragmentView(view);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        delegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragmentEx(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        // Same delegate entry as loadRootFragment, with the back stack and animation choices made
        // explicit.
        delegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    public void loadMultiRootFragment(int containerId, int showPosition, ISupportFragment... tos) {
        // showPosition picks which entry of tos is shown first.
        delegate.loadMultipleRootFragment(containerId, showPosition, tos);
    }

    public void start(ISupportFragment toFragment) {
        delegate.start(toFragment);
    }

    public void startWithParent(ISupportFragment toFragment, ISupportFragment parentFragment) {
        delegate.startWithParent(toFragment, parentFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        delegate.startWithPop(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        delegate.startForResult(toFragment, requestCode);
    }

    public void startForResultDontHideSelf(ISupportFragment toFragment, int requestCode) {
        delegate.startForResultDontHideSelf(toFragment, requestCode);
    }

    public void replaceFragment(ISupportFragment toFragment) {
        delegate.replaceFragment(toFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, boolean isAnim) {
        delegate.showHideFragment(showFragment, isAnim);
    }

    public void pop() {
        delegate.pop();
    }

    public void popChild() {
        delegate.popChild();
    }

    public void popTo(Class<?> fragmentClass, boolean includeSelf) {
        // includeSelf also pops the fragmentClass page itself, not only the pages above it.
        delegate.popTo(fragmentClass, includeSelf);
    }

    public void popToWithAfter(Class<?> fragmentClass, boolean includeSelf, Runnable afterPopTransactionRunnable) {
        delegate.popTo(fragmentClass, includeSelf, afterPopTransactionRunnable);
    }

    public void popToWithAfterDelay(Class<?> fragmentClass, boolean includeSelf, Runnable afterPopTransactionRunnable, int delay) {
        delegate.popTo(fragmentClass, includeSelf, afterPopTransactionRunnable, delay);
    }


    public void popToAndRemove(Class<?> fragmentClass, boolean includeSelf) {
        // Goes to the delegate's popToChild, not popTo, unlike the popTo family above.
        delegate.popToChild(fragmentClass, includeSelf);
    }

    public void popToAndRemoveWithAfter(Class<?> fragmentClass, boolean includeSelf, Runnable afterPopTransactionRunnable) {
        delegate.popToChild(fragmentClass, includeSelf, afterPopTransactionRunnable);
    }

    public void popToAndRemoveWithAfterDelay(Class<?> fragmentClass, boolean includeSelf, Runnable afterPopTransactionRunnable, int delay) {
        delegate.popToChild(fragmentClass, includeSelf, afterPopTransactionRunnable, delay);
    }


    public ISupportFragment getPreFragment() {
        // Walks back from this fragment in its own manager's list to the nearest earlier page.
        FragmentManager fm = getFragmentManager();
        // Null when detached, as there is then no manager to search.
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) return null;
        // For a list [A, B, this], indexOf gives 2, so B is checked first and then A, and the
        // nearest ISupportFragment wins. If this is not in the list, indexOf is -1, the loop never
        // runs and null is returned.
        for (int index = fragments.indexOf(this) - 1; index >= 0; index--) {
            Fragment pre = fragments.get(index);
            if (pre instanceof ISupportFragment) return (ISupportFragment) pre;
        }
        return null;
    }

    public ISupportFragment getTopChildFragment() {
        // Searches the child manager, while getTopFragment below starts from this fragment.
        return SupportHelper.getTopFragment(getChildFragmentManager());
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(this);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Looks in the manager that holds this fragment, so siblings are found; findChildFragment
        // searches this fragment's own children.
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }
}
