/*
 * Shows a map with a marker for each school from a reading-rank request, a panel with one school's
 * name, heat, rank and animated bar, and a rank-list fragment that can be laid over the map.
 * initView sets up the map view and starts a single location request. initData sends two GET
 * requests: the rank list reaches getResponseForHttp, which places markers and builds
 * rankFragment, and the user's own school reaches a JsonCallback, which fills the panel. Tapping a
 * marker, or calling focusSchool, also refills the panel. The back key and the back button first
 * remove the rank fragment and finish only when it is not shown.
 */
package com.syrania.exbook.ui.find;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookHotBean;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.fragment.SchoolRankFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * @description:阅读热度
 */
public class ReadHotActivity extends BaseActivity {
    public LocationClient locationClient = null;
    /**
     * Created with the activity, registered with the client in initView and unregistered in
     * onDestroy.
     */
    public BDLocationListener locationListener = new MyLocationListener();
    private BaiduMap baiduMap;
    private MapView mapView;
    private ImageView myLocationIv;
    private SchoolRankFragment rankFragment;
    /**
     * A fresh transaction is begun for each add, because a transaction can be committed only once.
     */
    private FragmentTransaction transaction;//碎片transaction
    private TextView titleTv;
    private TextView rankTv;
    private TextView hotTv;
    private TextView schoolNameTv;
    /**
     * Schools from the rank-list reply; focusSchool indexes into this list, so it stays null until
     * that reply arrives.
     */
    private List<SchoolInfo> schoolList;
    /**
     * First school of the my-rank reply; an empty reply leaves it unchanged.
     */
    private SchoolInfo topSchool;
    /**
     * Flipped by every marker tap whichever marker is tapped: one tap opens an info window, the
     * next hides it.
     */
    boolean markerInfoShown = false;//Marker是否显示
    private TextView hotValueTv;
    private View scaleView;
    /**
     * Pixels of bar height per heat degree, computed again before each animation.
     */
    private float heightScale;
    private View hotOutView;

    @Override
    public int getContentId() {
        //在使用SDK各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        return R.layout.activity_read_hot;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Sets the inherited isSearchIcon flag; initView puts the ranking icon on mBarSearchTv,
        // and searchOnClick opens the rank list.
        this.isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        schoolNameTv = (TextView) findViewById(R.id.tv_school_name);
        hotTv = (TextView) findViewById(R.id.tv_hot);
        rankTv = (TextView) findViewById(R.id.tv_rank);
        scaleView = findViewById(R.id.v_scale);
        hotOutView = findViewById(R.id.iv_hot_out);
        hotValueTv = (TextView) findViewById(R.id.tv_hot_value);
        RelativeLayout rlyMap = (RelativeLayout) findViewById(R.id.rly_map);
        mTitleNameTv.setText("读书热度");
        Drawable startImg = getResources().getDrawable(R.drawable.xuexxiaopaiming);
        // setCompoundDrawables draws a drawable only if it has bounds, so they are set here to its
        // minimum size.
        startImg.setBounds(0, 0, startImg.getMinimumWidth(), startImg.getMinimumHeight());
        mBarSearchTv.setCompoundDrawables(startImg, null, null, null);
        myLocationIv = (ImageView) findViewById(R.id.iv_my_location);
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        locationClient.registerLocationListener(locationListener);
        //注册监听函数

        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        // The map view is created in code with options that hide the zoom controls, then added to
        // fill rly_map.
        mapView = new MapView(mContext, options);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlyMap.addView(mapView, params);
        //获取地图控制器
        baiduMap = mapView.getMap();

        // Options must be set on the client before start so the first request uses them.
        configureLocation();

        locationClient.start();
        //设置缩放级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomBy(3);
        //改变地图状态
        baiduMap.animateMapStatus(update);


    }


    /**
     * Reads back the SchoolInfo that addMarker stored in the marker's bundle, shows its name and
     * heat in an info window at the school's position with a y offset of -100, and refreshes the
     * panel for that school.
     */
    private void showMarkerInfo(Marker marker) {
        LinearLayout popWindow = (LinearLayout) View.inflate(mContext, R.layout.baidu_map_popwindow,
                null);
        TextView desc = (TextView) popWindow.findViewById(R.id.tv_school_desc);
        Bundle bundle = marker.getExtraInfo();
        SchoolInfo info = (SchoolInfo) bundle.getSerializable("schoolInfo");
        desc.setText(info.getCollegename() + "   热度:" + info.getHot() + "℃");
        LatLng ll = new LatLng(info.getLat(), info.getLng());
        InfoWindow infoWindow = new InfoWindow(popWindow, ll, -100);
        //显示InfoWindow
        baiduMap.showInfoWindow(infoWindow);
        updateSchoolViews(info);
    }

    /**
     * Stores the school in the marker's extra bundle under the key schoolInfo, the key
     * showMarkerInfo reads when the marker is tapped.
     */
    private void addMarker(SchoolInfo info, int rsId) {
        LatLng latlng = new LatLng(info.getLat(), info.getLng());
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(rsId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolInfo", info);
        MarkerOptions options = new MarkerOptions().position(latlng).icon(icon).extraInfo(bundle);
        baiduMap.addOverlay(options);
    }

    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        //设置为0，则代表单次定位，即仅定位一次
        option.setScanSpan(0);

        //需要地址信息
        option.setIsNeedAddress(true);

        //设置是否使用gps
        option.setOpenGps(false);

        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);

        // No location description is requested, but nearby points of interest are.
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);

        //设置是否在stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Animates scaleView's layout height from its current value to height over one second through
     * ViewHeightWrapper, because View has no setHeight method for ObjectAnimator to call.
     */
    private void animateHeight(int height) {
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewHeightWrapper(scaleView), "height", height)
                .setDuration(1000);
        animator.start();
    }


    @Override
    protected void initData() {
        String url = "https://api.sample-app.example/stp/basedata/college/read_rank";
        // The rank-list reply reaches getResponseForHttp; the my-rank request below runs on its
        // own, so the two replies can arrive in either order.
        getHttpData(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.GET, url);
        loadMyRank();
    }

    private void loadMyRank() {
        // A separate HttpUtils sends this request so its reply reaches its own callback rather
        // than getResponseForHttp.
        HttpUtils httpUtils = new HttpUtils();
        String url = "https://api.sample-app.example/stp/basedata/college/my_read_rank";
        RequestParams params = HttpDealUtils.buildTokenParams(HttpDealUtils.getToken());
        JsonCallback<BookHotBean> callback = new JsonCallback<BookHotBean>(BookHotBean.class) {

            @Override
            protected void onSuccess(BookHotBean bean) {
                if (bean.getStatus() == 0) {
                    // Only the first entry is used; an empty list leaves topSchool as it was, and
                    // showSchoolInfo ignores a null.
                    if (bean.getObj().size() != 0) {
                        topSchool = bean.getObj().get(0);
                    }
                    showSchoolInfo(topSchool);
                }
            }

            @Override
            protected void onFailure(String errorMessage) {

            }
        };
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callback);
    }

    @Override
    protected void getResponseForHttp(int statusCode, String msg) {
        if (statusCode == 200) {
            TestLogger.verbose("获取读书热度成功:" + msg);
            BookHotBean bean = JsonUtil.fromJson(msg, BookHotBean.class);
            if (bean.getStatus() == 0) {
                // focusSchool indexes into this list, so it works only once this reply has been
                // stored.
                schoolList = bean.getObj();
                addSchoolMarkers();
                // The fragment is built from the same reply; until this line runs, the rank taps
                // show a wait toast instead.
                rankFragment = SchoolRankFragment.newInstance(bean);
            }
        } else {
            TestLogger.verbose("获取读书热度失败:" + msg);
        }
    }

    private void addSchoolMarkers() {
        if (schoolList.size() > 0) {
            for (SchoolInfo info : schoolList) {
                // Every school gets the same marker icon.
                addMarker(info, R.drawable.weidianjitushu);
            }
        }
    }

    private void showSchoolInfo(SchoolInfo topSchool) {
        if (topSchool != null) {
            updateSchoolViews(topSchool);
        }
    }

    /**
     * The texts change at once; the bar animation starts 500 ms later on a Handler of the current
     * thread.
     */
    private void updateSchoolViews(final SchoolInfo schoolInfo) {
        schoolNameTv.setText(schoolInfo.getCollegename());
        hotTv.setText("热度值:" + schoolInfo.getHot() + "℃");
        rankTv.setText("排名:" + schoolInfo.getRank());
        hotValueTv.setText(schoolInfo.getHot() + "");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The float cast keeps the fraction: with a layout height of 230 px, (230 − 30) /
                // 100 = 2 px per degree, and 175 px gives 1.45 rather than 1.
                heightScale = (float) (hotOutView.getLayoutParams().height - 30) / 100;
                TestLogger.debug(heightScale+"");
                // A heat of 45 at 2 px per degree animates the bar to 90 px; the int cast drops
                // any fraction of a pixel.
                animateHeight((int) (schoolInfo.getHot() * heightScale));
            }
        }, 500);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.lly_paimin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is added over rly_school_rank only when it is not already added, so
                // repeated taps add it once.
                if (rankFragment != null) {
                    if (!rankFragment.isAdded()) {
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.rly_school_rank, rankFragment).commit();
                    }
                } else {
                    ToastUtils2.show("请稍候");
                }
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!markerInfoShown) {
                    showMarkerInfo(marker);
                    markerInfoShown = true;
                } else {
                    baiduMap.hideInfoWindow();
                    markerInfoShown = false;
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

        myLocationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new fix from the client; the result reaches MyLocationListener.
                locationClient.requestLocation();
            }
        });
    }

    /**
     * Moves the map without animation to the school at position in schoolList, at zoom 16, and
     * refreshes the panel; position must be in range and schoolList must already be loaded.
     */
    public void focusSchool(int position) {
        SchoolInfo info = schoolList.get(position);
        LatLng ll = new LatLng(info.getLat(), info.getLng());
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16f)
                .build());
        baiduMap.setMapStatus(update);
        showSchoolInfo(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        //退出时销毁定位
        if (locationClient != null) {
            // Unregisters the listener and stops the client that initView started.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void searchOnClick(View v) {
        // Same behaviour as a tap on the rank area set up in initListener.
        if (rankFragment != null) {
            if (!rankFragment.isAdded()) {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.rly_school_rank, rankFragment).commit();
            }
        } else {
            ToastUtils2.show("请稍候");
        }
    }

    @Override
    protected void backOnClick(View v) {
        //判断fragment是否存在以及显示
        if (rankFragment != null && rankFragment.isAdded()) {
            // When the rank list is open, closing it replaces leaving the screen.
            getSupportFragmentManager().beginTransaction().remove(rankFragment).commit();
        } else {
            finish();
        }
    }

    //监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled here; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (rankFragment != null && rankFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(rankFragment).commit();
            } else {
                finish();
            }
            // Returning true stops the default back handling, which would otherwise finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 供属性动画 "height" 通过反射调用
     */
    private static class ViewHeightWrapper {
        private View view;

        public ViewHeightWrapper(View view) {
            this.view = view;
        }

        /**
         * ObjectAnimator reads its start value through this getter, which returns the
         * layout-params height rather than the measured height.
         */
        public int getHeight() {
            return view.getLayoutParams().height;
        }

        /**
         * requestLayout makes the new layout-params height take effect; changing the params alone
         * does not resize the view.
         */
        public void setHeight(int height) {
            this.view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    /**
     * 实现定位监听
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的结果
            TestLogger.verbose("经纬度:" + location.getLatitude() + "---" + location.getLongitude() + "  " + location.getAddrStr());
            //开启地图定位图层
            baiduMap.setMyLocationEnabled(true);
            // Builds the location data from the fix's radius as accuracy and its coordinates, with
            // a fixed direction of 100 degrees.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    //此处设置方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locationData);

            // FOLLOWING mode keeps the map moving with the user's position as fixes arrive, with
            // direction display turned on.
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                    true, null);
            baiduMap.setMyLocationConfigeration(configuration);
        }

    }
}
