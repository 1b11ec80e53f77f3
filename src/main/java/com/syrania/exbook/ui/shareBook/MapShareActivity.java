/*
 * Shows a book card with a map marker where the book is placed, and shares a screenshot of that
 * card. initData fills the card from a PsersonalBorrowlog under "book", or from a BookInfo under
 * "bookInfo" with its BorrowUserInfo under "base", and centres the map there. Marker icons come
 * from Glide loading the cover, cut into a circle whose ring colour depends on a location-change
 * flag. Sharing snapshots the map into ivMap, renders llyContent to a bitmap, saves it to the
 * cache and opens the one-key share panel with that file. The map view is built in code, and the
 * activity forwards its lifecycle to it.
 */
package com.syrania.exbook.ui.shareBook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowUserInfo;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.RoundImageView;

import java.io.IOException;

public class MapShareActivity extends BaseActivity {
   @BindView(R.id.title_bar_back_iv)
   ImageView titleBarBackIv;
   @BindView(R.id.title_name_tv)
   TextView titleNameTv;
   @BindView(R.id.title_bar_search_tv)
   TextView titleBarSearchTv;
   @BindView(R.id.lly_content)
   LinearLayout llyContent;
   @BindView(R.id.iv_book_cover)
   ImageView ivBookCover;
   @BindView(R.id.tv_book_title)
   TextView tvBookTitle;
   @BindView(R.id.tv_author)
   TextView tvAuthor;
   @BindView(R.id.tv_location)
   TextView tvLocation;
   @BindView(R.id.lly_map)
   RelativeLayout llyMap;
   @BindView(R.id.tv_share)
   TextView tvShare;
   @BindView(R.id.iv_map)
   ImageView ivMap;
   @BindView(R.id.riv_head)
   RoundImageView rivHead;
   @BindView(R.id.tv_user_name)
   TextView tvUserName;
   private BaiduMap baiduMap;
   private MapView mapView;

   @Override
   public int getContentId() {
      return R.layout.fragment_share_friend;
   }

   @Override
   public View getContentView() {
      return null;
   }

   @Override
   protected void initView() {
      // The map SDK is initialized before initMap creates a MapView, and ButterKnife binds llyMap
      // before initMap adds the map to it; this order is required.
      SDKInitializer.initialize(mContext.getApplicationContext());
      ButterKnife.bind(this);
      initMap();

   }

   @Override
   protected void initData() {
      titleNameTv.setText("分享");
      titleBarSearchTv.setVisibility(View.INVISIBLE);
      Bundle bundle = getIntent().getExtras();
      // Both extras are checked independently. If both are present, the BookInfo is bound second
      // and overwrites the card text.
      PsersonalBorrowlog parcelable = bundle.getParcelable("book");
      if (parcelable != null) {
         bindBorrowlog(parcelable);
      }
      BookInfo bookInfo = bundle.getParcelable("bookInfo");
      if (bookInfo != null) {
         // The "base" user info supplies the marker position and ring colour; it is read only when
         // a BookInfo is present.
         BorrowUserInfo userInfo = bundle.getParcelable("base");
         bindBookInfo(bookInfo);
         showBookMarker(bookInfo, userInfo);
         moveToLocation(userInfo.getLat(), userInfo.getLng());
      }
      UserBean user = DbHelper.getUserBean(mContext);
      // The footer shows the locally stored user's avatar and nickname, whichever book source was
      // used.
      HttpDealUtils.loadRoundImage(rivHead,user.getImg());
      tvUserName.setText(user.getNickname());
   }

   @Override
   protected void initListener() {

   }

   @Override
   protected void onResume() {
      super.onResume();
      // The map view is created in code, so it receives the activity's resume, pause and destroy
      // calls here; pause and destroy run before super.
      mapView.onResume();
   }

   @Override
   protected void onPause() {
      mapView.onPause();
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      mapView.onDestroy();
      super.onDestroy();
   }

   private void initMap() {
      BaiduMapOptions options = new BaiduMapOptions();
      // The configured options go to a MapView built in code, which is then added to llyMap and
      // fills it.
      BaiduMapOptions baiduMapOptions = options.zoomControlsEnabled(false);
      mapView = new MapView(mContext, baiduMapOptions);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
              (ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.MATCH_PARENT);

      llyMap.addView(mapView, params);
      baiduMap = mapView.getMap();
      //不允许使用俯视图视角
      baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

      //初始放大3级
      MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomBy(3);
      // zoomBy is relative to the current level. When a location is bound, moveToLocation later
      // sets an absolute zoom of 19.
      baiduMap.animateMapStatus(msu2);
   }


   private void bindBookInfo(BookInfo bookinfo) {
      ImageLoader2.loadImage(mContext, bookinfo.getPic(), ivBookCover);
      tvBookTitle.setText(bookinfo.getTitle());
      tvAuthor.setText("作者:" + bookinfo.getAuthor());
      // The placement label reads getEbookurl on this path, while the borrow-log path uses
      // getOwnerLocation.
      tvLocation.setText("投放位置:" + bookinfo.getEbookurl());
   }

   private void bindBorrowlog(final PsersonalBorrowlog borrowlog) {
      ImageLoader2.loadImage(mContext, borrowlog.getPic(), ivBookCover);
      tvBookTitle.setText(borrowlog.getTitle());
      tvAuthor.setText("作者:" + borrowlog.getAuthor());
      tvLocation.setText("投放位置:" + borrowlog.getOwnerLocation());
      TestLogger.debug("经纬度:" + borrowlog.getOwnerLat() + "   " + borrowlog.getOwnerLng());
      loadCoverMarker(borrowlog);
      moveToLocation(borrowlog.getOwnerLat(), borrowlog.getOwnerLng());
   }

   private void loadCoverMarker(final PsersonalBorrowlog borrowlog) {
      // Glide loads the cover asynchronously through the context held by ToastUtils2. The marker
      // is added only when loading finishes or fails, so it can appear after the map has already
      // moved.
      Glide.with(ToastUtils2.context).load(borrowlog.getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
         @Override
         public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            int color;
            // White ring when the owner location-change flag is 0; any other value gets the second
            // colour.
            if (borrowlog.getOwnerLocationChange() == 0) {
               color = Color.parseColor("#FFFFFF");
            } else {
               color = Color.parseColor("#40b0ff");
            }
            addMarker(new LatLng(borrowlog.getOwnerLat(), borrowlog.getOwnerLng()), CircleImageUtils.makeCircleBitmap(resource, color));
         }

         @Override
         public void onLoadFailed(Exception e, Drawable errorDrawable) {
            int color;
            if (borrowlog.getOwnerLocationChange() == 0) {
               color = Color.parseColor("#FFFFFF");
            } else {
               color = Color.parseColor("#40b0ff");
            }
            // On failure the bundled default cover is circled with the same ring, so this path
            // always adds a ringed marker.
            Bitmap defaultCover = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.book_cover);
            addMarker(new LatLng(borrowlog.getOwnerLat(), borrowlog.getOwnerLng()), CircleImageUtils.makeCircleBitmap(defaultCover, color));
         }
      });

   }

   private void showBookMarker(final BookInfo bookInfo, final BorrowUserInfo userInfo) {

      Glide.with(ToastUtils2.context).load(bookInfo.getPic()).asBitmap().into(new SimpleTarget<Bitmap>() {
         @Override
         public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            int color;
            if (userInfo.getLocationChange() == 0) {
               color = Color.parseColor("#FFFFFF");
            } else {
               color = Color.parseColor("#40b0ff");
            }
            addMarker(new LatLng(userInfo.getLat(), userInfo.getLng()), CircleImageUtils.makeCircleBitmap(resource, color));
         }

         @Override
         public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // A null bitmap makes addMarker fall back to the default cover drawable without a
            // circular ring.
            addMarker(new LatLng(userInfo.getLat(), userInfo.getLng()), null);
         }
      });
   }

   private void moveToLocation(double lat, double lng) {
      LatLng latLng = new LatLng(lat, lng);
      // Sets the centre and zoom 19 in one step without animation, unlike the animated relative
      // zoom in initMap.
      MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(19f).build());           // 设置地图中心点以及缩放级别
      baiduMap.setMapStatus(msu);
   }

   private void addMarker(LatLng point, Bitmap bitmap) {
      BitmapDescriptor bdA;
      // A null bitmap falls back to the book_cover drawable, so every marker has an icon.
      if (bitmap == null) {
         bdA = BitmapDescriptorFactory.fromResource(R.drawable.book_cover);
      } else {
         bdA = BitmapDescriptorFactory.fromBitmap(bitmap);
      }
      MarkerOptions option = new MarkerOptions()
              .position(point)
              .animateType(MarkerOptions.MarkerAnimateType.grow)
              .icon(bdA);
      baiduMap.addOverlay(option);
   }

   @OnClick({R.id.title_bar_back_iv, R.id.tv_share})
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.title_bar_back_iv:
            finish();
            break;
         case R.id.tv_share:
            // The snapshot arrives in a callback. It is put into ivMap before llyContent is
            // captured, so the saved image contains the map picture.
            baiduMap.snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
               @Override
               public void onSnapshotReady(Bitmap bitmap) {
                  ivMap.setImageBitmap(bitmap);
                  try {
                     // Saved under share_pic.png; shareMap reads a fixed path ending in the same
                     // file name, so the two must stay in step.
                     HttpDealUtils.saveBitmapToCache(captureView(llyContent), "/share_pic.png");
                     shareMap();
                  } catch (IOException e) {
                     e.printStackTrace();
                     ToastUtils2.show("分享失败");
                  }

               }
            });
            break;
      }
   }

   /**
    * Draws the view at its current laid-out size into an ARGB_8888 bitmap, and returns null for a
    * null view. The view must already be laid out, because createBitmap rejects a width or height
    * of 0.
    */
   private Bitmap captureView(View view) {
      Bitmap bitmap = null;
      if (view == null) {

      } else {
         bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         view.draw(canvas);
      }
      return bitmap;
   }

   /**
    * Initializes the share SDK on each call, then opens the share panel pointing at the image
    * saved by the snapshot callback.
    */
   public void shareMap() {
      ShareSDK.initSDK(this);
      OnekeyShare oks = new OnekeyShare();
      //关闭sso授权
      oks.disableSSOWhenAuthorize();

      // imagePath是图片的本地路径
      oks.setImagePath("/sdcard/syrania/cache/share_pic.png");
      // site是分享此内容的网站名称
      oks.setSite("阅读小站");

// 启动分享GUI
      oks.show(this);
   }
}
