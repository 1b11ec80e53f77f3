package com.syrania.exbook.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CommonEvent;
import com.syrania.exbook.bean.LocationBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.CircleMainFragment;
import com.syrania.exbook.fragment.ExchangeFragment;
import com.syrania.exbook.fragment.Find2Fragment;
import com.syrania.exbook.fragment.MyselfFragment;
import com.syrania.exbook.fragment.resource.ResourceFragment;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.LocationStore;

import de.greenrobot.event.EventBus;

/**
 * 登录后的主页面:发现、资源、圈子、消息、我的 五个tab,消息tab上显示未读数
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAB_CIRCLE = 2;
    private final int[] tabIds = {R.id.tv_tab_find, R.id.tv_tab_res, R.id.tv_tab_circle, R.id.tv_tab_msg, R.id.tv_tab_me};
    private TextView[] tabs = new TextView[tabIds.length];
    private Fragment[] fragments;
    private MyselfFragment myselfFragment;
    private TextView unreadText;
    private int current = -1;

    @Override
    public int getContentId() {
        return R.layout.activity_content;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
        }
        unreadText = (TextView) findViewById(R.id.tv_unread_count);
        myselfFragment = new MyselfFragment();
        fragments = new Fragment[]{new Find2Fragment(), ResourceFragment.newInstance(), new CircleMainFragment(),
                new ExchangeFragment(), myselfFragment};
        selectTab(0);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Splash传来解密后的token,注册完成进入时用本地保存的token;拉取最新用户信息存库
        String token = getIntent().getStringExtra("token");
        if (token == null) {
            token = HttpDealUtils.getToken();
        }
        HttpDealUtils.fetchUserInfo(token);
        // 每次启动检查一次更新(check_update由SplashActivity置0)
        HttpDealUtils.checkAppVersion(this, false);
        saveLocation();
    }

    /**
     * 定位一次并保存(同地图页的 user_location), 碰面匹配等不必先打开地图
     */
    private void saveLocation() {
        final LocationClient locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.stop();
                LocationStore.saveUserLocation(mContext, new LocationBean(location.getLatitude(), location.getLongitude(), location.getAddrStr()));
            }
        });
        locationClient.start();
    }

    @Override
    protected void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        // 第一次选中时才添加,避免启动时所有tab同时加载
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_content, fragments[index]);
        }
        ft.commitNow();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.bar_theme_back : R.color.text_gray_color));
        }
    }

    /**
     * 切换到圈子tab(发现页的"更多")
     */
    public void showCircleTab() {
        selectTab(TAB_CIRCLE);
    }

    /**
     * 刷新消息tab上的未读消息数
     */
    public void refreshUnreadCount() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        if (count > 0) {
            unreadText.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadText.setVisibility(View.VISIBLE);
        } else {
            unreadText.setVisibility(View.GONE);
        }
    }

    /**
     * HttpDealUtils.fetchUserInfo 的结果:成功时mData是UserBean,失败时是提示文字
     */
    public void onEventMainThread(CommonEvent event) {
        if (event.type == HttpDealUtils.STATUS_OK && event.mData instanceof UserBean) {
            UserBean user = (UserBean) event.mData;
            DbHelper.saveUser(mContext, user);
            myselfFragment.updateUserInfo(user);
            // 注册后进入时聊天还未登录, 同登录页一样登录聊天
            if (!EMChat.getInstance().isLoggedIn()) {
                EMChatManager.getInstance().login(user.getUname(), user.getUname(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EMChatManager.getInstance().loadAllConversations();
                                refreshUnreadCount();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        }
    }

    /**
     * 资料、手机绑定、借阅证认证改动后(MyEvent.GET_USER_DATA)重新拉取用户信息, 结果同上存库
     */
    public void onEventMainThread(MyEvent event) {
        if (event.type == MyEvent.GET_USER_DATA) {
            HttpDealUtils.fetchUserInfo(HttpDealUtils.getToken());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    protected boolean setStatusNotHeight() {
        // 各tab页自己留出状态栏高度
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
