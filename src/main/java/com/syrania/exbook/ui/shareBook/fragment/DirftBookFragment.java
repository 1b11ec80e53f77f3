/*
 * Hosts a tab strip and ViewPager for the share-book screens, and opens or closes fragments in
 * response to EventBus events. onCreateView registers with the default EventBus, binds the views
 * and calls initViews. initViews styles the tabs, sets a ShareTabAdapter and selects the page
 * named by the "type" argument. onDestroyView unbinds and unregisters, so the registration lasts
 * as long as the view.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ShareTabAdapter;
import com.syrania.exbook.bean.LocationEvent;
import com.syrania.exbook.bean.StartBrotherEvent;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

public class DirftBookFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.ps_tab)
    FixedIndicatorView psTab;
    @BindView(R.id.vp_frag)
    ViewPager vpFrag;
    private EventBus eventBus;

    /**
     * Leaves "type" unset, so initViews falls back to page 0.
     */
    public static DirftBookFragment newInstance() {
        Bundle bundle = new Bundle();
        DirftBookFragment fragment = new DirftBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DirftBookFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DirftBookFragment fragment = new DirftBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        // Paired with unregister in onDestroyView, so each view lifetime holds exactly one
        // registration.
        eventBus.register(this);
        View view = inflater.inflate(R.layout.fragment_book_dirft, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected void initViews() {
        Resources resource = getResources();
        int selectColor = resource.getColor(R.color.tab_top_text_2);
        int unSelectColor = resource.getColor(R.color.tab_top_text_1);
        psTab.setScrollBar(new ColorBar(getActivity(),
                selectColor, 5));
        psTab.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unSelectColor)
                .setSize(1.2F * 14.0F, 14.0F));
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        vpFrag.setOffscreenPageLimit(2);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(psTab, vpFrag);
        indicatorViewPager.setAdapter(new ShareTabAdapter(getChildFragmentManager(), getContext()));

        int type = getArguments().getInt("type", 0);
        // Set after the adapter is attached, so the index refers to that adapter's pages.
        vpFrag.setCurrentItem(type);

        titleBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTopFragment() == null) {
                    getActivity().finish();
                } else {
                    pop();
                }
            }
        });
    }

    /**
     * Receives the events posted by the child lists' item clicks and passes event.targetFragment
     * to startWithPop.
     */
    public void onEventMainThread(StartBrotherEvent event) {
        /** 显示其他Fragment*/
        startWithPop(event.targetFragment);
    }

    public void onEventMainThread(LocationEvent event) {
        // Only type 1 closes this screen; other LocationEvent types are ignored.
        if (event.type == 1) {
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        eventBus.unregister(this);
    }
}
