/*
 * Hosts a ViewPager of DatingTabAdapter pages under a colored tab indicator. It is also the
 * EventBus receiver that lets pages inside the pager open fragments at this level. It registers
 * with EventBus when its view is created and unregisters when the view is destroyed.
 * StartBrotherEvent posts are therefore handled only while the view exists.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.DatingTabAdapter;
import com.syrania.exbook.bean.StartBrotherEvent;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.utils.ToastUtils2;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import de.greenrobot.event.EventBus;

public class MyDatingFragment extends SupportFragment {

    @BindView(R.id.ps_tab)
    FixedIndicatorView psTab;
    @BindView(R.id.vp_frag)
    ViewPager vpFrag;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    Unbinder unbinder;
    private EventBus eventBus;

    public static MyDatingFragment newInstance() {
        Bundle args = new Bundle();

        MyDatingFragment fragment = new MyDatingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_dating_my, null);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        inflate.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, inflate);
        initViews();
        return inflate;
    }

    private void initViews() {

        Resources resources = getResources();
        int focusColor = resources.getColor(R.color.tab_top_text_2);
        int unFocusColor = resources.getColor(R.color.tab_top_text_1);

        psTab.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(getActivity(), focusColor, 5));

        float unSelectSize = 14;
        // The selected tab's text is 1.2 times the normal size, so 14 becomes 16.8.
        float selectSize = 14 * 1.2f;

        psTab.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(focusColor,
                unFocusColor).setSize(selectSize, unSelectSize));
        // A limit of 2 keeps pages up to two positions away alive when switching tabs.
        vpFrag.setOffscreenPageLimit(2);
        new IndicatorViewPager(psTab, vpFrag).setAdapter(new DatingTabAdapter(getChildFragmentManager(), getContext()));
        // newInstance never puts "type", so for its instances this defaults to 0 and the first tab
        // opens.
        int type = getArguments().getInt("type",0);
        vpFrag.setCurrentItem(type);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread because of the method name. It starts the event's
     * target and pops this fragment, removing the tab host from the stack.
     */
    public void onEventMainThread(StartBrotherEvent event) {
        startWithPop(event.targetFragment);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here pairs with the register call in onCreateView.
        eventBus.unregister(this);
    }
}
