/*
 * Shows one shared book: it fetches the book's borrow record, fills a header with cover, title,
 * holder, placement status, distance and place text, then pages the book's comments into a
 * RecyclerView under that header. onCreateView reads the arguments and starts the book request.
 * The book callback stores borrowLog, bookInfo, baseInfo, user and location, which the later click
 * handlers read, and then requests the first comments page. Comment paging shares pageNo between
 * the load-more listener, the failure handler and an EventBus reload. Navigation opens the Baidu
 * or Amap app through URI intents, but only if that app is installed.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ShareBookAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowUserInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.LocationBean;
import com.syrania.exbook.bean.LocationEvent;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.shareBook.MapShareActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.LocationStore;
import com.syrania.exbook.utils.MapUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CommentDialog;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.syrania.exbook.view.RoundImageView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The fragment itself is the HttpCallback for comment pages, while the book request reports to the
 * separate bookCallback field.
 */
public class BookInfoFragment extends SupportFragment implements View.OnClickListener, HttpCallback<BaseListBean> {
    /**
     * Comes from binding headView in onCreateView and is released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * These bound views sit in headView, not in the fragment's root layout, so they only appear
     * once the header is attached to the adapter.
     */
    @BindView(R.id.lly_user)
    LinearLayout llyUser;
    @BindView(R.id.tv_share_hint)
    TextView tvShareHint;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_navi)
    TextView tvNavi;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_location_1)
    TextView tvLocation1;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_hint_query)
    ImageView ivHintQuery;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    private EventBus eventBus;
    private ShareBookAdapter adapter;
    private View headView;
    private RecyclerView recyclerView;
    /**
     * One-based page counter. It goes up before each load-more request and back down when that
     * request fails, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Also decides whether more pages exist: a page shorter than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * bookInfo, baseInfo, borrowLog and user stay null until bookCallback succeeds. The header
     * click handlers read them without checks, so they assume that request has finished.
     */
    private BookInfo bookInfo;
    private BorrowUserInfo baseInfo;
    /**
     * The user's stored position, read in bookCallback and reused as the origin for Baidu walking
     * navigation.
     */
    private LocationBean location;
    private BorrowLogBean borrowLog;
    private ImageView menuIcon;
    private UserBean user;
    private Context context;

    /**
     * A non-zero type makes the top-right menu icon visible.
     */
    public static BookInfoFragment newInstance(int id, int type) {
        Bundle args = new Bundle();
        args.putInt("bookId", id);
        args.putInt("type", type);
        BookInfoFragment fragment = new BookInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out "type", so initArguments reads the default 0 and hides the menu icon.
     */
    public static BookInfoFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("bookId", id);
        BookInfoFragment fragment = new BookInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_book, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_book);
        view.findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        view.findViewById(R.id.v_show_dailog).setOnClickListener(this);
        menuIcon = (ImageView) view.findViewById(R.id.iv_menu);
        menuIcon.setOnClickListener(this);
        // The header is inflated separately and attached only when showComments creates the
        // adapter. If the first comments request fails, the header is never shown.
        headView = inflater.inflate(R.layout.share_book_head_layout, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run before the book response arrives, because bookCallback writes into the bound
        // header views.
        unbinder = ButterKnife.bind(this, headView);
        // Must come after menuIcon is found above, because initArguments changes its visibility.
        initArguments();
        menuIcon.setImageResource(R.drawable.r_sharp_icon);
        // Registration lets onEventMainThread receive MyEvent; onDestroyView undoes it.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        //获取上下文
        context = getContext();
        return view;
    }

    private void initArguments() {
        //获取参数
        Bundle arguments = getArguments();
        // Without arguments nothing is requested and the header stays empty.
        if (arguments != null) {
            // A missing "bookId" falls back to 0, which is still sent in the request path.
            int bookId = arguments.getInt("bookId", 0);
            int type = arguments.getInt("type", 0);
            if (type == 0) {
                menuIcon.setVisibility(View.GONE);
            } else {
                menuIcon.setVisibility(View.VISIBLE);
            }
            loadBook(bookId);
        }
    }

    private void loadBook(int bookId) {
        String url = "https://app.lendshelf.example/stp/book/personal/" + bookId;
        BeanRequest request = new BeanRequest(url, BorrowLogBean.class);
        // The what code 3 comes back to bookCallback, which ignores it.
        RequestManager.getInstance().request(getActivity(), 3, request, bookCallback, true, true);
    }

    HttpCallback<BaseBean<BorrowLogBean>> bookCallback = new HttpCallback<BaseBean<BorrowLogBean>>() {
        @Override
        public void onSucceed(int what, Response<BaseBean<BorrowLogBean>> response) {
            // Assumes the response holds a non-null record with a book; otherwise the next line
            // throws.
            borrowLog = response.get().getObj();
            // bookInfo has to be set before loadComments runs, because the comment request reads
            // its ISBN.
            bookInfo = borrowLog.getBook();
            //加载评论
            loadComments();
            //加载书籍信息
            ImageLoader2.loadImage(getContext(), bookInfo.getPic(), ivBookCover);
            tvBookTitle.setText(bookInfo.getTitle());

            //得到当前位置
            location = LocationStore.getUserLocation(getContext());

            // baseInfo holds where the book is placed; its lat/lng is the target for distance and
            // navigation.
            baseInfo = borrowLog.getBase();
            LatLng targetLocation = new LatLng(baseInfo.getLat(), baseInfo.getLng());
            LatLng myLocation = new LatLng(location.getLat(), location.getLng());
            //计算距离
            int distance = (int) DistanceUtil.getDistance(myLocation, targetLocation);
            // DistanceUtil gives metres as a double, cut to an int here; the sign check keeps the
            // shown value non-negative.
            if (distance < 0) {
                distance = -distance;
            }
            // Kilometres use integer division. For example, 2500 m shows "2km", 1999 m shows "1km"
            // and 999 m shows "999m".
            if (distance >= 1000) {
                tvDistance.setText("距离您: " + distance / 1000 + "km");
            } else {
                tvDistance.setText("距离您: " + distance + "m");
            }
            // Prefers the current borrower and falls back to the owner, so the header names
            // whoever holds the book now.
            user = borrowLog.getBorrowUser();
            if (user == null) {
                user = borrowLog.getOwner();
            }
            // A locationChange of 0 means not placed (未投放) and gets grey text; any other value
            // means placed (已投放).
            if (borrowLog.getBase().getLocationChange() == 0) {
                tvStatus.setText("未投放");
                tvStatus.setTextColor(getResources().getColor(R.color.text_gray_color));
            } else {
                tvStatus.setText("已投放");
                tvStatus.setTextColor(getResources().getColor(R.color.bar_theme_back));
            }
            tvUserInfo.setText(user.getSchool() + "  " + user.getNickname());
            HttpDealUtils.loadRoundImage(rivHead, user.getImg());

            //位置信息
            if (TextUtils.isEmpty(baseInfo.getLocation())) {
                // Only when the server sent no place text is the address looked up from the
                // coordinates; the text fills in later, asynchronously.
                reverseGeocode(targetLocation);
            } else {
                tvLocation1.setText(baseInfo.getLocation());

            }
            // The place photo is shown only when a URL exists; otherwise its view is collapsed.
            String locationPic = baseInfo.getLocationPic();
            if (!TextUtils.isEmpty(locationPic)) {
                ivImg.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(getContext(), locationPic, ivImg);
            } else {
                ivImg.setVisibility(View.GONE);
            }
        }

        // Failure is ignored, so the header stays blank and the click handlers that need borrowLog
        // must not be used.
        @Override
        public void onFailed(int what, Response<BaseBean<BorrowLogBean>> response) {
        }
    };

    /**
     * 反Geo搜索
     */
    private void reverseGeocode(LatLng target) {
        // A new GeoCoder is made for each lookup and destroyed in the reverse-geocode callback
        // once it answers.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Only reverse geocoding is requested here, so this callback does no work.
                if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没找到
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The null checks on tvLocation1 cover a result that arrives after onDestroyView
                // has unbound the views.
                if (reverseGeoCodeResult == null ||
                        reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没找到
                    if (tvLocation1 != null) {
                        tvLocation1.setText("暂未获取到该书的位置信息");
                    }
                } else {
                    //详细地址
                    if (tvLocation1 != null) {
                        tvLocation1.setText(reverseGeoCodeResult.getAddress());
                    }
                }
                // Runs on both success and failure, so every lookup releases its GeoCoder.
                geoCoder.destroy();
            }
        };
        // The listener is set before the request is sent, so the answer is not missed.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
    }

    private void loadComments() {
        String url = "https://app.lendshelf.example/stp/comment/list";
        BeanListRequest beanListRequest = new BeanListRequest(url, RequestMethod.POST, CommentBean.ContentBean.class);
        JSONObject params = new JSONObject();
        try {
            // The "bookId" parameter carries the ISBN, not the numeric id from the arguments.
            params.put("bookId", bookInfo.getIsbn());
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beanListRequest.setParams(params);
        // Sent with what code 0; the results come back to this fragment's onSucceed and onFailed.
        RequestManager.getInstance().request(getActivity(), 0, beanListRequest, this, true, false);
    }

    /**
     * 接受eventbus事件
     *
     * @param event
     */
    public void onEventMainThread(MyEvent event) {
        // Event type 982 resets to page 1, so showComments replaces the list with setNewData
        // instead of appending.
        if (event.type == 982) {
            pageNo = 1;
            loadComments();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the header views, which is why the geocode callback checks
        // tvLocation1.
        unbinder.unbind();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                pop();
                break;
            case R.id.v_show_dailog:
                // The comment dialog needs the ISBN, so it opens only after the book has loaded.
                if (bookInfo != null) {
                    showCodeDialog(bookInfo.getIsbn());
                }
                break;
            case R.id.iv_menu:
                if (bookInfo == null) {
                    break;
                }
                Intent intent = new Intent(activity, MapShareActivity.class);
                Bundle bundle = new Bundle();
                // The address on screen is placed into the book's ebookurl field, so it travels in
                // the parcel. If a geocode lookup is still pending, the old label text is sent
                // instead.
                bookInfo.setEbookurl(tvLocation1.getText().toString());
                bundle.putParcelable("bookInfo", bookInfo);
                bundle.putParcelable("base", borrowLog.getBase());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    public void showCodeDialog(String isbn) {
        Bundle args = new Bundle();
        // Passes the ISBN under "bookId", the same key and value the comment list request uses.
        args.putString("bookId", isbn);
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager());
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Expects the response object to be the list of CommentBean.ContentBean built by the
        // BeanListRequest.
        showComments(response.get().getObj());
    }

    private void showComments(List<CommentBean.ContentBean> comments) {
        // The empty-state hint shows only when the first page is empty; an empty later page just
        // ends paging.
        if (pageNo == 1 && comments.size() == 0) {  //暂无数据
            tvNotData.setVisibility(View.VISIBLE);
        } else {
            tvNotData.setVisibility(View.GONE);
        }
        // The first successful page builds the adapter, attaches the header and wires item clicks
        // and load-more. Later pages replace the data on page 1 and append it otherwise.
        if (adapter == null) {
            adapter = new ShareBookAdapter(comments);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(headView);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        } else {
            if (pageNo == 1) {
                adapter.setNewData(comments);
            } else {
                adapter.addData(comments);
            }
        }
        // For example, with pageSize 10, a page of 7 calls loadMoreEnd and stops paging. A page of
        // exactly 10 calls loadMoreComplete and allows one more request, even if that request
        // returns nothing.
        if (comments.size() < pageSize) {  //加载完毕
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // Before the adapter exists a failure does nothing, so the header and list stay
        // unattached.
        if (adapter != null) {
            // Undoes the increment made by the load-more listener, so a retry asks for the same
            // page; page 1 is never lowered.
            if (pageNo > 1) {
                pageNo--;
            }
            adapter.loadMoreFail();
        }
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Moves to the next page before the request; onFailed moves it back if the request
            // fails.
            pageNo++;
            loadComments();
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position is the adapter's data position for the comment that was tapped. Its user id
            // is sent as a String extra, matching onViewClicked.
            int userid = ((CommentBean.ContentBean) adapter.getItem(position)).getUserid();
            Intent intent = new Intent(getContext(), FriendInfoActivity.class);
            intent.putExtra("userId", "" + userid);
            startActivity(intent);
        }
    };

    @OnClick(R.id.riv_head)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), FriendInfoActivity.class);
        // Assumes bookCallback has already set user; the id is sent as a String.
        intent.putExtra("userId", "" + user.getId());
        startActivity(intent);
    }

    @OnClick(R.id.tv_navi)
    public void onNaviClicked() {
        // Compares the holder with the last stored login user, so users are not sent to navigate
        // to their own book.
        if (user.getId() == DbHelper.getLastUser(context).getId()) {
            ToastUtils2.show("这是你自己的书籍喔");
        } else if (borrowLog.getBase().getLocationChange() == 0) {
            new CustomAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("该书籍暂未投放,请联系书籍持有者借阅书籍")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openChat();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        } else {
            // Action sheet items: position 0 is Baidu and position 1 is Amap. Cancel and anything
            // else fall to default and do nothing.
            new AlertView("提示", null, "取消", null, new String[]{"百度地图", "高德地图"}, getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            openBaiduMap();
                            break;
                        case 1:
                            if (isAppInstalled(context, "com.autonavi.minimap")) {    //高德
                                // The book's coordinates go through MapUtils.convertCoordinate
                                // first; index 0 is sent as latitude and index 1 as longitude.
                                double[] coordinate = MapUtils.convertCoordinate(baseInfo.getLat(), baseInfo.getLng());
                                launchAmap(activity, "lendshelf", "", "" + coordinate[0], "" + coordinate[1], "0", "2");
                            } else {
                                ToastUtils2.show("您暂未安装高德地图");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }

    }


    private void openChat() {
        Intent intent = new Intent(context, ChatActivity.class);
        // The chat screen is started with the holder's uname and nickname, taken from whoever user
        // resolved to in bookCallback.
        intent.putExtra("uname", user.getUname());
        intent.putExtra("nickName", user.getNickname());
        context.startActivity(intent);
    }

    /**
     * 启动高德地图导航
     *
     * @param context           上下文
     * @param sourceApplication 第三方调用应用名称
     * @param poiName           终点名称，可为空
     * @param lat               终点纬度
     * @param lon               终点经度
     * @param dev               坐标系参数
     * @param style             导航方式
     */
    public static void launchAmap(Context context, String sourceApplication, String poiName, String lat, String lon, String dev, String style) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append
                (sourceApplication);
        if (!TextUtils.isEmpty(poiName)) {
            stringBuffer.append("&poiname=").append(poiName);
        }
        stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=")
                .append(dev).append("&style=").append(style);
        Intent intent = new Intent("android.intent.action.VIEW", Uri
                .parse(stringBuffer.toString()));
        // The intent is limited to the Amap package, so callers check that it is installed first;
        // otherwise startActivity throws ActivityNotFoundException.
        intent.setPackage("com.autonavi.minimap");

        context.startActivity(intent);
    }

    /**
     * 启动百度地图步行路径规划
     */
    private void openBaiduMap() {
        // Without this check, an unhandled baidumap URI would make startActivity throw.
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            // Walking navigation goes from the stored user location to the book's coordinates,
            // each written as "lat,lng".
            intent.setData(Uri.parse("baidumap://map/walknavi?origin="
                    + location.getLat() + "," + location.getLng()
                    + "&destination=" + baseInfo.getLat() + ","
                    + baseInfo.getLng()));
            startActivity(intent);//启动调用
        } else {//未安装
            ToastUtils2.show("您未安装百度地图");
        }
    }

    /**
     * 判断指定应用是否安装
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        // Collects the package name of every installed app the PackageManager reports, then checks
        // whether the requested name is among them. A null list counts as not installed.
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0); //获取所有已安装程序的包信息List集合
        List<String> packageNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageInfo = packages.get(i);
                packageNames.add(packageInfo.packageName);
            }
        }
        return packageNames.contains(packagename);   //判断指定应用是否存在List集合中

    }


    @OnClick(R.id.tv_location_1)
    public void onNoteClicked() {
        // Opens the borrow note with the book as a Serializable, the base record id as a String
        // "bookCode", and book_info_type 228.
        Intent intent = new Intent(context, BorrowNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookInfo", borrowLog.getBook());
        intent.putExtras(bundle);
        intent.putExtra("bookCode", "" + borrowLog.getBase().getId());
        intent.putExtra("book_info_type", 228);
        startActivity(intent);
    }

    @OnClick(R.id.iv_location)
    public void onLocationClicked() {
        // Posts a LocationEvent with 1 and the whole borrow record, then pops this fragment; any
        // receiver handles it after the pop.
        EventBus.getDefault().post(new LocationEvent(1, borrowLog));
        pop();
    }

    @OnClick({R.id.tv_status, R.id.iv_hint_query})
    public void onViewClicked(View view) {
        // The status text and the question icon share one case, so both open the same explanation.
        switch (view.getId()) {
            case R.id.iv_hint_query:
            case R.id.tv_status:
                String msg = "";
                // The explanation follows the same locationChange rule as the status label: 0
                // means still with the holder, anything else means placed at a spot.
                if (borrowLog.getBase().getLocationChange() == 0) {
                    msg = "『未投放』表示该用户在平台分享了该书籍,书籍还在该用户手上,请联系该书友借书,并扫码完成借阅";
                } else {
                    msg = "『已投放』表示该用户在平台分享了该书籍,并投放到了该地点,可去该地点寻找,建议联系该书友询问位置线索";
                }
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }
}
