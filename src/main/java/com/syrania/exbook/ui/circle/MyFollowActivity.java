/*
 * Builds a tabbed pager whose tab labels depend on the "type" extra: type 1 gets follow and fans
 * tabs, type 2 gets comment and like tabs, and any other value gets no tabs. IndicatorViewPager
 * ties the FixedIndicatorView tabs to the ViewPager, CircleTabAdapter receives both the labels and
 * type to build the pages, and the pager then opens at the "position" extra.
 */
package com.syrania.exbook.ui.circle;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CircleTabAdapter;
import com.syrania.exbook.ui.BaseActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class MyFollowActivity extends BaseActivity {


    @BindView(R.id.ps_tab)
    FixedIndicatorView psTab;
    @BindView(R.id.vp_circle)
    ViewPager vpCircle;


    @Override
    public int getContentId() {
        return R.layout.activity_follow_my;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {


        int type = getIntent().getIntExtra("type", -1);
        // Starts as an empty array so an unknown type still hands CircleTabAdapter a non-null
        // array.
        String[] tabs = new String[0];
        if (type == 1) {
            tabs = new String[]{"关注", "粉丝"};
        } else if (type == 2) {
            tabs = new String[]{"评论", "赞"};
        }


        Resources resource = getResources();
        int selectColor = resource.getColor(R.color.tab_top_text_2);
        int unSelectColor = resource.getColor(R.color.tab_top_text_1);
        psTab.setScrollBar(new ColorBar(this, selectColor, 5));
        // Selected tabs use the tab_top_text_2 color at size 14 * 1.2 = 16.8, and unselected tabs
        // use tab_top_text_1 at size 14.
        psTab.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,
                unSelectColor).setSize(14 * 1.2f, 14));

        //设置预加载的页面数量
        vpCircle.setOffscreenPageLimit(2);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(psTab, vpCircle);
        indicatorViewPager.setAdapter(new CircleTabAdapter(getSupportFragmentManager(), getApplicationContext(),tabs,type));

        // Defaults to 0, the first tab; it is applied after the adapter is set so the pager has
        // pages to select.
        int positon = getIntent().getIntExtra("position", 0);
        vpCircle.setCurrentItem(positon);


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setStatusBarColor() {
        return R.color.status_color;
    }

    @OnClick(R.id.title_bar_back_iv)
    public void onViewClicked() {
       finish();
    }
}
