// Stand-in for Fragmentation's SupportHelper (top fragment, find by class).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class SupportHelper {
    /** 管理器中最上面一个可见的 ISupportFragment */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) return null;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int k = fragments.size() - 1; k >= 0; k--) {
            Fragment f = fragments.get(k);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) return (ISupportFragment) f;
        }
        return null;
    }

    /** fragment 所在管理器的栈顶 */
    public static ISupportFragment getTopFragment(Fragment fragment) {
        return getTopFragment(fragment.getFragmentManager());
    }

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (fragmentManager == null) return null;
        Fragment f = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(f)) return (T) f;
        for (Fragment each : fragmentManager.getFragments()) {
            if (fragmentClass.isInstance(each)) return (T) each;
        }
        return null;
    }
}
