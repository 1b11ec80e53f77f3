/*
 * Shows a book's details (cover, blurred background, rating and summary) above a list of the users
 * the book passed through. A title bar fades from transparent to white as the list scrolls. Book
 * details come from a serialized intent extra when present. Otherwise they come from a borrow-log
 * request (code 3) when book_info_type is 228, or from the barcode endpoint answered in
 * getResponseForHttp. The user list comes from loadBorrowers (code 0) for type 228 or from
 * loadExchangeTrack otherwise, and both paths end in showBorrowers. The header views are bound in
 * initView and used by every later callback.
 */
package com.syrania.exbook.ui.book;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.NoteAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookDetailBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.RatingView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * The raw HttpCallback lets one onSucceed handle both list and single-bean replies, casting each
 * by its request code.
 */
public class BorrowNoteActivity extends BaseActivity implements HttpCallback {

    private ListView listView;

    private NoteAdapter borrowerAdapter;

    private ImageView coverView;
    private TextView nameTv;
    private TextView authorTv;
    private RatingView ratingView;
    private TextView gradeTv;
    private TextView gradeNumTv;
    private ExpandableTextView descTv;
    private View barView;
    private TextView titleTv;
    private TextView peopleNumTv;
    private RelativeLayout bgLayout;
    private ImageView bgIv;
    private LinearLayout bookInfoLly;
    private ImageView backIv;

    /**
     * The code read from the intent is appended to every request URL on this screen.
     */
    private String bookCode;

    /**
     * These values are used only by loadExchangeTrack, which always asks for the first page of 20.
     */
    int pageIndex = 1;
    int pageSize = 20;


    /**
     * Holds the last measured height and top of a list row, keyed by position, so the scroll
     * offset can be rebuilt from rows scrolled out of view.
     */
    class ItemLayoutInfo {
        int height = 0;
        int top = 0;
    }

    @Override
    public int getContentId() {
        return R.layout.activity_borrow_note;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_borraw_note);
        barView = findViewById(R.id.lly_bar);
        // The top padding equals the status bar height, so the bar's content sits below the status
        // bar that this screen colors transparent.
        barView.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        titleTv = (TextView) findViewById(R.id.tv_tran_title);
        titleTv.setText("传书足迹");
        // The header reuses the row layout with its borrower, borrow-for-friend and comment parts
        // hidden, and as a header it is list position 0 and scrolls with the list.
        View headerView = View.inflate(mContext, R.layout.item_lv_borrow_note, null);
        bindHeaderViews(headerView);
        listView.addHeaderView(headerView);
    }

    private void bindHeaderViews(View view) {
        view.findViewById(R.id.lly_borrow_for_friend).setVisibility(View.GONE);
        view.findViewById(R.id.lly_borrower_info).setVisibility(View.GONE);
        view.findViewById(R.id.lly_comment).setVisibility(View.GONE);

        coverView = (ImageView) view.findViewById(R.id.iv_book_conver);
        nameTv = (TextView) view.findViewById(R.id.tv_book_name);
        authorTv = (TextView) view.findViewById(R.id.tv_author);
        ratingView = (RatingView) view.findViewById(R.id.ratingview);
        gradeTv = (TextView) view.findViewById(R.id.tv_grade);
        gradeNumTv = (TextView) view.findViewById(R.id.tv_grade_num);
        bgIv = (ImageView) view.findViewById(R.id.iv_book_bg);
        descTv = (ExpandableTextView) view.findViewById(R.id.etv_detail_desc);
        bookInfoLly = (LinearLayout) view.findViewById(R.id.lly_book_info);
        bgLayout = (RelativeLayout) view.findViewById(R.id.rly_bg);
        peopleNumTv = (TextView) view.findViewById(R.id.tv_people_num);

    }

    @Override
    protected void initData() {
        bookCode = getIntent().getStringExtra("bookCode");

        // A BookInfo passed in the extras skips any book request; otherwise type 228 reads the
        // book from the personal borrow log and any other type queries the barcode endpoint.
        BookInfo bookInfo = (BookInfo) getIntent().getExtras().getSerializable("bookInfo");
        int type = getIntent().getIntExtra("book_info_type", 0);
        if (bookInfo != null) {
            showBookInfo(bookInfo);
        } else {
            if (type == 228) {
                loadBorrowLog();
            } else {
                getHttpData(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.GET,
                        "https://app.shelfswap.example/stp/book/barcode/" + bookCode);
            }
        }

        // The user list is loaded whether or not book info was passed: type 228 uses the personal
        // track (one page of 50) and any other type uses the POST track request.
        if (type == 228) {
            loadBorrowers();
        } else
            loadExchangeTrack();
    }

    @Override
    protected void getResponseForHttp(int method, String result) {
        // Only a 200 result is parsed, and the header is filled only when the bean reports status
        // 0 and carries a book.
        if (method == 200) {
            TestLogger.verbose("获取到书籍详情成功:" + result);
            BookDetailBean bookDetailBean = JsonUtils.fromJson(result, BookDetailBean.class);
            BookInfo bookInfo = bookDetailBean.getObj();

            if (bookDetailBean.getStatus() == 0) {
                if (bookInfo != null) {
                    showBookInfo(bookInfo);
                }
            }

        } else {
            TestLogger.verbose("获取到书籍详情失败:" + result);
        }
    }

    /**
     * 加载借阅记录，用于显示其中的书籍信息
     */
    private void loadBorrowLog() {
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/book/personal/" + bookCode,
                BorrowLogBean.class);
        // Request code 3 routes the reply to case 3 in onSucceed.
        RequestManager.getInstance().request(this, 3, request, this, true, false);
    }

    private void showBookInfo(BookInfo bookInfo) {
        String url = bookInfo.getPic();
        if (TextUtils.isEmpty(url)) {
            coverView.setImageResource(R.drawable.book_cover);
            bgIv.setImageResource(R.drawable.book_detail_bg);
        } else {
            // Each mpic in the picture URL becomes lpic, and the same URL then feeds both the
            // cover and the blurred background.
            url = url.replace("mpic", "lpic");
            Glide.with(ToastUtils2.appContext).load(url).placeholder(R.drawable.book_cover)
                    .error(R.drawable.book_cover).crossFade().into(coverView);
            // The background copy is blurred with radius 25, and its error fallback is the plain
            // detail background rather than the cover.
            Glide.with(ToastUtils2.appContext).load(url)
                    .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 25))
                    .error(R.drawable.book_detail_bg).into(bgIv);
        }

        authorTv.setText("作者: " + bookInfo.getAuthor());
        nameTv.setText(bookInfo.getTitle());
        //评分
        float score = (float) Math.round(bookInfo.getScore() * 10) / 10;
        gradeTv.setText(score + "分");
        // The stars get the unrounded score halved, so 8.76 sets a rating of 4.38.
        ratingView.setRating(bookInfo.getScore() / 2);
        String desc = bookInfo.getSummary();
        if (desc == null || desc.length() == 0) {
            descTv.setText("简介: " + "暂无简介");
        } else
            descTv.setText("简介: " + desc);
        gradeNumTv.setText("共" + bookInfo.getCommnetnum() + "条评价");
    }

    public void loadBorrowers() {
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/user/exchange_track/personal/"
                + bookCode, UserBean.class, 1, 50);
        // Request code 0 sends the reply to case 0; one page of 50 is fetched, so at most 50 users
        // are shown with no further paging.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    /**
     * 加载传书足迹记录数据
     */
    private void loadExchangeTrack() {
        HttpUtils httpUtils = new HttpUtils();
        // If building the page params throws, params stays null and the request is still sent with
        // it.
        String params = null;
        try {
            params = HttpDealUtils.buildPageParams(pageIndex,
                    pageSize);
        } catch (Exception e) {
        }
        // The token and page params are packed into the POST body, and JsonCallback parses the
        // reply into UserListBean.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shelfswap.example/stp/user/exchange_track/" + bookCode,
                HttpDealUtils.buildJsonParams(
                        HttpDealUtils.getToken(), params),
                new JsonCallback<UserListBean>(UserListBean.class) {
                    @Override
                    protected void onSuccess(UserListBean bean) {
                        TestLogger.verbose("获取传书足迹数据成功:状态码" + bean
                                .getStatus());

                        // Only status 0 with a non-null list updates the screen; failures are only
                        // logged.
                        if (bean.getStatus() == 0) {
                            if (bean.getObj() != null) {
                                List<UserBean> users = bean.getObj();
                                showBorrowers(users);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        TestLogger.error("获取传书足迹数据失败:" + msg);
                    }
                });
    }

    @Override
    protected void initListener() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mFirstVisibleItem;
            private SparseArray<ItemLayoutInfo> itemInfos = new SparseArray<ItemLayoutInfo>(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // Each scroll event records the first visible row's size and position before the
                // offset is recomputed from all recorded rows.
                mFirstVisibleItem = firstVisibleItem;
                View child0 = view.getChildAt(0);
                if (child0 != null) {
                    // An existing entry for this position is reused, and append overwrites any
                    // earlier entry under the same key.
                    ItemLayoutInfo itemInfo = itemInfos.get(firstVisibleItem);
                    if (itemInfo == null) {
                        itemInfo = new ItemLayoutInfo();
                    }
                    itemInfo.height = child0.getHeight();
                    itemInfo.top = child0.getTop();
                    itemInfos.append(firstVisibleItem, itemInfo);

                    // The bar fades in over 700 pixels of scroll. If a row above was never
                    // recorded, computeScrollOffset throws on the missing entry, and the bar is
                    // treated as fully scrolled.
                    int scrollHeight = 700;
                    try {
                        scrollHeight = computeScrollOffset();
                    } catch (Exception e) {

                    }

                    // For example, an offset of 350 gives alpha 350/700*255 = 127, a
                    // half-transparent white bar; at 700 or more the bar is opaque white with a
                    // gray title and a black back icon.
                    if (scrollHeight < 700) {
                        barView.setBackgroundColor(Color.argb((int) ((float)
                                scrollHeight / 700 * 255), 255, 255, 255));
                        titleTv.setTextColor(getResources().getColor(R.color
                                .white));
                        backIv.setImageResource(R.drawable.back_up);
                    } else {
                        barView.setBackgroundColor(Color.argb(255, 255, 255,
                                255));
                        titleTv.setTextColor(getResources().getColor(R.color
                                .text_gray_color));
                        backIv.setImageResource(R.drawable.back_black);
                    }
                }
            }

            // Sums the recorded heights of all rows above the first visible one, then subtracts
            // that row's top. Heights 400 and 120 with row 2 at top -30 give 550.
            public int computeScrollOffset() {
                int current = 0;
                for (int i = 0; i < mFirstVisibleItem; i++) {
                    current += itemInfos.get(i).height;
                }
                ItemLayoutInfo item = itemInfos.get(mFirstVisibleItem);
                if (item == null) item = new ItemLayoutInfo();
                return current - item.top;
            }
        });




        bookInfoLly.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    // The params object is created on the first pre-draw and then reused, and its
                    // height holds the last value applied, which the check below compares against.
                    private FrameLayout.LayoutParams layoutParams;

                    @Override
                    public boolean onPreDraw() {
                        //让背景区域的高度与书籍信息区域保持一致
                        int height = bookInfoLly.getMeasuredHeight();
                        if (layoutParams == null) {
                            // A width of -1 is MATCH_PARENT, so only the height follows the book
                            // info block.
                            layoutParams = new FrameLayout.LayoutParams(-1,
                                    height);
                        } else if (layoutParams.height == height) {
                            return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
                        } else {
                            layoutParams.height = height;
                        }
                        bgLayout.setLayoutParams(layoutParams);
                        // Returning true lets the current frame draw after the new height is set.
                        return true;
                    }
                });

        findViewById(R.id.iv_menu).setVisibility(View.GONE);
    }

    private void showBorrowers(List<UserBean> users) {
        // The count text comes from the list size; the first call creates the adapter and later
        // calls replace its data.
        peopleNumTv.setText("共" + users.size() + "人借过");
        if (borrowerAdapter == null) {
            borrowerAdapter = new NoteAdapter(mContext, users);
            listView.setAdapter(borrowerAdapter);
        } else {
            borrowerAdapter.setData(users);
        }
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                BaseListBean baseListBean = (BaseListBean) response
                        .get();
                List<UserBean> users = baseListBean.getObj();
                if (users != null) {
                    showBorrowers(users);
                }
                break;
            case 3:
                BorrowLogBean borrowLogBean = (BorrowLogBean) ((BaseBean)
                        response.get())
                        .getObj();
                BookInfo bookInfo = borrowLogBean == null ? null : borrowLogBean.getBook();
                if (bookInfo != null) {
                    showBookInfo(bookInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
