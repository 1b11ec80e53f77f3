/*
 * First-run guide screen: a ViewPager pages through four full-screen images and shows a login
 * button only on the last page. Tapping that button stores first_open = 1, which SplashActivity
 * checks to skip this guide on later launches, and then opens LoginActivity.
 */
package com.syrania.exbook.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.utils.SharedPrefs;

/**
 * 启动时的引导页面
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page count comes from this array's length, so adding an image adds a page.
     */
    private int[] navImages = {R.drawable.nav1, R.drawable.nav2, R.drawable.nav3, R.drawable.nav4};
    private ViewPager viewPager;
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return navImages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the page view itself, so matching is done by
            // identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added by hand, because the ViewPager expects each
            // page to be added here and removed in destroyItem.
            View view = View.inflate(mContext,R.layout.navigation_vp_layout, null);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_nav_bg);
            ImageView ivToLogin = (ImageView) view.findViewById(R.id.iv_goto_login);
            ivBg.setImageResource(navImages[position]);
             // Only the last index, 3 with four images, reveals and wires the login button; the
             // other pages keep the layout's own visibility for it.
             if (position == navImages.length-1){
                 ivToLogin.setVisibility(View.VISIBLE);
                 ivToLogin.setOnClickListener(NavigationActivity.this);
             }
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    };


    @Override
    public int getContentId() {
        return R.layout.activity_navigation;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

    }

    @Override
    protected void initData() {
        // viewPager was looked up in initView.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // This flag makes SplashActivity go straight to login from now on.
        SharedPrefs.putValue(mContext,"first_open",1);
        startActivity(new Intent(mContext, LoginActivity.class));
        // Finishing the guide means pressing back on the login screen does not return to it.
        finish();
    }
}
