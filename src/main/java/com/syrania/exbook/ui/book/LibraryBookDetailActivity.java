/*
 * Shows one library book: it plays an enter transition for the cover, fetches the book's detail
 * from a barcode endpoint and, once the detail arrives in getResponseForHttp, fills a header
 * inside the comment list, loads paged comments and loads borrow logs for the book's ISBN. The
 * fields bookInfo, borrowlog, isbn and borrowUser are set from that detail response and are later
 * read by the click handlers, the borrow flow and the chat message. A borrow runs as a chain:
 * sendBorrowRequest checks ownership, school and certification, then syncBorrowInfo sends a PUT,
 * then sendExchangeRequest sends a POST, and exchangeCallback sends a chat message and opens the
 * chat screen. Scrolling the list fades the title bar in. It also slides the bottom bar out and
 * back with two animators that are rebuilt whenever the window gains focus.
 */
package com.syrania.exbook.ui.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CollectionAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookDetailBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowUserInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.ISBNBookBean;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.setting.BindPhoneActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ChatMessageSender;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.LoadMoreListView;
import com.syrania.exbook.view.RatingView;
import com.syrania.exbook.view.RoundImageView;
import com.syrania.exbook.zxing.QrCodeEncoder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for every clickable view here; onClick tells them
 * apart by view id, so a new clickable view needs both a setOnClickListener call in initListener
 * and a case in onClick.
 */
public class LibraryBookDetailActivity extends BaseActivity implements View.OnClickListener {

    // 书籍详情
    private ImageView bookBgView, bookCoverView;
    private TextView bookNameText, authorText, gradeText, gradeNumText;
    private TextView detailDescText, borrowHintText;
    private RatingView ratingView;
    private ExpandableTextView summaryView;
    private ImageButton expandCollapseButton;
    private LoadMoreListView commentListView;
    private LinearLayout borrowersLayout, bookInfoLayout;
    private RelativeLayout bgLayout;
    private LinearLayout userInfoLayout, notBorrowerLayout, borrowerInfoLayout, notCommentLayout;
    private LinearLayout borrowForFriendLayout;
    private RoundImageView userHead1View, userHead2View, userHead3View, userIconView;
    private TextView userNameText, borrowTimeText, sendBorrowText, borrowNoteText, schoolText;
    private ImageView sexIcon;
    private AutnStatusView authStatusView;
    private ImageView toCommentIcon;
    private LinearLayout titleBarLayout, bottomBarLayout;
    private TextView openCatalogText, faceToFaceText, titleText;
    /**
     * coverCardView and flyAnimaView come from the activity layout, while coverView comes from the
     * list header; all three are handed to ImageTransitionUtils.startEnterTransition in initData.
     */
    private View coverCardView, flyAnimaView;
    /**
     * dividerView is looked up in the activity layout, not in the header. The scroll listener
     * shows it only once the title bar is fully opaque.
     */
    private View coverView, dividerView;
    private ImageView addShelfIcon, backIcon;
    private ImageView coverImage;




    private CollectionAdapter commentAdapter;
    /**
     * Holds every comment page loaded so far. The same list object is given to the adapter, and
     * each new page is appended to it before setData is called.
     */
    private List<CommentBean.ContentBean> comments;
    /**
     * Stays null until borrowLogCallback succeeds. It is then an ArrayList, which the
     * borrow-for-friend click relies on when it casts the list for putParcelableArrayListExtra.
     */
    private List<BorrowLogBean> borrowLogs ;
    /**
     * First entry of the book's own borrow log, set in getResponseForHttp. The borrow request,
     * borrow note, borrower profile click and exchange request all read its user id and barcode.
     */
    private SearchBookBean.Borrowlog borrowlog;
    private BookInfo bookInfo;
    /**
     * Replaced by a new instance on every loadComments call.
     */
    private HttpUtils httpUtils;
    private String isbn;
    private LinearLayout progressLayout, failLayout, emptyLayout;// 加载动画布局, 加载失败布局, 无数据布局
    /**
     * detailUrl is built once in initData and reused by loadBookDetail when the page is refreshed
     * after a comment.
     */
    private String bookId, detailUrl;
    private Intent launchIntent;

    /**
     * 1-based comment page. It is incremented before a load-more request and reset to 1 in
     * onActivityResult before the page is reloaded.
     */
    int pageNo = 1;
    /**
     * Also serves as the last-page test in onCommentsLoaded: a page shorter than this ends
     * loading.
     */
    int pageSize = 10;

    /** 是否是自己的图书 */
    boolean isOwnBook = false;
    /**
     * Borrower from the first borrow log entry. exchangeCallback uses its uname as the chat
     * recipient and passes it to ChatActivity.
     */
    private UserBean borrowUser;


    @Override
    public int getContentId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * The comment list is the page's only scrolling view. The book header is added as a list
     * header and a foot view as a footer, so book info and comments scroll together.
     */
    @Override
    protected void initView() {

        titleBarLayout = (LinearLayout) findViewById(R.id.lly_bar);
        bottomBarLayout = (LinearLayout) findViewById(R.id.lly_btm);
        openCatalogText = (TextView) findViewById(R.id.tv_open);
        faceToFaceText = (TextView) findViewById(R.id.tv_face);
        coverCardView = findViewById(R.id.cv_cover);
        coverImage = (ImageView) findViewById(R.id.iv_conver);
        flyAnimaView = findViewById(R.id.fly_anima);

        // The status bar colour is transparent here (see setStatusBarColor), so the title bar is
        // padded down by the status bar height to keep its content below it.
        titleBarLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);

        titleText = (TextView) findViewById(R.id.tv_tran_title);
        titleText.setText("书籍详情");

        View headView = View.inflate(mContext, R.layout.book_detail_head_layout, null);
        commentListView = (LoadMoreListView) findViewById(R.id.lv_comment_result);
        commentListView.addHeaderView(headView);

        View footView = View.inflate(mContext, R.layout.foot_view, null);
        commentListView.addFooterView(footView);
        // The header views must be looked up before initListener attaches listeners to them.
        initHeadViews(headView);

        progressLayout = (LinearLayout) findViewId(R.id.lly_progress_bar);
        failLayout = (LinearLayout) findViewId(R.id.lly_faile_load);
        emptyLayout = (LinearLayout) findViewId(R.id.lly_is_empty);

        // 评论listview
        comments = new ArrayList<CommentBean.ContentBean>();
        // The adapter and this activity share the comments list, so clearing or appending to it
        // changes what the adapter holds.
        commentAdapter = new CollectionAdapter(mContext, comments);
        commentListView.setAdapter(commentAdapter);

    }

    /**
     * 初始化head view视图
     *
     * @param headView
     */
    private void initHeadViews(View headView) {
        bookBgView = (ImageView) headView.findViewById(R.id.iv_book_bg);
        bookCoverView = (ImageView) headView.findViewById(R.id.iv_book_conver);

        coverView = headView.findViewById(R.id.cv_cover);
        // Starts invisible; coverView is one of the views handed to the enter transition started
        // in initData.
        coverView.setVisibility(View.INVISIBLE);
        bookNameText = (TextView) headView.findViewById(R.id.tv_book_name);
        authorText = (TextView) headView.findViewById(R.id.tv_author);
        ratingView = (RatingView) headView.findViewById(R.id.ratingview);
        gradeText = (TextView) headView.findViewById(R.id.tv_grade);
        gradeNumText = (TextView) headView.findViewById(R.id.tv_grade_num);
        summaryView = (ExpandableTextView) headView.findViewById(R.id.etv_detail_desc);

        detailDescText = (TextView) headView.findViewById(R.id.detail_desc_tv);
        expandCollapseButton = (ImageButton) headView.findViewById(R.id.expand_collapse);
        borrowHintText = (TextView) headView.findViewById(R.id.tv_hint_borrow);
        // Placeholder text until showBorrowAvatars replaces it with "向他们发起借阅" after the borrow
        // logs load.
        borrowHintText.setText("加载中...");
        // borrowersLayout and borrowForFriendLayout are both bound to lly_borrow_for_friend, so
        // they refer to the same view.
        borrowersLayout = (LinearLayout) headView.findViewById(R.id.lly_borrow_for_friend);

        userInfoLayout = (LinearLayout) headView.findViewById(R.id.lly_user_info);
        userHead1View = (RoundImageView) headView.findViewById(R.id.user_head_1_iv);
        userHead2View = (RoundImageView) headView.findViewById(R.id.user_head_2_iv);
        userHead3View = (RoundImageView) headView.findViewById(R.id.user_head_3_iv);
        userIconView = (RoundImageView) headView.findViewById(R.id.riv_user_icon);

        dividerView = findViewById(R.id.v_line);

        userNameText = (TextView) headView.findViewById(R.id.tv_user_name);
        sexIcon = (ImageView) headView.findViewById(R.id.iv_sex);
        authStatusView = (AutnStatusView) headView.findViewById(R.id.asv_status);
        borrowTimeText = (TextView) headView.findViewById(R.id.tv_borrow_time);
        sendBorrowText = (TextView) headView.findViewById(R.id.tv_send_borrow);
        borrowNoteText = (TextView) headView.findViewById(R.id.tv_borrow_note);

        bookInfoLayout = (LinearLayout) headView.findViewById(R.id.lly_book_info);
        bgLayout = (RelativeLayout) headView.findViewById(R.id.rly_bg);

        schoolText = (TextView) headView.findViewById(R.id.tv_school);

        notBorrowerLayout = (LinearLayout) headView.findViewById(R.id.lly_not_borrower);
        borrowForFriendLayout = (LinearLayout) headView.findViewById(R.id.lly_borrow_for_friend);
        // Hidden until fillBookDetail or showBorrowAvatars finds no borrowers.
        notBorrowerLayout.setVisibility(View.GONE);
        borrowerInfoLayout = (LinearLayout) headView.findViewById(R.id.lly_borrower_info);
        notCommentLayout = (LinearLayout) headView.findViewById(R.id.lly_not_comment);
        toCommentIcon = (ImageView) headView.findViewById(R.id.iv_to_comment);

    }

    @Override
    protected void initData() {
        launchIntent = getIntent();
        bookId = launchIntent.getStringExtra("bookId"); // 书籍的唯一标识
        String coverImg = launchIntent.getStringExtra("img");
        if(!TextUtils.isEmpty(coverImg)) {
            // Replaces every "mpic" in the URL with "lpic". fillBookDetail applies the same
            // rewrite to the detail image, so both loads use the same form of URL.
            coverImg = coverImg.replace("mpic", "lpic");
        }
        // Both the transition image in the activity layout and the header cover load the same URL.
        // The book_cover drawable is used as placeholder and on error, so an empty URL still shows
        // a cover.
        Glide.with(ToastUtils2.context).load(coverImg).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(coverImage);

        // 加载书封面
        Glide.with(ToastUtils2.context).load(coverImg).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(bookCoverView);

        // 加载动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageTransitionUtils.startEnterTransition(LibraryBookDetailActivity.this, launchIntent, coverCardView,flyAnimaView, coverView);
            }
        }, 200);

        int queryType = launchIntent.getIntExtra("type", 0); // 指定查询校园图书馆
        // The type extra defaults to 0, and only 200 selects the college path. For example, type
        // 200 with bookId "B1" gives ".../barcode/college/B1"; any other type gives
        // ".../barcode/B1".
        if(queryType ==200) {
            detailUrl = "https://app.lending.example/stp/book/barcode/college/" + bookId;
        } else {
            detailUrl = "https://app.lending.example/stp/book/barcode/" + bookId;
        }

        // The URL is built before this check, but with a null bookId no request is sent and the
        // error state is shown directly.
        if(bookId == null) {
            setViewState(STATE_ERROR);
        } else {
            setViewState(STATE_LOADING);
            // 请求网络
            loadBookDetail();
        }

    }

    /**
     * Sends a GET with header JSON and no body to detailUrl. Its result is parsed in
     * getResponseForHttp.
     */
    private void loadBookDetail() {
        getHttpData(HttpDealUtils.getHeaderJson(), null, HttpRequest.HttpMethod.GET, detailUrl);
    }

    /**
     * 加载评论信息
     **/
    private void loadComments() {

        JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("bookId", isbn);
            commentJson.put("pageNo", pageNo);
            commentJson.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtils = new HttpUtils();

        String commentUrl = "https://app.lending.example/stp/comment/list";
        // 获取请求参数
        RequestParams collectParam = HttpDealUtils.buildBodyParams(HttpDealUtils.getHeaderJson(), commentJson.toString());
        // post请求
        httpUtils.send(HttpRequest.HttpMethod.POST, commentUrl, collectParam, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result;
                TestLogger.debug("获取评论信息成功:" + resultStr);
                CommentBean commBean = (CommentBean) JsonUtil.fromJson(resultStr, CommentBean.class);
                if (commBean.getStatus() == 0) {
                    onCommentsLoaded(commBean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                TestLogger.debug("获取评论信息失败:" + s);
            }
        });
    }

    /* 加载评论后执行 */
    protected void onCommentsLoaded(CommentBean commBean) {
        List<CommentBean.ContentBean> content = commBean.getObj();
        if(content == null || content.size() ==0) {
            commentListView.loadAllComplete();
            if(pageNo==1) {
                notCommentLayout.setVisibility(View.VISIBLE);
            } else {
                ToastUtils2.show("暂时没有更多评论了!!");
            }
        } else {
            notCommentLayout.setVisibility(View.GONE);
            comments.addAll(content);
            commentAdapter.setData(comments);
            if(content.size() < pageSize) { // 最后一页, 加载完成
                commentListView.loadAllComplete();
            } else {
                commentListView.loadMoreComplete();
            }
        }
    }

    @Override
    protected void getResponseForHttp(int statusCode, String resultStr) {
        if (statusCode == 200) {
            TestLogger.info("书籍详情连接服务器成功:" + resultStr);
            BookDetailBean detailBean = (BookDetailBean) JsonUtil.fromJson(resultStr, BookDetailBean.class);
            if (detailBean.getStatus() == 0) {
                // isbn must be assigned before loadComments and loadIsbnBorrowLogs, because both
                // send it in the request. The field borrowlog is the first entry of the book's
                // borrow log, or null when the log is empty. The borrow request, borrower profile
                // and borrow note all read from it.
                bookInfo = detailBean.getObj();
                if (bookInfo == null) {
                    setViewState(STATE_EMPTY);
                } else {

                    // addShelfIcon is only assigned in initListener, so initListener must have run
                    // before a successful detail response arrives.
                    addShelfIcon.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE); // 显示底部栏

                    List<SearchBookBean.Borrowlog> borrowlogs = bookInfo.getBorrowlog();
                    borrowlog = (borrowlogs == null || borrowlogs.isEmpty()) ? null : borrowlogs.get(0);
                    isbn = bookInfo.getIsbn();
                    // 加载评论信息
                    loadComments();
                    // The order matters: fillBookDetail and loadIsbnBorrowLogs both depend on
                    // bookInfo and isbn assigned just above, and the list becomes visible only
                    // after the header is filled.
                    fillBookDetail();
                    loadIsbnBorrowLogs(isbn);
                    setViewState(STATE_CONTENT);
                }
            } else {
                setViewState(STATE_ERROR);
            }
        } else {
            TestLogger.info("书籍详情连接服务器失败:" + resultStr.toString());
            setViewState(STATE_ERROR);
        }
    }

    /**
     * 加载ISBN 图书借阅记录
     */
    private void loadIsbnBorrowLogs(String isbn) {

        String url = "https://app.lending.example/stp/book/isbn/" + isbn;
        BeanRequest isbnBookRequest = new BeanRequest(url, ISBNBookBean.class);
        RequestManager.getInstance().request(LibraryBookDetailActivity.this, 1, isbnBookRequest, borrowLogCallback, true, false);
    }


    /**
     * Builds borrowLogs with the library logs first and the personal logs after them. Order
     * matters because showBorrowAvatars shows the first three entries. For example, 2 library logs
     * and 3 personal logs, one of them with base status 0, give 4 entries: the avatars show both
     * library entries and then the first personal entry that remains. On failure nothing happens,
     * so borrowLogs stays null and the borrow-for-friend row stays disabled.
     */
    HttpCallback borrowLogCallback = new HttpCallback() {
        @Override
        public void onSucceed(int what, Response response) {
            BaseBean<ISBNBookBean> baseBean = (BaseBean<ISBNBookBean>) response.get();
            ISBNBookBean isbnBookBean = baseBean.getObj();
            // 图书馆借阅记录
            List<BorrowLogBean> libBorrowLogs = isbnBookBean.getLibBorrowLog();
            for(BorrowLogBean logBean : libBorrowLogs) {
                // Marks each library entry with type 1. Personal entries keep the type they
                // arrived with.
                logBean.setmType(1);
            }

            borrowLogs = new ArrayList<BorrowLogBean>();
            borrowLogs.addAll(libBorrowLogs);

            // 私人借阅记录
            List<BorrowLogBean> personLogs = isbnBookBean.getPersonalBorrowLog();
            if(personLogs != null) {
                // 去除 base 状态为 0 的私人借书记录
                Iterator<BorrowLogBean> iterator = personLogs.iterator();
                // Removes entries through the Iterator so the list can be modified during the
                // walk. Entries with no base object are kept.
                while (iterator.hasNext()) {
                    BorrowLogBean logBean = iterator.next();
                    BorrowUserInfo base = logBean.getBase();
                    if(base != null && base.getStatus()==0) {
                        iterator.remove();
                    }
                }
                borrowLogs.addAll(personLogs);
            }

            showBorrowAvatars(borrowLogs);
        }

        @Override
        public void onFailed(int what, Response response) {

        }
    };



    /**
     * Switches between loading, content, error and empty by toggling the list, progress and
     * failure layouts. Only STATE_EMPTY touches emptyLayout, and both the error and empty states
     * turn the title bar white. The error state also shows a toast.
     */
    private void setViewState(int viewState) {
        switch (viewState) {
            case STATE_LOADING:
                commentListView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                break;
            case STATE_CONTENT:
                commentListView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
                commentListView.setVisibility(View.GONE);
                ToastUtils2.show("获取书籍详情失败,请稍后再试");
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY: // 显示空布局
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.white)); // 无数据时顶部栏为白色
                commentListView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 填充书籍信息
     */
    private void fillBookDetail() {
        if (bookInfo != null) {
            String imgUrl = bookInfo.getPic();
            // With no image URL, both the cover and the background fall back to bundled drawables
            // instead of being loaded.
            if(TextUtils.isEmpty(imgUrl)) {
                bookCoverView.setImageResource(R.drawable.book_cover);
                bookBgView.setImageResource(R.drawable.book_detail_bg);
            } else {
                imgUrl = imgUrl.replace("mpic", "lpic");
                Glide.with(ToastUtils2.context)
                        .load(imgUrl).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(bookCoverView);

                // 加载封面图片当背景
                Glide.with(ToastUtils2.context)
                        .load(imgUrl)
                        .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 25))
                        .error(R.drawable.book_detail_bg)
                        .into(bookBgView);

            }

            // 设置书名, 作者
            bookNameText.setText(bookInfo.getTitle());
            // The author passes through UiHelper.sanitizeName before display.
            authorText.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));

            // 评价评分星级
            float currRate = bookInfo.getScore()/2.0f;
            ratingView.setRating(currRate);
            gradeText.setText(new DecimalFormat("0.0").format(bookInfo.getScore())+"分");
            gradeNumText.setText("共"+bookInfo.getCommnetnum()+"次评分");

            // 设置简介
            String summary = bookInfo.getSummary();
            if(TextUtils.isEmpty(summary)) {
                summaryView.setText("简介:  暂无简介");
            } else {
                summaryView.setText("简介:  " + summary);
            }
            // 获取借阅者信息
            List<SearchBookBean.Borrowlog> list = bookInfo.getBorrowlog();
            // No borrow log hides the borrower rows and shows the "no borrower" layout. Otherwise
            // the first entry is shown, which is the same entry getResponseForHttp stored in the
            // borrowlog field.
            if(list == null || list.size()==0) { // 无借阅者信息时要显示的布局
                notBorrowerLayout.setVisibility(View.VISIBLE);
                borrowerInfoLayout.setVisibility(View.GONE);
                borrowersLayout.setVisibility(View.GONE);


            } else {
                SearchBookBean.Borrowlog borrowlog = list.get(0);
                showBorrowerInfo(borrowlog);
            }

        }
    }

    /**
     * 显示借阅者信息
     * @param borrowlog
     */
    private void showBorrowerInfo(SearchBookBean.Borrowlog borrowlog) {
        borrowUser = borrowlog.getUser();

        if(DbHelper.getUser(mContext).getUname().equals(borrowUser.getUname())) {
            sendBorrowText.setText("发布\n传递");
            faceToFaceText.setVisibility(View.VISIBLE);
            isOwnBook = true;
        } else {
            faceToFaceText.setVisibility(View.GONE);
        }

        userNameText.setText(borrowUser.getNickname());
        UiHelper.setSexIcon(sexIcon, borrowUser.getSex());
        authStatusView.setStatus(borrowUser.getStatus());

        long expireTime = 0L;
        try {
            // Reads edate from the borrowlog field, which is the same first entry passed in. If it
            // cannot be converted, expireTime stays 0, so the book counts as expired and the
            // borrow button is disabled.
            String dateStr = HttpDealUtils.dateToTimestamp(this.borrowlog.getEdate(), "yyyy-MM-dd");
            expireTime = Long.parseLong(dateStr);
        } catch (Exception e) { }

        // The comparison includes the end point, so a current time exactly equal to expireTime
        // still counts as not expired.
        if(System.currentTimeMillis() <= expireTime) { // 未过期
            borrowTimeText.setText(borrowlog.getEdate() + " 到期");
            borrowTimeText.setTextColor(getResources().getColor(R.color.bar_theme_back));
        } else { // 已过期
            borrowTimeText.setText("该书已到期");
            borrowTimeText.setTextColor(getResources().getColor(R.color.red));
            sendBorrowText.setText("不可\n借阅");
            sendBorrowText.setBackgroundResource(R.color.gray_normal);
            sendBorrowText.setEnabled(false);
        }

        schoolText.setText(borrowUser.getSchool());

        HttpDealUtils.loadImage(userIconView, borrowUser.getImg());
    }

    // 列表上次的滑动距离
    int scrollY;
    /**
     * Wires every click target, paging and the scroll effects. backIcon and addShelfIcon are only
     * assigned here, so code that touches them depends on this having run.
     */
    @Override
    protected void initListener() {
        bottomBarLayout.setOnClickListener(this);
        sendBorrowText.setOnClickListener(this);
        borrowNoteText.setOnClickListener(this);
        notCommentLayout.setOnClickListener(this);
        toCommentIcon.setOnClickListener(this);
        openCatalogText.setOnClickListener(this);
        faceToFaceText.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        addShelfIcon = (ImageView) findViewById(R.id.tv_add_shelf);
        addShelfIcon.setOnClickListener(this);
        borrowForFriendLayout.setOnClickListener(this);
        // Stays disabled until showBorrowAvatars runs, so ReaderInfoActivity only opens once
        // borrowLogs has been built.
        borrowForFriendLayout.setEnabled(false);
        userIconView.setOnClickListener(this);

        commentListView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView view) {
                // Moves to the next page before loading. onRetry reloads the current pageNo
                // without changing it.
                pageNo++;
                loadComments();
            }

            @Override
            public void onRetry(LoadMoreListView view) {
                loadComments();
            }

            @Override
            public void onScrollChanged(LoadMoreListView view, int scrollY) {

                // A change of more than 20 px from the previous callback triggers the bar. For
                // example, going from 100 to 130 hides it, 100 to 75 shows it, and 100 to 110 does
                // nothing. Because scrollY is updated on every call, a slow scroll in small steps
                // never passes the threshold.
                if(LibraryBookDetailActivity.this.scrollY+20<scrollY) {
                    hideBottomBar();
                }
                if(LibraryBookDetailActivity.this.scrollY-20> scrollY) {
                    showBottomBar();
                }
                LibraryBookDetailActivity.this.scrollY = scrollY;

                // Below 300 px the white title background fades in with the offset. For example,
                // at scrollY 150 the alpha is 150/300*255 = 127.5, cast to 127. From 300 px on,
                // the background is opaque and the text, icons and divider switch to their dark
                // versions.
                if(scrollY<300) {
                    float alpha = ((float)scrollY)/300*255;
                    titleBarLayout.setBackgroundColor(Color.argb((int)alpha, 255, 255, 255));
                    titleBarLayout.setBackgroundColor(Color.argb((int)alpha, 255, 255, 255));
                    titleText.setTextColor(getResources().getColor(R.color.white));
                    backIcon.setImageResource(R.drawable.back_up);
                    addShelfIcon.setImageResource(R.drawable.gengduo);
                    dividerView.setVisibility(View.GONE);
                } else {
                    titleBarLayout.setBackgroundColor(Color.argb((int)255, 255, 255, 255));
                    titleText.setTextColor(getResources().getColor(R.color.text_gray_color));
                    backIcon.setImageResource(R.drawable.back_black);
                    addShelfIcon.setImageResource(R.drawable.menu_black);
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps bgLayout as tall as bookInfoLayout on every frame, so the blurred background
        // follows the header when, for example, the summary expands from 400 to 520 px. New layout
        // params are only set when the height changes, and returning true lets each frame draw.
        bookInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private FrameLayout.LayoutParams layoutParams;

            @Override
            public boolean onPreDraw() {
                int infoHeight = bookInfoLayout.getMeasuredHeight();
                if(layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, infoHeight);
                } else if (layoutParams.height == infoHeight) {
                    return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
                } else {
                    layoutParams.height = infoHeight;
                }
                bgLayout.setLayoutParams(layoutParams);
                return true;
            }
        });

    }

    /**
     * Every handler except back and the menu reads bookInfo, borrowlog or isbn, which are set by
     * the detail response.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.tv_add_shelf: // 更多菜单
                showAddShelfMenu();
                break;
            case R.id.tv_face: // 面对面传书
                loadFaceToFaceCode();
                break;
            case R.id.tv_open: // 目录查询
                Intent catalogIntent = new Intent(mContext, LibraryCatalogActivity.class);
                catalogIntent.putExtra("holdingId", bookInfo.getId());
                startActivity(catalogIntent);
                break;
            case R.id.lly_borrow_for_friend: // 找朋友借阅
                Intent intent = new Intent(mContext, ReaderInfoActivity.class);
                intent.putExtra("book", (Parcelable) bookInfo);
                // borrowLogs was created as an ArrayList in borrowLogCallback, which is what makes
                // this cast hold.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) borrowLogs);
                startActivity(intent);
                break;
            case R.id.riv_user_icon: // 查看借阅人信息
                Intent intent1 = new Intent(mContext, FriendInfoActivity.class);
                intent1.putExtra("userId", borrowlog.getUserid());
                startActivity(intent1);
                break;
            case R.id.tv_send_borrow: // 发送借阅请求
                sendBorrowRequest();
                break;
            case R.id.tv_borrow_note:
                Intent borrowNoteIntent = new Intent(mContext, BorrowNoteActivity.class);
                borrowNoteIntent.putExtra("bookCode", borrowlog.getBarcode());
                startActivity(borrowNoteIntent);
                break;
            case R.id.iv_to_comment:
            case R.id.lly_not_comment:
                Intent commentIntent = new Intent(mContext, CommentActivity.class);
                commentIntent.putExtra("bookId", isbn); // 书籍的唯一标识
                // A RESULT_OK from CommentActivity makes onActivityResult reload the page.
                startActivityForResult(commentIntent, REQUEST_COMMENT);
                break;

        }

    }

    /**
     * Shows an action sheet with "加入收藏" and "发布借入需求". For the user's own book only the first item
     * is offered, so position 1 can only come from another user's book.
     */
    private void showAddShelfMenu() {

        String[] addShelfItems = {"加入收藏","发布借入需求",};

        if(isOwnBook) {
            addShelfItems = new String[] {"加入收藏",};
        }

        new AlertView("提示", null, "取消", null, addShelfItems,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Intent intent = new Intent();
                if (position == 0) { // 加入收藏
                    // Collects by ISBN and title through BookExchangeManager, with first argument
                    // 0.
                    BookExchangeManager.getInstance(LibraryBookDetailActivity.this).addCollect(0, bookInfo.getIsbn(), bookInfo.getTitle());
                } else if (position == 1) {
                    showRequestBorrowDialog();
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Asks for a note, prefilled with a default request, and publishes a borrow-wanted request of
     * type 1 for this ISBN. shareCallback handles the result.
     */
    private void showRequestBorrowDialog() {
        View notifyView = View.inflate(mContext, R.layout.edit_msg_layout, null);
        final EditText input = (EditText) notifyView.findViewById(R.id.et_content_msg);
        input.setText("谁有这本书可以借我看看吗?");
        input.setHint("附加一句话可以帮助你尽快借到书籍喔");

        new CustomAlertDialog.Builder(mContext)
                .setTitle("添加到我想借的书")
                .setView(notifyView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        ToastUtils2.hideSoftInput(input);
                        String noteInfo = input.getText().toString();
                        BookExchangeManager.getInstance(LibraryBookDetailActivity.this).publishRequest(isbn, noteInfo, 1, shareCallback, bookId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils2.hideSoftInput(input);
                        dialog.dismiss();
                    }
                }).create().show();

    }


    /**
     * On success it opens SharedActivity with the book and type 1; on failure it only shows a
     * toast.
     */
    HttpCallback<BaseBean> shareCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> bookBaseBean) {
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", bookInfo);
            intent.putExtras(bundle);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            ToastUtils2.show("发布需求失败");
        }
    };

    /**
     * Used for the own-book publish of type 2. On success it opens SharedActivity with the book
     * and no type extra; on failure nothing happens.
     */
    HttpCallback<BaseBean> sendBorrowCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            ToastUtils2.show("发布成功");
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", bookInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };


    /**
     * These constants only need to be distinct, since they serve as case labels in setViewState.
     */
    private static final int STATE_CONTENT = 0x19;
    private static final int STATE_ERROR = 0x1a; // 失败显示
    private static final int STATE_LOADING = 0x1d;// 加载动画
    private static final int STATE_EMPTY = 0x1e;// 无数据布局

    /**
     * Written by generateQrCode and read by showQrDialogTask, so the encode must finish before the
     * dialog task runs.
     */
    private Bitmap qrBitmap;

    /**
     * Matched in onActivityResult to detect a returning CommentActivity.
     */
    private static final int REQUEST_COMMENT = 0xE6;


    /**
     * 生成面对面传书二维码
     */
    private void generateQrCode() {
        new Runnable(){
            @Override
            public void run()
            {
                qrBitmap = QrCodeEncoder.encode("barcode:" + bookId, 300);

                // 在UI线程显示二维码对话框
                ToastUtils2.runOnUiThread(showQrDialogTask);
            }
        }.run();
    }
    /**
     * Shows the bitmap last stored in qrBitmap in a dialog; both buttons only close it.
     */
    Runnable showQrDialogTask = new Runnable() {
        @Override
        public void run() {

            View qrCodeView = View.inflate(mContext, R.layout.dailog_qr_code, null);
            ImageView qrCodeImage = (ImageView) qrCodeView.findViewById(R.id.iv_qr_code);
            qrCodeImage.setImageBitmap(qrBitmap);
            new CustomAlertDialog.Builder(mContext)
                    .setTitle("请使用『超级传书』app扫描该二维码")
                    .setView(qrCodeView)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).create().show();

        }
    };

    /**
     * 显示借阅者头像
     * @param lists
     */
    private void showBorrowAvatars(List<BorrowLogBean> lists) {
        // Runs only after borrowLogs has been built, which is the point where the
        // borrow-for-friend row becomes usable.
        borrowForFriendLayout.setEnabled(true);
        borrowHintText.setText("向他们发起借阅");
        // With one or two entries, the unused head views are hidden. An empty list hides the whole
        // row and shows the "no borrower" layout. Three or more entries show the first three
        // avatars.
        switch (lists.size()) {
            case 0:
                borrowersLayout.setVisibility(View.GONE);
                notBorrowerLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                HttpDealUtils.loadImage(userHead1View, getAvatarUrl(lists.get(0)));
                userHead2View.setVisibility(View.GONE);
                userHead3View.setVisibility(View.GONE);
                break;
            case 2:
                HttpDealUtils.loadImage(userHead1View, getAvatarUrl(lists.get(0)));
                HttpDealUtils.loadImage(userHead2View, getAvatarUrl(lists.get(1)));
                userHead3View.setVisibility(View.GONE);
                break;
            case 3:
            default:
                HttpDealUtils.loadImage(userHead1View, getAvatarUrl(lists.get(0)));
                HttpDealUtils.loadImage(userHead2View, getAvatarUrl(lists.get(1)));
                HttpDealUtils.loadImage(userHead3View, getAvatarUrl(lists.get(2)));
                break;
        }
    }

    /**
     * Uses the borrower's image, or the owner's image when the entry has no borrow user.
     */
    private String getAvatarUrl(BorrowLogBean borrowLogBean) {
        String avatarUrl;
        UserBean user = borrowLogBean.getBorrowUser();
        if (user == null) {
            avatarUrl = borrowLogBean.getOwner().getImg();
        } else {
            avatarUrl = user.getImg();
        }
        return avatarUrl;
    }


    /**
     * 发送借阅请求
     */
    private void sendBorrowRequest() {


        UserBean userBean = DbHelper.getUser(mContext);
        // 给自己的书发送借阅请求
        if(borrowlog.getUserid().equals(""+userBean.getId())) {
            View notifyView = View.inflate(mContext, R.layout.edit_msg_layout, null);
            final EditText input = (EditText) notifyView.findViewById(R.id.et_content_msg);
            input.setText("我有这本书，大家可以向我来借喔。");
            new CustomAlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("让更多的读者向你借此书")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ToastUtils2.hideSoftInput(input);
                            String noteInfo = input.getText().toString();
                            BookExchangeManager.getInstance(LibraryBookDetailActivity.this).publishRequest(isbn, noteInfo, 2, sendBorrowCallback, bookId);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils2.hideSoftInput(input);
                            dialog.dismiss();

                        }
                    })
                    .create().show();
            return;
        }

        // Compares the schools of the current user and the first log's user; only the same school
        // may continue.
        if(!userBean.getSchool().equals(borrowlog.getUser().getSchool())) { // 跨校借阅
            ToastUtils2.show("对方与您不同校，无法借阅");
            return;
        }

        // 判断是否已经验证借阅证
        if(userBean.getStatus() == 0) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
            builder.setTitle(R.string.prompt);
            builder.setMessage("您还未认证借阅证,无法发起借阅");
            builder.setPositiveButton("我要认证", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkPhoneAndCertify();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {
            View notifyView = View.inflate(mContext, R.layout.edit_msg_layout, null);
            final EditText input = (EditText) notifyView.findViewById(R.id.et_content_msg);
            input.setText("你好,这本书能借我看看吗?");

            new CustomAlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("是否确定发起借阅")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showProgressDialog("发起借阅中...");
                            // Sends the fixed greeting text into the chain. The progress dialog
                            // shown just before is closed by exchangeCallback.
                            syncBorrowInfo("你好,这本书能借我看看吗?");
                            ToastUtils2.show("发起借阅过程较长,请耐心等候...");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils2.hideSoftInput(input);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Sends a PUT to the borrower's libbook endpoint with a 30 s HttpUtils timeout. Every outcome,
     * whether status 0, another status or failure, still calls sendExchangeRequest; only a status
     * 0 reply is logged.
     */
    private void syncBorrowInfo(final String msg) {
        HttpUtils httpUtils = new HttpUtils(30000);
        String url = "https://app.lending.example/stp/user/libbook/" + borrowlog.getUserid();
        String json = HttpDealUtils.getHeaderJson();
        // 获取请求参数
        RequestParams param = HttpDealUtils.buildHeaderParams(json);
        // put请求
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, param, new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onSuccess(RespondBean bean) {
                if(bean.getStatus() == 0) {
                    TestLogger.debug("同步对方借阅信息成功");
                    sendExchangeRequest(msg);
                } else {
                    sendExchangeRequest(msg);
                }

            }

            @Override
            protected void onFailure(String s) {
                sendExchangeRequest(msg);
            }
        });
    }


    /**
     * Ends the borrow chain and closes the progress dialog in both paths. On status 0, obj is
     * parsed as the exchange id (for example "57" becomes borrowid 57). A text message to the
     * borrower's uname is sent with the book attributes, and ChatActivity opens with that user.
     * Otherwise the server's message is shown.
     */
    private RequestCallBack<String> exchangeCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dismissProgressDialog();
            String resultStr = responseInfo.result;
            TestLogger.info("发起借阅请求成功:" + resultStr);
            RespondBean respondBean = (RespondBean) JsonUtil.fromJson(resultStr, RespondBean.class);
            if(respondBean.getStatus()==0) {
                ToastUtils2.show("发起借阅请求成功");
                // 跳到聊天窗口
                int exchangeId = Integer.parseInt(respondBean.getObj());
                String chatContent = "你有一条借阅请求";
                UserBean userBean = DbHelper.getUser(mContext);
                EMMessage chatMessage = EMMessage.createTxtSendMessage(chatContent, borrowUser.getUname());
                chatMessage.setAttribute("nickname", userBean.getNickname());
                chatMessage.setAttribute("bookname", bookInfo.getTitle());
                chatMessage.setAttribute("author", bookInfo.getAuthor());
                // The bookpic attribute is set only when the book has a picture; the other
                // attributes are always set.
                if(bookInfo.getPic() != null) {
                    chatMessage.setAttribute("bookpic",bookInfo.getPic());
                }
                chatMessage.setAttribute("bookisbn", bookInfo.getIsbn());
                chatMessage.setAttribute("borrowid", exchangeId);
                chatMessage.setAttribute("booktype", 1);
                chatMessage.setAttribute("ps", "0");
                ChatMessageSender.send(mContext, chatMessage);

                Intent chatIntent = new Intent(mContext, ChatActivity.class);
                chatIntent.putExtra("uname", borrowUser.getUname());
                chatIntent.putExtra("nickName", borrowUser.getNickname());
                Bundle arguments = new Bundle();
                arguments.putParcelable("user",borrowUser);
                chatIntent.putExtras(arguments);
                startActivity(chatIntent);

            } else {
                ToastUtils2.show(respondBean.getMsg());
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            dismissProgressDialog();
            TestLogger.info("发起借阅请求失败:" + s);
            ToastUtils2.show("发起借阅请求失败");
        }
    };


    /**
     * Posts the exchange with the borrower's user id as userFrom, the borrowed copy's barcode and
     * the message. The response goes to exchangeCallback.
     */
    private void sendExchangeRequest(String msg) {
        JSONObject exchangeJson = new JSONObject();
        try {
            exchangeJson.put("userFrom", borrowlog.getUserid());
            exchangeJson.put("bookCode", borrowlog.getBarcode());
            exchangeJson.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String exchangeUrl = "https://app.lending.example/stp/exchange";
        HttpUtils utils = new HttpUtils();
        // 获取请求参数
        RequestParams params = HttpDealUtils.buildBodyParams(HttpDealUtils.getHeaderJson(), exchangeJson.toString());
        // post请求
        utils.send(HttpRequest.HttpMethod.POST, exchangeUrl, params, exchangeCallback);
    }

    /**
     * Clears the comments and resets pageNo to 1, then reloads the detail. The detail response
     * calls loadComments again, so the first page fills an empty list and is not appended after
     * stale pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COMMENT && resultCode == Activity.RESULT_OK) {
            // 重新刷新页面
            comments.clear();
            pageNo = 1;
            loadBookDetail();
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    private ValueAnimator slideOutAnimator;
    private ValueAnimator slideInAnimator;
    /**
     * True from the start of the slide-out until the end of the slide-in, so it means the bottom
     * bar is hidden or leaving.
     */
    private boolean isAnimating;
    /**
     * Builds both bar animators from target.getHeight() at call time. Slide-out moves translationY
     * from 0 to that height over 500 ms, and slide-in moves it back. The method runs on every
     * window focus gain, replacing both animators.
     */
    public void setAnimationView(final View target) {


        slideOutAnimator = ValueAnimator.ofFloat(0f, target.getHeight());
        slideOutAnimator.setDuration(500);
        slideOutAnimator.setTarget(target);

        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setTranslationY((float)animation.getAnimatedValue());
            }
        });
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        slideInAnimator = ValueAnimator.ofFloat(target.getHeight(), 0f);
        slideInAnimator.setDuration(500);
        slideInAnimator.setTarget(target);

        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setTranslationY((float)animation.getAnimatedValue());
            }
        });
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });

    }

    /**
     * Starts the slide-out only when it isn't already running and the bar isn't already hidden.
     */
    private void hideBottomBar() {
        if(!slideOutAnimator.isRunning() && !isAnimating) {
            slideOutAnimator.start();
        }
    }

    /**
     * Starts the slide-in only when the bar is hidden. isAnimating returns to false when the
     * slide-in ends, which allows the next hide.
     */
    private void showBottomBar() {
        if(!slideInAnimator.isRunning() && isAnimating) {
            slideInAnimator.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bar animators are rebuilt here, after the window has focus, because setAnimationView
        // reads the bar's current height.
        if (hasFocus) {
            setAnimationView(bottomBarLayout);
        }
    }

    /**
     * A user with no mobile number is asked to bind one first (BindPhoneActivity with type 1).
     * Otherwise the library certification screen opens directly.
     */
    private void checkPhoneAndCertify() {
        if(DbHelper.getUser(mContext).getMobile()==null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
            builder.setTitle(R.string.prompt);
            builder.setMessage("您还未绑定手机号,是否先去绑定手机");
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, LibraryCertifiActivity.class);

            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取面对面传书码
     */
    public void loadFaceToFaceCode() {
        String url = "https://app.lending.example/stp/exchange/face2face/" + bookId;
        BeanRequest faceRequest = new BeanRequest(url, null);
        RequestManager.getInstance().request(this, 0,
                faceRequest, faceCallback, true, true);
    }

    HttpCallback<BaseBean<String>> faceCallback = new HttpCallback<BaseBean<String>>() {
        @Override
        public void onSucceed(int what, Response<BaseBean<String>> bookBaseBean) {
            TestLogger.debug("获取成功");

            Intent intent = new Intent(mContext, FaceToFaceActivity.class);
            // Joins the returned code and the book title with "|||". For example, code "abc" and
            // title "T" give "abc|||T", which FaceToFaceActivity receives as qr_code.
            String qrCode = bookBaseBean.get().getObj() + "|||" +bookInfo.getTitle();
            intent.putExtra("qr_code", qrCode);
            startActivity(intent);

        }

        @Override
        public void onFailed(int what, Response<BaseBean<String>> response) {
            ToastUtils2.show("获取传书码失败,请重试");
        }
    };

}
