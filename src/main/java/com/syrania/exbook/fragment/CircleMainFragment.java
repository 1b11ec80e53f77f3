/*
 * Hosts tabbed pages: a ViewPager linked to a tab indicator through IndicatorViewPager, with pages
 * supplied by CircleTabAdapter2. A top bar's buttons open the editor, the current user's zone and
 * search. Views are bound in initView and released in onDestroyView. initData then styles the
 * indicator and attaches the adapter, so the pager has no pages before initData runs.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CircleTabAdapter2;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.circle.EditActivity;
import com.syrania.exbook.ui.circle.SearchActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.utils.DbHelper;

public class CircleMainFragment extends BaseFragment {
    @BindView(R.id.vp_circle)
    ViewPager vpCircle;
    @BindView(R.id.ps_tab)
    com.shizhefei.view.indicator.Indicator psTab;
    Unbinder unbinder;
    @BindView(R.id.iv_write)
    ImageView ivWrite;

    @BindView(R.id.lly_top_bar)
    LinearLayout mLLyTopBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public boolean hasOwnTitleBar() {
        return true;
    }

    public void selectListTab() {
        // Switches to the second page (index 1). This needs initData to have attached an adapter
        // with at least two pages.
        vpCircle.setCurrentItem(1);
    }

    @Override
    public void initData() {
        Resources resource = getResources();
        int scrollColor = resource.getColor(R.color.tab_top_text_2);
        int textNormalColor = resource.getColor(R.color.tab_top_text_1);
        // The slide bar under the selected tab is drawn in the same color as the selected tab
        // text.
        com.shizhefei.view.indicator.slidebar.ColorBar slideBar = new com.shizhefei.view.indicator.slidebar.ColorBar(getContext(), scrollColor, 5);
        psTab.setScrollBar(slideBar);
        float textSize = 14;
        // The selected tab's text uses scrollColor at 1.2 times the base size, 14 × 1.2 = 16.8.
        // The other tabs use textNormalColor at 14.
        psTab.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(scrollColor, textNormalColor).setSize(textSize * 1.2f, textSize));
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // while swiping.
        vpCircle.setOffscreenPageLimit(4);
        com.shizhefei.view.indicator.IndicatorViewPager autoTab = new com.shizhefei.view.indicator.IndicatorViewPager(psTab, vpCircle);
        // The pages' fragments are managed by the hosting activity's support FragmentManager.
        CircleTabAdapter2 adapter = new CircleTabAdapter2(activity.getSupportFragmentManager(), activity.getApplicationContext());
        autoTab.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_write)
    public void onViewClicked() {
        Intent publishIntent = new Intent(activity, EditActivity.class);
        startActivity(publishIntent);
    }

    @OnClick(R.id.iv_user)
    public void startLeftMenu() {
        Intent intent = new Intent(activity, UserZoneActivity.class);
        // Opens the zone of the last stored user, using the same "userId" key that
        // CircleFragment's avatar click uses.
        intent.putExtra("userId", DbHelper.getLastUser(activity).getId());
        startActivity(intent);
    }

    @OnClick(R.id.iv_search)
    public void search() {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
