/*
 * Shows a share card for one book with the current user and a map of where the book sits, and
 * shares a screenshot of the card. newInstance stores a borrow log and a book info in the
 * arguments. onCreateView initialises the Baidu map SDK, binds the views, adds a MapView and then
 * fills the card, where only the borrow log moves the map. The fragment forwards resume, pause and
 * view destruction to the MapView.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.Logger;
import com.syrania.exbook.view.RoundImageView;

import java.io.IOException;

public class FriendShareFragment extends SupportFragment {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.lly_map)
    RelativeLayout llyMap;
    @BindView(R.id.lly_content)
    LinearLayout llyContent;

    Unbinder unbinder;

    //地图模块
    private BaiduMap baiduMap;
    private MapView mapView;

    /**
     * Either object may be null, because initData checks each one and shows only those present.
     */
    public static FriendShareFragment newInstance(PsersonalBorrowlog book, BookInfo bookInfo){
        Bundle bundle=new Bundle();
        bundle.putParcelable("book",book);
        bundle.putParcelable("bookInfo",bookInfo);
        FriendShareFragment fragment=new FriendShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The Baidu SDK is initialised with the application context before initMap creates the
        // MapView below.
        SDKInitializer.initialize(getContext().getApplicationContext());
        
        View view=inflater.inflate(R.layout.fragment_share_friend,null);
        unbinder= ButterKnife.bind(this,view);
        // the map must exist before initData moves it to the book's location
        initMap();
        initData();
        return view;
    }

    private void initMap(){
        BaiduMapOptions options=new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        // The MapView is built in code rather than in the layout and set to fill llyMap, so llyMap
        // must already be bound.
        mapView=new MapView(getActivity(),options);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        llyMap.addView(mapView,params);
        baiduMap=mapView.getMap();
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Zooms by a relative 3 levels from the default. A later showLocation replaces this with
        // an absolute level 19 at the book's point.
        MapStatusUpdate update=MapStatusUpdateFactory.zoomBy(3f);
        baiduMap.animateMapStatus(update);
    }
    private void initData(){
        titleNameTv.setText("分享");
        titleBarSearchTv.setVisibility(View.INVISIBLE);
        Bundle bundle=getArguments();
        // With both objects present, the borrow log is shown first and the book info then
        // overwrites the cover, title, author and location text. The map keeps the borrow log's
        // point, since showBookInfo never moves it.
        PsersonalBorrowlog borrowlog= bundle.getParcelable("book");
        if (borrowlog!=null)
            showBorrowlogInfo(borrowlog);
        BookInfo bookInfo=bundle.getParcelable("bookInfo");
        if (bookInfo!=null)
            showBookInfo(bookInfo);
        // The avatar and nick name come from the last user stored through DbHelper, not from the
        // arguments.
        UserBean data= DbHelper.getLastUser(activity);
        HttpDealUtils.loadRoundImage(rivHead,data.getImg());
        tvUserName.setText(data.getNickname());
    }
    private void showBookInfo(BookInfo item) {
        ImageLoader2.loadImage(activity,item.getPic(),ivBookCover);
        tvBookTitle.setText(item.getTitle());
        tvAuthor.setText("作者:"+item.getAuthor());
        tvLocation.setText("投放位置:"+item.getEbookurl());
    }
    private void showBorrowlogInfo(PsersonalBorrowlog item) {
        ImageLoader2.loadImage(activity,item.getPic(),ivBookCover);
        tvBookTitle.setText(item.getTitle());
        tvAuthor.setText("作者:"+item.getAuthor());
        tvLocation.setText("投放位置:"+item.getOwnerLocation());
        Logger.debug("经纬度:"+item.getOwnerLat()+"   "+item.getOwnerLng());
        showLocation(item.getOwnerLat(),item.getOwnerLng());
    }
    private void showLocation(double lat,double latng){
        // Sets the status at once rather than animating, with latitude first and longitude second
        // in the LatLng.
        LatLng point=new LatLng(lat,latng);
        MapStatusUpdate update=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(19f).build());
        baiduMap.setMapStatus(update);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mapView!=null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, mirroring onResume, where it resumes
        // after the fragment.
        if (mapView!=null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map fields are nulled after destruction, so the guards in onResume and onPause skip
        // a map that no longer exists. The map is destroyed before super and unbind.
        if (mapView!=null) {
            mapView.onDestroy();
            mapView=null;
            baiduMap=null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.title_bar_back_iv,R.id.tv_share})
    public void onViewClicked(View view) {
        // Both ids are routed here by the binding, so each click is told apart by the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                pop();
                break;
            case R.id.tv_share: //分享
                try {
                    Bitmap bitmap=captureView(llyContent);
                    // The save has to succeed before share(), whose fixed image path ends in the
                    // same file name. An IOException only prints the trace, and no share panel
                    // opens.
                    HttpDealUtils.saveBitmapToCache(bitmap, "/share_pic.png");
                    share();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A null view gives null, and
     * a view not yet laid out has zero size, which Bitmap.createBitmap rejects.
     */
    private Bitmap captureView(View view){
        Bitmap bitmap=null;
        if (view==null)
            return null;
        bitmap=Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void share() {
        //share
        ShareSDK.initSDK(activity);
        // The image is taken from a fixed absolute path on external storage, not from the bitmap
        // just captured in memory.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath("/sdcard/syrania/cache/share_pic.png");
        oks.setSite("超级传书");
        // 启动分享GUI
        oks.show(activity);
    }
}
