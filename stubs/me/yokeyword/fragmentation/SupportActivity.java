// Stand-in for Fragmentation's SupportActivity, written from how this app calls it: holds the fragment stack in
// its FragmentManager. Back first asks the top fragment (onBackPressedSupport), then pops, then finishes.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) toFragment, toFragment.getClass().getName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = SupportHelper.getTopFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) return;
        if (top != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            top.getSupportDelegate().pop();
        } else {
            super.onBackPressed();
        }
    }
}
