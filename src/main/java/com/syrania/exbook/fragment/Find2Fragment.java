/*
 * Builds the discovery screen: a pull-to-refresh list whose header holds an auto-turning ad
 * banner, shortcut tiles and a horizontal row of recommended users, followed by paged borrow
 * records. Ads, recommended users and the first borrow page are requested from initData. Each
 * borrow page takes two chained requests: first the shared list (what 1), then the personal list
 * (what 2). Both are merged in allBorrowLogs before showBorrowLogs hands them to the adapter.
 * pageNum is shared by both requests, by pull-to-refresh (which resets it to 1) and by load-more
 * (which increments it), while scrolling fades the top bar from transparent to white and toggles a
 * back-to-top button.
 */
package com.syrania.exbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.FindRvAdapter;
import com.syrania.exbook.adapter.RecommendUserAdapter;
import com.syrania.exbook.bean.BannerBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.ZoneInfoBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.ui.find.QuickBookActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.find.SearchActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.ui.shareBook.ShareBookActivity;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.LoadMoreView;
import com.syrania.exbook.view.PtrHTFrameLayout;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现的主界面
 */
public class Find2Fragment extends BaseFragment implements View.OnClickListener, HttpCallback<BaseListBean> {


    /**
     * Endpoint for the shared borrow list; it is requested with what 1, so its result lands in
     * case 1 of onSucceed and onFailed.
     */
    public static final String BORROW_URL = "https://app.readerhub.example/stp/book/borrow";
    private ConvenientBanner bannerView;
    private RecyclerView lookingRecycler;

    private View headerView;
    private LinearLayout shuJiaLayout;
    private LinearLayout readHotLayout;
    private LinearLayout youLikeLayout;
    private View bookDemandView;
    private LinearLayout searchLayout;
    private TextView searchHintText;
    private PtrHTFrameLayout refreshLayout;
    private ImageView backToTopButton;
    private View searchLineView;
    private List<BannerBean.Banner> banners;
    private ArrayList<Integer> pageIds = new ArrayList<>();
    private FindRvAdapter findAdapter;
    private List<SearchBookBean.Borrowlog> borrowLogs;
    private List<SearchBookBean.Borrowlog> allBorrowLogs;
    private List items;
    private LinearLayout topBarLayout;
    private ImageView searchHintIcon;
    private ImageView scannerIcon;
    private Drawable scannerIconDrawable;

    /**
     * Page currently requested; read by both borrow requests so the shared and personal lists
     * fetch the same page, and by showBorrowLogs to choose between replacing and appending rows.
     */
    int pageNum = 1;
    int pageSize = 15;
    private int bannerIndex = 0;


    @Override
    protected void initViews() {

        // 初始化主列表
        lookingRecycler = ((RecyclerView) findView(R.id.lv_find_looking));
        lookingRecycler.setHasFixedSize(true);
        lookingRecycler.setLayoutManager(new LinearLayoutManager(activity));

        topBarLayout = (LinearLayout) findView(R.id.lly_find_top_bar);
        searchLayout = ((LinearLayout) findView(R.id.lly_search));

        refreshLayout = (PtrHTFrameLayout) findView(R.id.store_house_ptr_frame);

        backToTopButton = (ImageView) findView(R.id.iv_top);
        searchLineView = (View) findView(R.id.v_line);
        searchHintText = (TextView) findView(R.id.tv_search_hint);
        searchHintIcon = (ImageView) findView(R.id.iv_hint_ic);
        scannerIcon = (ImageView) findView(R.id.iv_scanner);
        scannerIconDrawable = scannerIcon.getDrawable();

        // The header is inflated separately and added to the adapter in showBorrowLogs, so it
        // scrolls with the list; ButterKnife binds llyVipUser, rvUser and the tv_more click from
        // it, so those ids must be in this header layout.
        headerView = View.inflate(activity, R.layout.find_item_listview_head, null);
        unbinder = ButterKnife.bind(this, headerView);
        shuJiaLayout = (LinearLayout) headerView.findViewById(R.id.lly_shu_jia);
        readHotLayout = (LinearLayout) headerView.findViewById(R.id.lly_read_hot);
        youLikeLayout = (LinearLayout) headerView.findViewById(R.id.lly_you_like);
        bookDemandView = headerView.findViewById(R.id.lly_book_demand);
        bookDemandView.setOnClickListener(this);
        // Pushes the top bar's content below the status bar.
        topBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        // 初始化banner
        bannerView = (ConvenientBanner) headerView.findViewById(R.id.pager_banner);
        refreshLayout.setViewPager(bannerView);
        initRefreshHeader();

    }

    // 初始化数据
    @Override
    public void initData() {
        borrowLogs = new ArrayList<>();
        items = new ArrayList();


        // The banner and recommend-user requests are independent; the borrow request later
        // triggers the personal request from onSucceed.
        requestBorrowLogs();
        requestRecommendUsers();
        requestBanners();

    }

    private void requestBanners() {
        String url = "https://app.readerhub.example/stp/basedata/ad";
        BeanListRequest request = new BeanListRequest(url, BannerBean.Banner.class);
        // Reads the cached ad list when the network request fails.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // what 0 routes the response to case 0 of this fragment's onSucceed and onFailed.
        RequestManager.getInstance().add(activity, 0, request, this, true, false);

    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {
        searchLayout.setOnClickListener(this);
        shuJiaLayout.setOnClickListener(this);
        readHotLayout.setOnClickListener(this);
        youLikeLayout.setOnClickListener(this);
        lookingRecycler.addOnScrollListener(scrollListener);
        scannerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScanDialog();
            }
        });
        bannerView.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the list last passed to showBanners; a banner without a url
                // opens nothing.
                String url = banners.get(position).getUrl();
                String pic = banners.get(position).getPic();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isShare", true);
                    intent.putExtra("pic", pic);
                    startActivity(intent);
                }
            }
        });
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookingRecycler.smoothScrollToPosition(0);
            }
        });
    }

    private void showScanDialog() {
        new AlertView("提示", null, "取消", null,
                new String[]{"扫码传书", "上传书籍"},
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Both choices open the same scanner screen and differ only in the type extra;
                // cancel or any other position starts nothing.
                Intent intent = new Intent(activity, ScanAvtivity.class);
                if (position == 0) {
                    intent.putExtra("type", 101);
                    activity.startActivity(intent);
                } else if (position == 1) {
                    intent.putExtra("type", 202);
                    activity.startActivity(intent);
                }
            }
        }).setCancelable(true).show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_find;
    }

    @Override
    public View getCustomView() {
        return null;
    }


    // 显示广告条
    private void showBanners(List<BannerBean.Banner> banners) {

        // Each call replaces the carousel's pages with the given list, and BannerImageHolder draws
        // every page.
        bannerView.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }

        }, banners)
                .setPageIndicator(new int[]{R.drawable.shape_point_page_faouse, R.drawable.shape_point_page})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lly_shu_jia:
                Intent intent = new Intent(activity, BookShelfActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.lly_read_hot:
                openShareBook();
                break;
            case R.id.lly_book_demand:
                Intent it = new Intent(activity, QuickBookActivity.class);
                activity.startActivity(it);
                break;
            case R.id.lly_you_like:
                Intent intent1 = new Intent(activity, LuckActivity.class);
                activity.startActivity(intent1);
                break;
            case R.id.lly_search:
                Intent intent2 = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent2);
                break;
        }
    }


    private void openShareBook() {
        Intent intent = new Intent(activity, ShareBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 加载借阅列表
     */
    private void requestBorrowLogs() {
        // Each call starts a fresh list, so the page gathered here is a separate object from the
        // list the adapter was last given, and clearing or appending it in onSucceed leaves rows
        // already shown untouched.
        allBorrowLogs = new ArrayList<>();

        String url = BORROW_URL;
        BeanListRequest request = new BeanListRequest(url, SearchBookBean.Borrowlog.class, pageNum, pageSize);
        RequestManager.getInstance().add(activity, 1, request, this, true, false);
    }

    /**
     * 请求个人分享的借阅信息
     */
    private void requestPersonalBorrowLogs() {
        String url = "https://app.readerhub.example/stp/book/personal/borrow";
        BeanListRequest request = new BeanListRequest(url, PsersonalBorrowlog.class, pageNum, pageSize);
        // what 2 is handled by case 2 of onSucceed and onFailed.
        RequestManager.getInstance().add(activity, 2, request, this, true, false);

    }

    /**
     * 分享列表
     *
     * @param borrowLogs 列表数据
     */
    private void showBorrowLogs(List<SearchBookBean.Borrowlog> borrowLogs) {

        // 初始化adapter
        if (findAdapter == null) {
            // The first result builds the adapter around the given list, attaches the header and
            // listeners, and enables load-more, which calls loadMoreListener as the list nears its
            // end.
            findAdapter = new FindRvAdapter(borrowLogs);
            findAdapter.addHeaderView(headerView);
            findAdapter.setOnItemChildClickListener(userClickListener);
            findAdapter.setOnItemClickListener(bookClickListener);
            findAdapter.setEnableLoadMore(true);
            findAdapter.setLoadMoreView(new LoadMoreView());
            findAdapter.setOnLoadMoreListener(loadMoreListener, lookingRecycler);
            lookingRecycler.setAdapter(findAdapter);

        } else {
            // 设置全新数据
            if (pageNum == 1) {
                // pageNum 1 (initial load or pull-to-refresh) replaces every row.
                findAdapter.setNewData(borrowLogs);
            } else {
                // Pages after the first are appended with addData.
                findAdapter.addData(borrowLogs);
            }
        }

        // A page with no records, shared and personal together, takes the loadMoreEnd() branch. Any
        // record takes loadMoreComplete().
        if (borrowLogs.size() == 0) {
            findAdapter.loadMoreEnd();
        } else {
            findAdapter.loadMoreComplete();
        }
        refreshLayout.refreshComplete();
    }

    private void initRefreshHeader() {
        // StoreHouseHeader draws the given text as the pull-down animation.
        final StoreHouseHeader header = new StoreHouseHeader(activity);
        header.setPadding(0, ToastUtils2.dp2px(60), 0, 0);
        header.initWithString("readerhub");

        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            private int refreshCount = 0;

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                refreshCount++;
                // Redraws the header text each time the header resets after a pull.
                header.initWithString("readerhub");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }
        });
        // The header takes 1500 ms to close after a refresh completes.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can no longer scroll up, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts paging at 1 and reloads borrow records and recommended users;
                // the banner is not requested again.
                pageNum = 1;
                requestBorrowLogs();
                requestRecommendUsers();
            }
        });

    }

    /**
     * Renders one banner page: each update shows book_cover first, then loads the banner's pic
     * with banner_load as placeholder and error image, and a null bean keeps book_cover.
     */
    public class BannerImageHolder implements Holder<BannerBean.Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.Banner bannerBean) {
            imageView.setImageResource(R.drawable.book_cover);
            if (bannerBean != null) {
                Glide.with(activity).load(bannerBean.getPic()).placeholder(R.drawable.banner_load).error(R.drawable.banner_load).crossFade().into(imageView);
            }
        }

    }

    // 滚动监听器
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


            // scrollY is a running sum of dy from every scroll event, so it follows the list's
            // offset from the top only as long as every movement is reported here.
            scrollY += dy;
            if (scrollY < 300) {
                // Alpha grows linearly over the first 300 px: scrollY 150 gives 150 / 300 * 255 =
                // 127.5, cast to 127, a half-opaque white bar.
                float ff = (scrollY / 300f) * 255;
                topBarLayout.setBackgroundColor(Color.argb((int) ff, 255, 255, 255));
                searchHintText.setTextColor(Color.WHITE);
                searchLineView.setVisibility(View.GONE);
                scannerIcon.setImageDrawable(scannerIconDrawable);
            } else {
                // From 300 on, the bar is fully white, the divider shows and the scanner icon
                // switches to its dark drawable; the drawable saved in initViews is restored when
                // scrolling back.
                topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                searchLineView.setVisibility(View.VISIBLE);
                scannerIcon.setImageResource(R.drawable.scanner_black);
            }

            // The test is strictly over 300, so at exactly 300 the bar is already opaque but the
            // back-to-top button stays hidden.
            if (scrollY > 300) {
                if (backToTopButton.getVisibility() == View.GONE) {
                    backToTopButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (backToTopButton.getVisibility() == View.VISIBLE) {
                    backToTopButton.setVisibility(View.GONE);
                }
            }


        }
    };
    int scrollY;

    // 列表多添加监听
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the shared page counter before requesting; onFailed case 1 steps it back so
            // a retry asks for the same page.
            pageNum++;
            requestBorrowLogs();
        }
    };

    // 用户点击监听
    BaseQuickAdapter.OnItemChildClickListener userClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            SearchBookBean.Borrowlog borrowlog = (SearchBookBean.Borrowlog) adapter.getItem(position);
            // For converted personal records this id comes from the owner or borrower picked in
            // convertToBorrowLogs.
            String userid = borrowlog.getUserid();

            Intent intent = new Intent(activity, FriendInfoActivity.class);
            intent.putExtra("userId", userid);
            activity.startActivity(intent);
        }
    };

    // 书本点击监听
    BaseQuickAdapter.OnItemClickListener bookClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            SearchBookBean.Borrowlog borrowlog = (SearchBookBean.Borrowlog) adapter.getItem(position);

            // Type 1 covers every record built by convertToBorrowLogs and opens the book by id;
            // other types are opened by barcode with a shared-element transition from the cover
            // image.
            if (borrowlog.getType() == 1) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("book_info_type", 228);
                intent.putExtra("bookId", borrowlog.getBook().getId());
                activity.startActivity(intent);
            } else {
                String barcode = borrowlog.getBarcode();

                Intent intent = new Intent(activity, LibraryBookDetailActivity.class);
                intent.putExtra("bookId", barcode);
                ImageTransitionUtils.startActivityWithPosition(activity, intent, view.findViewById(R.id.iv_book_cover), borrowlog.getBook().getPic());
            }
        }
    };

    /**
     * 响应的回调
     *
     * @param what     标识
     * @param response 响应
     */
    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        TestLogger.debug("获取数据成功");
        BaseListBean bean = response.get();
        switch (what) {
            case 0:
                banners = bean.getObj();
                showBanners(this.banners);
                break;
            case 1:
                // 加载一页
                if (pageNum == 1) {
                    // A fresh page 1 discards earlier records before the shared page is added.
                    allBorrowLogs.clear();
                }
                if (response.get().getObj().size() == 0) {

                }
                allBorrowLogs.addAll(response.get().getObj());
                // The personal list for the same pageNum is chained here, so shared records come
                // before personal ones within a page, and nothing is shown until case 2 or its
                // failure.
                requestPersonalBorrowLogs();
                break;
            case 2:
                // Personal records are converted to the shared record type so one adapter can show
                // both.
                List<SearchBookBean.Borrowlog> personalLogs = convertToBorrowLogs(response.get().getObj());
                allBorrowLogs.addAll(personalLogs);
                showBorrowLogs(allBorrowLogs);
                refreshLayout.refreshComplete();
                break;
        }

    }

    private List<SearchBookBean.Borrowlog> convertToBorrowLogs(List<PsersonalBorrowlog> psersonalBorrowlogs) {
        List<SearchBookBean.Borrowlog> borrowlogs = new ArrayList<>();

        for (PsersonalBorrowlog psersonalBorrowlog : psersonalBorrowlogs) {
            // The personal record's id becomes the book id as a string, e.g. 42 becomes "42".
            BookInfo bookInfo = new BookInfo(psersonalBorrowlog.getId() + "", psersonalBorrowlog.getTitle(), psersonalBorrowlog.getAuthor(), psersonalBorrowlog.getPic());
            UserBean userBean;
            // A record with no borrower user name is shown under its owner, otherwise under its
            // borrower; in either branch the status string must parse as an int.
            if (psersonalBorrowlog.getBorrowUserUname() == null) {
                userBean = new UserBean(psersonalBorrowlog.getOwnerId(), psersonalBorrowlog.getOwnerImg(), psersonalBorrowlog.getOwnerNickName(), psersonalBorrowlog.getOwnerSex(), Integer.parseInt(psersonalBorrowlog.getOwnerStatus()), psersonalBorrowlog.getOwnerSchool(), psersonalBorrowlog.getOwnerCollege(), psersonalBorrowlog.getOwnerClasses());
            } else {
                userBean = new UserBean(psersonalBorrowlog.getBorrowUser(), psersonalBorrowlog.getBorrowUserImg(), psersonalBorrowlog.getBorrowUserNickName(), psersonalBorrowlog.getBorrowUserSex(), Integer.parseInt(psersonalBorrowlog.getBorrowUserStatus()), psersonalBorrowlog.getBorrowUserSchool(), psersonalBorrowlog.getBorrowUserCollege(), psersonalBorrowlog.getBorrowUserClasses());
            }
            SearchBookBean.Borrowlog borrowlog = new SearchBookBean.Borrowlog();
            borrowlog.setUser(userBean);
            borrowlog.setBook(bookInfo);
            borrowlog.setUserid(userBean.getId() + "");
            // Type 1 makes bookClickListener open BookInfoActivity for these records.
            borrowlog.setType(1);
            borrowlogs.add(borrowlog);
        }


        return borrowlogs;
    }

    /**
     * 获取数据回调失败
     *
     * @param what      标记
     * @param response  响应
     */
    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        TestLogger.debug("获取到了广告条数据失败:" + response.getException().getMessage());
        switch (what) {
            case 0:
                // Two empty entries give the carousel pages to show when the ad list cannot be
                // loaded.
                banners = new ArrayList<>();

                banners.add(new BannerBean.Banner());
                banners.add(new BannerBean.Banner());
                showBanners(this.banners);
                break;
            case 1:
                // Stops the pull animation and marks load-more as failed; the personal request is
                // not sent for this page.
                refreshLayout.refreshComplete();
                if (findAdapter != null) {
                    findAdapter.loadMoreFail();
                }
                // Steps back the counter raised by loadMoreListener, e.g. a failed page 3 returns
                // pageNum to 2, so the next load-more asks for page 3 again; page 1 is never
                // lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                break;
            case 2:
                // If the personal request fails, the shared records already gathered for this page
                // are still shown.
                showBorrowLogs(allBorrowLogs);
                break;
        }

    }

    @BindView(R.id.lly_vip_user)
    LinearLayout llyVipUser;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;

    private RecommendUserAdapter recommendUserAdapter;

    public void requestRecommendUsers() {
        String url = "https://app.readerhub.example/stp/zone/recommend";
        BeanListRequest request = new BeanListRequest(url, ZoneInfoBean.class, 1, 20);
        // Uses what 0 but a separate callback, so this response never reaches the banner case of
        // the fragment's own onSucceed.
        RequestManager.getInstance().add(getActivity(), 0, request, recommendCallback, false, false);
    }


    private HttpCallback<BaseListBean> recommendCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            BaseListBean bean = response.get();
            List obj = bean.getObj();
            // A null list hides the whole recommended-user section; any list, even an empty one,
            // shows it.
            if (obj == null) {
                llyVipUser.setVisibility(View.GONE);
            } else {
                llyVipUser.setVisibility(View.VISIBLE);
                // The horizontal list is built once; later refreshes only swap its data.
                if (recommendUserAdapter == null) {
                    recommendUserAdapter = new RecommendUserAdapter(obj);
                    rvUser.setHasFixedSize(true);
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvUser.setLayoutManager(manager);
                    rvUser.setAdapter(recommendUserAdapter);
                    recommendUserAdapter.setOnItemClickListener(zoneClickListener);
                } else {
                    recommendUserAdapter.setNewData(obj);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {

        }
    };

    BaseQuickAdapter.OnItemClickListener zoneClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ZoneInfoBean bean = (ZoneInfoBean) adapter.getItem(position);
            Intent intent = new Intent(activity, UserZoneActivity.class);
            intent.putExtra("userId", bean.getUserId());
            startActivity(intent);
        }
    };

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the header bindings made in initViews.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                ((ContentActivity) getActivity()).showCircleTab();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns every 5000 ms, and only while the fragment is resumed.
        bannerView.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopTurning();
    }
}
