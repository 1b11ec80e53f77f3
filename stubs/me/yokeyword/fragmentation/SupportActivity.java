// Stand-in for Fragmentation's SupportActivity, written from how this app calls it: holds the fragment stack in
// its FragmentManager. Back first asks the top fragment (onBackPressedSupport), then pops, then finishes.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public <T extends e> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public void loadRootFragment(int containerId, e toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) toFragment, toFragment.getClass().getName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        e top = SupportHelper.getTopFragment(getSupportFragmentManager());
        if (top != null && top.k()) return;
        if (top != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            top.a().m();
        } else {
            super.onBackPressed();
        }
    }
}
