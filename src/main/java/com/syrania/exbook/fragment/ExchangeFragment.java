/*
 * Hosts a two-page pager whose page 0 is a MessageFragment and page 1 a ContactFragment, with two
 * clickable tab labels and two indicator bars kept in step with the selected page through
 * updateTabs. Swiping fires onPageSelected and tapping a tab sets the page directly, and both
 * paths end in updateTabs. The fragment subscribes to the default EventBus when its layout id is
 * requested and unsubscribes in onDestroy. MsgTypeEvent posts toggle a red dot on the add-friend
 * button, and tapping that button also hides the dot. Two buttons open the quick-contact and
 * add-friend screens.
 */
package com.syrania.exbook.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.FragmentListAdapter;
import com.syrania.exbook.bean.MsgTypeEvent;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.find.QuickContactActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;

    /**
     * Built by initFragments; both getters rely on its order, with index 0 for messages and index
     * 1 for contacts.
     */
    private List<Fragment> fragments;

    private ImageView addFriendButton;

    private TextView contactsTab;

    private TextView msgTab;

    private TextView luckText;

    private ImageView redDotView;

    private View leftIndicator;

    private View rightIndicator;

    /**
     * Holds the default bus instance stored at registration, so onDestroy unregisters from the
     * same bus.
     */
    private EventBus eventBus;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.vp_exchange);
        luckText = (TextView) findView(R.id.tv_luck);
        addFriendButton = (ImageView) findView(R.id.iv_add_firend);
        redDotView = (ImageView) findView(R.id.iv_add_red_dot);

        msgTab = (TextView) findView(R.id.tv_msg);
        contactsTab = (TextView) findView(R.id.tv_con);

        leftIndicator = (View) findView(R.id.v_left);
        rightIndicator = (View) findView(R.id.v_right);
    }

    @Override
    public void initData() {
        initFragments();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        FragmentListAdapter adapter = new FragmentListAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    public Fragment getContactsFragment() {
        // Returns null until initData has run; after that, index 1 is the ContactFragment.
        return fragments != null ? fragments.get(1) : null;
    }

    @Override
    public boolean hasChildFragments() {
        return true;
    }

    public Fragment getMessageFragment() {
        return fragments != null ? fragments.get(0) : null;
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new MessageFragment());
        fragments.add(new ContactFragment());
    }

    @Override
    protected void initListeners() {
        luckText.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        msgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected only when the page actually changes, so
                // updateTabs is also called directly. Tapping the tab of the page already shown
                // still restyles the tabs, and a real change styles them twice with the same
                // result.
                viewPager.setCurrentItem(0);
                updateTabs(0);
            }
        });
        contactsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                updateTabs(1);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Registration happens here behind isRegistered because EventBus rejects a second
        // registration of the same subscriber. The guard lets this method run more than once.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return R.layout.fragment_exchange;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_luck:
                startActivity(new Intent(activity, QuickContactActivity.class));
                break;
            case R.id.iv_add_firend:
                // The dot is cleared on tap, before the screen opens, and comes back only on a
                // later msgType 1 event.
                setAddFriendRedDotVisible(false);
                startActivity(new Intent(activity, AddFriendActivity.class));
                break;
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, where views may
     * be touched. msgType 1 shows the red dot, -1 hides it, and any other value leaves it as it
     * is.
     */
    public void onEventMainThread(MsgTypeEvent event) {
        if (event.msgType == 1)
            setAddFriendRedDotVisible(true);
        else if (event.msgType == -1)
            setAddFriendRedDotVisible(false);
    }

    public void setAddFriendRedDotVisible(boolean visible) {
        if (visible)
            redDotView.setVisibility(View.VISIBLE);
        else
            redDotView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void updateTabs(int position) {
        // Position 0 paints the left bar and message tab in the theme color and greys the contacts
        // side. Every other position, including 1, does the reverse.
        if (position == 0) {
            leftIndicator.setBackgroundResource(R.color.bar_theme_back);
            rightIndicator.setBackgroundResource(R.color.white);
            msgTab.setTextColor(getResources().getColor(R.color.bar_theme_back));
            contactsTab.setTextColor(getResources().getColor(R.color.text_gray_color));
        } else {
            leftIndicator.setBackgroundResource(R.color.white);
            rightIndicator.setBackgroundResource(R.color.bar_theme_back);
            msgTab.setTextColor(getResources().getColor(R.color.text_gray_color));
            contactsTab.setTextColor(getResources().getColor(R.color.bar_theme_back));
        }
    }
}
