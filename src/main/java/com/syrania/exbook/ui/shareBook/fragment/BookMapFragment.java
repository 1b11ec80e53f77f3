/*
 * Shows a map of books shared near the user and, in a second mode, markers for schools ranked by
 * reading. onCreateView initializes the map SDK, registers on the event bus, builds the map,
 * starts a single location fix and replays the last saved position. Location fixes, finished pans,
 * search results and button clicks all lead to loadNearbyBooks. Its response (what 0) arrives in
 * onSucceed, which also handles school rankings (what 1) and the location upload (what 2).
 * schoolMode decides which cached list, borrowLogs or schoolInfos, is drawn after the map is
 * cleared. Book markers are built asynchronously from cover images and carry the book id that a
 * marker click reads.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.LocationEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.SchoolInfo;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.shareBook.ShareScanAvtivity;
import com.syrania.exbook.utils.AppApplication;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMapFragment extends SupportFragment implements HttpCallback<BaseListBean> {
    /**
     * Identifies results coming back from SearchBookFragment in onActivityResult.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Not bound by ButterKnife: initMap creates it in code and adds it into rlyMap.
     */
    MapView mapView;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    Unbinder unbinder;
    @BindView(R.id.rly_map)
    RelativeLayout rlyMap;
    private EventBus eventBus;
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    /**
     * Latest location fix, or the restored saved position; both stay 0.0 until one of these
     * arrives.
     */
    private double latitude;
    private double longitude;
    /**
     * Point around which books were last loaded; the 3000 m and 200 m reload checks measure from
     * it. null means nothing has been loaded yet.
     */
    LatLng lastLatLng;
    /**
     * While true, a finished pan reloads books around the new map center. Search results set it to
     * false so a pan does not replace them, and the location button sets it back to true.
     */
    boolean followMapCenter = true;
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            TestLogger.verbose("经纬度:" + location.getLatitude() + "---" + location.getLongitude() + "  " + location.getAddrStr());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // With no earlier load the distance is Double.MAX_VALUE, and casting it to int gives
            // Integer.MAX_VALUE, so the first fix always reloads. For example, a fix 2500 m from
            // lastLatLng fails the > 3000 check and keeps the current books.
            double distance = lastLatLng == null ? Double.MAX_VALUE : DistanceUtil.getDistance(lastLatLng, new LatLng(latitude, longitude));
            //相距大于3公里  重新加载图书信息
            if (Math.abs((int) distance) > 3000) {
                loadNearbyBooks(latitude, longitude);
                lastLatLng = new LatLng(latitude, longitude);
            }
            //保存当前位置
            JSONObject json = new JSONObject();
            try {
                json.put("lat", latitude);
                json.put("lng", longitude);
                json.put("location", location.getAddrStr());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SharedPrefs.putValue(getContext(), "user_location", json.toString());
            baiduMap.setMyLocationEnabled(true);
            // The accuracy circle uses the fix's radius, while the heading is the constant 100.
            MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 方向信息，顺时针0-360
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
            baiduMap.setMyLocationData(locationData);
            // FOLLOWING mode keeps the map on the user's position; null selects the SDK's default
            // location icon.
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
            baiduMap.setMyLocationConfigeration(configuration);
        }
    };
    /**
     * Cached result of the last nearby-books response; toggleSchoolMode redraws from it without a
     * new request.
     */
    private List<PsersonalBorrowlog> borrowLogs;
    boolean schoolMode = false;
    private List<SchoolInfo> schoolInfos;
    /**
     * Toggled by every school-marker click, whichever marker it is: a first click opens a window,
     * and the next click on any marker hides it.
     */
    boolean infoWindowShown=false;
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (schoolMode) {
                if(!infoWindowShown) {
                    showSchoolInfoWindow(marker);
                    infoWindowShown=true;
                }else{
                    baiduMap.hideInfoWindow();
                    infoWindowShown=false;
                }
                return true;
            }
            // In book mode a click always opens the detail page; returning true marks the click as
            // handled.
            showBookDetail(marker);
            return true;
        }
    };


    public static BookMapFragment newInstance() {
        return new BookMapFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The SDK is initialized before initMap constructs the MapView.
        SDKInitializer.initialize(getContext().getApplicationContext());
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        View view = inflater.inflate(R.layout.fragment_map_book, null);
        unbinder = ButterKnife.bind(this, view);
        titleBarSearchTv.setVisibility(View.VISIBLE);
        initMap();
        // Runs after initMap because it moves baiduMap and may start a load.
        restoreLastLocation();
        return view;
    }

    private void restoreLastLocation() {
        String userLocation = (String) SharedPrefs.getValue(getContext(), "user_location", "");
        if (!TextUtils.isEmpty(userLocation)) {
            try {
                JSONObject json = new JSONObject(userLocation);
                double lat = json.getDouble("lat");
                // Both values are read before any field is set, so a missing key throws before
                // latitude or longitude changes, and nothing else happens.
                longitude = json.getDouble("lng");
                latitude = lat;
                moveMapTo(latitude, longitude);
                // Setting lastLatLng here means a first live fix within 3000 m of the saved point
                // does not load again.
                lastLatLng = new LatLng(latitude, longitude);
                loadNearbyBooks(latitude, longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Events of type 888 reload books around the current fix; other types are ignored.
     */
    public void onEventMainThread(MyEvent event) {
        if (event.type == 888) {
            loadNearbyBooks(latitude, longitude);
        }
    }

    /**
     * 加载附近的图书
     */
    private void loadNearbyBooks(double latitude, double longitude) {
        // Sent with what 0, so onSucceed caches the reply in borrowLogs and draws it when book
        // mode is shown.
        BeanListRequest request = new BeanListRequest("https://app.readers.example/stp/book/personal/nearby", RequestMethod.POST, PsersonalBorrowlog.class);
        JSONObject json = new JSONObject();
        try {
            json.put("lat", latitude);
            json.put("lng", longitude);
            // Only page 1 with a page size of 20 is requested, so markers come from that single
            // page.
            json.put("pageNo", 1);
            json.put("pageSize", 20);
            json.put("radius", 5000000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug(json.toString());
        request.setJsonBody(json);
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, false);
    }

    /**
     * 初始化地图的一些操作
     */
    private void initMap() {
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.zoomControlsEnabled(false);
        // Zoom controls are disabled in the options, since they must be set before the MapView is
        // constructed.
        mapView = new MapView(getActivity(), mapOptions);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rlyMap.addView(mapView, params);

        // 开启定位
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        baiduMap = mapView.getMap();
        // 禁止将地图俯视
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Options are applied before start so the first request already uses them.
        configureLocation();
        locationClient.start();
        // zoomBy is relative: it animates three levels in from the current zoom.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomBy(3);
        baiduMap.animateMapStatus(mapStatus);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Pans only reload in book mode while following the center. The first finished pan
                // with no lastLatLng loads at once. After that, a drag of 150 m keeps the markers
                // and one of 250 m reloads and moves lastLatLng to the new center.
                if (followMapCenter && !schoolMode) {
                    LatLng target = baiduMap.getMapStatus().target;
                    if (lastLatLng == null) {
                        loadNearbyBooks(target.latitude, target.longitude);
                        lastLatLng = target;
                    } else {
                        double distance = DistanceUtil.getDistance(lastLatLng, target);
                        //距离大于200米 重新加载书籍
                        if (Math.abs((int) distance) > 200) {
                            loadNearbyBooks(target.latitude, target.longitude);
                            lastLatLng = target;
                        }
                    }
                }
            }
        });
    }


    /**
     * 配置定位参数
     */
    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：低功耗
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //设置返回经纬度坐标类型：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，0代表单次定位
        option.setScanSpan(0);
        //设置是否使用gps
        option.setOpenGps(false);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置stop的时候是否杀死定位进程
        option.setIgnoreKillProcess(false);
        //设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
        //设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(false);
        //设置是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
    }

    /**
     * 将地图移动到指定位置
     */
    private void moveMapTo(double latitude, double longitude) {
        LatLng coord = new LatLng(latitude, longitude);
        // Unlike the relative zoomBy in initMap, this sets absolute zoom level 19 and jumps there
        // without animation.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(coord).zoom(19).build());
        baiduMap.setMapStatus(mapStatus);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; the event bus is unregistered here to match the
        // register call in onCreateView.
        unbinder.unbind();
        eventBus.unregister(this);
    }

    /**
     * Every listed id is routed here, and the switch matches by resource id; an id with no case
     * does nothing.
     */
    @OnClick({2131755195, 2131755196, 2131755197, 2131755478, 2131755776, 2131755573, 2131755332, 2131755778, 2131755777, 2131755779, 2131755780, 2131755781, 2131755782, 2131755783})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                // activity is a field from SupportFragment, not getActivity().
                activity.finish();
                break;
            case R.id.title_bar_search_tv:
                start(DirftBookFragment.newInstance());
                break;
            //搜索按钮
            case R.id.iv_search:
                // Both search entries return through onActivityResult with REQUEST_CODE. This one
                // searches around the last fix; iv_center searches around the map's current
                // center.
                startForResultDontHideSelf(SearchBookFragment.newInstance(new LatLng(latitude, longitude)), REQUEST_CODE);
                break;
            case R.id.iv_center:
                startForResultDontHideSelf(SearchBookFragment.newInstance(baiduMap.getMapStatus().target), REQUEST_CODE);
                break;
            //学校模式
            case R.id.iv_lib:
                toggleSchoolMode();
                break;
            //上传图书
            case R.id.iv_upload:
                intent = new Intent(activity, ScanAvtivity.class);
                intent.putExtra("type",202);
                activity.startActivity(intent);
                break;
            //扫描图书
            case R.id.iv_scanner:
                intent = new Intent(getActivity(), ShareScanAvtivity.class);
                intent.putExtra("type", 101);
                getActivity().startActivity(intent);
                break;
            //定位
            case R.id.iv_location:
                //跟随地图中心
                followMapCenter = true;
                // The upload and the reload use the stored fix. requestLocation's new fix then
                // goes through locationListener, which reloads only if it is more than 3000 m
                // away.
                uploadLocation();
                moveMapTo(latitude, longitude);
                locationClient.requestLocation();
                loadNearbyBooks(latitude, longitude);
                break;
            //配送员
            case R.id.iv_delivery:
                start(BookDeliveryFragment.newInstance());
                break;
            //消息
            case R.id.iv_msg:
                start(UserMsgFragment.newInstance());
                break;
            //捐书活动
            case R.id.iv_activity:
                start(DonateBookFragment.newInstance());
                break;
        }
    }

    /**
     * 上传当前位置信息
     */
    private void uploadLocation() {
        // Sent with what 2; onSucceed only logs that reply.
        BeanRequest request = new BeanRequest("https://app.readers.example/stp/basedata/location", RequestMethod.POST, null);
        JSONObject json = new JSONObject();
        try {
            json.put("lat", latitude);
            json.put("lng", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug("上传的位置信息:" + json.toString());
        request.setJsonBody(json);
        RequestManager.getInstance().request(getActivity(), 2, request, this, false, false);
    }

    public void onEventMainThread(LocationEvent event) {
        if (event.type == 1) {
            // Type-1 events carry a BorrowLogBean: every marker is cleared and the map centers on
            // that single book, whose marker is added once its cover loads.
            BorrowLogBean logBean = (BorrowLogBean) event.getObj();
            baiduMap.clear();
            moveMapTo(logBean.getBase().getLat(), logBean.getBase().getLng());
            loadBookCover(new LatLng(logBean.getBase().getLat(), logBean.getBase().getLng()), logBean.getBase().getId(), logBean.getBook().getPic(), logBean.getBase().getLocationChange());
        }
    }

    /**
     * 在图书模式和学校排名模式下切换
     */
    private void toggleSchoolMode() {
        // Branches on the mode being left, and the flag is flipped at the end. When there is no
        // cache, the map is not cleared here: onSucceed clears and draws only if schoolMode
        // matches the list when the reply is handled.
        if (schoolMode) {
            if (borrowLogs == null) {
                loadNearbyBooks(latitude, longitude);
            } else {
                baiduMap.clear();
                addBookMarkers(borrowLogs);
            }
        } else {
            if (schoolInfos == null) {
                BeanListRequest request1 = new BeanListRequest("https://app.readers.example/stp/basedata/college/read_rank", SchoolInfo.class);
                // Sent with what 1 so onSucceed stores the reply in schoolInfos.
                RequestManager.getInstance().request(getActivity(), 1, request1, this, true, true);
            } else {
                baiduMap.clear();
                addSchoolMarkers();
            }
        }
        schoolMode = !schoolMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The search returns its books under "data". The first book centers the map and
                // followMapCenter is cleared, so later pans do not reload over these results.
                ArrayList<PsersonalBorrowlog> dataList = data.getParcelableArrayList("data");
                baiduMap.clear();
                if (dataList.size() > 0) {
                    PsersonalBorrowlog borrowlog = dataList.get(0);
                    moveMapTo(borrowlog.getOwnerLat(), borrowlog.getOwnerLng());
                }
                // An empty list leaves the map cleared, since addBookMarkers returns early.
                addBookMarkers(dataList);
                followMapCenter = false;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location display is switched off before the MapView is destroyed. The listener is
        // detached before the client stops, so no late fix reaches a dead map.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * 添加书籍的标记点
     */
    private void addBookMarkers(List<PsersonalBorrowlog> borrowlogs) {
        // Null or empty input adds nothing; clearing old markers is left to the callers.
        if (borrowlogs == null || borrowlogs.size() == 0) {
            return;
        }
        for (PsersonalBorrowlog borrowlog : borrowlogs) {
            loadBookCover(new LatLng(borrowlog.getOwnerLat(), borrowlog.getOwnerLng()), borrowlog.getId(), borrowlog.getPic(), borrowlog.getOwnerLocationChange());
        }
    }

    private void addBookMarker(LatLng coord, int borrowlogId, Bitmap bitmap) {
        BitmapDescriptor bitmapDescriptor;
        // A null bitmap falls back to the bundled cover drawable.
        if (bitmap == null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.book_cover);
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        Bundle bundle = new Bundle();
        // showBookDetail reads this "bookId" extra when the marker is clicked.
        bundle.putInt("bookId", borrowlogId);
        MarkerOptions options = new MarkerOptions().position(coord).animateType(MarkerOptions.MarkerAnimateType.grow).icon(bitmapDescriptor).extraInfo(bundle);
        baiduMap.addOverlay(options);
    }

    /**
     * 展示学校详情
     */
    private void showSchoolInfoWindow(Marker marker) {
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.baidu_map_popwindow, null);
        TextView tvDesc = (TextView) linearLayout.findViewById(R.id.tv_school_desc);
        // The whole SchoolInfo was stored under "schoolInfo" by addSchoolMarker, so the text and
        // position come from it rather than from the marker.
        SchoolInfo schoolInfo = (SchoolInfo) marker.getExtraInfo().getSerializable("schoolInfo");
        tvDesc.setText(schoolInfo.getCollegename() + "   热度:" + schoolInfo.getHot() + "℃");
        LatLng position = new LatLng(schoolInfo.getLat(), schoolInfo.getLng());

        InfoWindow infoWindow = new InfoWindow(linearLayout, position, -100);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 点击标记显示图书详情
     */
    private void showBookDetail(Marker marker) {
        LatLng position = marker.getPosition();
        moveMapTo(position.latitude, position.longitude);
        // The id comes from the marker's extra bundle written in addBookMarker.
        start(BookInfoFragment.newInstance(marker.getExtraInfo().getInt("bookId")));
    }

    /**
     * 如果没有封面 显示默认封面
     */
    private void loadBookCover(final LatLng coord, final int borrowlogId, String url, final int change) {
        // An empty URL is replaced by a fixed default cover address, so Glide always gets a URL.
        if (TextUtils.isEmpty(url)) {
            url = "http://files.readers.example/books/book_cover.jpg";
        }
        // Glide loads through the application instance. Each marker is added only when its bitmap
        // is ready, so markers can appear in any order.
        Glide.with(AppApplication.instance).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int color;
                // The ring color shows whether the owner's location changed: 0 gives white, and
                // any other value, such as 1, gives #40b0ff.
                if (change == 0) {
                    color = Color.parseColor("#FFFFFF");
                } else {
                    color = Color.parseColor("#40b0ff");
                }
                addBookMarker(coord, borrowlogId, CircleImageUtils.makeCircleBitmap(resource, color));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the bundled cover is decoded and ringed the same way, so a book still
                // gets a marker.
                Bitmap decodeResource = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.book_cover);
                int color;
                if (change == 0) {
                    color = Color.parseColor("#FFFFFF");
                } else {
                    color = Color.parseColor("#40b0ff");
                }
                addBookMarker(coord, borrowlogId, CircleImageUtils.makeCircleBitmap(decodeResource, color));
            }
        });
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Each response replaces its cached list and, if its mode is shown, redraws after clearing
        // every marker. Case 0 comes from loadNearbyBooks, case 1 from toggleSchoolMode.
        switch (what) {
            case 0:
                borrowLogs = response.get().getObj();
                if (!schoolMode) {
                    baiduMap.clear();
                    addBookMarkers(borrowLogs);
                }
                break;
            case 1:
                schoolInfos = response.get().getObj();
                if (schoolMode) {
                    baiduMap.clear();
                    addSchoolMarkers();
                }
                break;
            case 2:
                TestLogger.debug("上报位置信息成功");
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }

    private void addSchoolMarkers() {
        // Requires schoolInfos to be non-null; it is only called after a response or a cache hit
        // has set it.
        if (schoolInfos.size() > 0) {
            for (SchoolInfo schoolInfo : schoolInfos) {
                addSchoolMarker(schoolInfo, R.drawable.lib_location_icon);
            }
        }
    }

    private void addSchoolMarker(SchoolInfo schoolInfo, int icon) {
        LatLng coord = new LatLng(schoolInfo.getLat(), schoolInfo.getLng());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(icon);
        Bundle bundle = new Bundle();
        // The whole object is stored so showSchoolInfoWindow can read its name, heat and position
        // from the marker.
        bundle.putSerializable("schoolInfo", schoolInfo);
        MarkerOptions options = new MarkerOptions().position(coord).icon(bitmapDescriptor).extraInfo(bundle);
        baiduMap.addOverlay(options);
    }
}
