// Stand-in for Fragmentation: e is the obfuscated ISupportFragment, written from how this app implements it
// (fragment.base.SupportFragment). setFragmentResult / onFragmentResult are also called and overridden under
// their real names, so both spellings are here.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface e {
    int RESULT_CANCELED = 0;

    h a();

    ExtraTransaction e();

    void a(Runnable runnable);

    void a(Bundle savedInstanceState);

    void b(Bundle savedInstanceState);

    void c(Bundle args);

    void d(Bundle args);

    void f();

    void g();

    boolean h();

    FragmentAnimator i();

    FragmentAnimator j();

    void a(FragmentAnimator fragmentAnimator);

    /** onBackPressedSupport：返回 true 表示已处理 */
    boolean k();

    /** setFragmentResult */
    void a(int resultCode, Bundle bundle);

    /** onFragmentResult */
    void a(int requestCode, int resultCode, Bundle data);

    default void setFragmentResult(int resultCode, Bundle bundle) {
        a(resultCode, bundle);
    }

    default void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
