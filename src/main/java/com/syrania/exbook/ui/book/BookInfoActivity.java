/*
 * Shows one book's detail page as a scrolling comment list whose header holds the book, its
 * current holder and its past borrowers. Startup reads the bookId extra. In owned mode it fetches
 * the personal copy (request code 0), and that handler fills the header, switches pendingBookId to
 * the ISBN, then loads comments and the ISBN record (code 1). Any other mode fetches the ISBN
 * record and the comments directly. Fields such as bookInfo, holderUser, borrowStatus, isOwner and
 * shareCode are set by these response handlers and read later by the click handlers, dialogs and
 * QR generation. Scroll events fade the top bar and slide the OPAC button, using two animators
 * built when the window gains focus.
 */
package com.syrania.exbook.ui.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CollectionAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowUserInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.ISBNBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.BookCodeConverter;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ChatMessageSender;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.UserManager;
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

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情页面
 */
public class BookInfoActivity extends BaseActivity implements View.OnClickListener, HttpCallback<BaseBean> {
    private TextView tvLabel;
    private RatingView ratingView;
    private TextView tvGrade;
    private TextView tvGradeNum;
    private ExpandableTextView etvDetailDesc;
    private TextView tvDetailDesc;
    private ImageButton btnExpandCollapse;
    private LinearLayout llyBorrowForFriend;
    private LinearLayout llyUserInfo;
    private RoundImageView userHead1Iv;
    private RoundImageView userHead2Iv;
    private RoundImageView userHead3Iv;
    private RoundImageView rivUserIcon;
    private TextView tvUserName;
    private ImageView ivSex;
    private AutnStatusView asvStatus;
    private TextView tvBorrowTime;
    private TextView tvBorrowNote;
    private TextView tvAuthor;
    private LoadMoreListView lvCommentResult;
    private LinearLayout llyProgressBar;
    private LinearLayout llyFailLoad;
    private String bookCode;
    /**
     * Set from the personal-copy or ISBN response and read by click handlers and dialogs. It is
     * null until a response arrives, which is why the OPAC click checks it first.
     */
    private BookInfo bookInfo;
    /**
     * Holds every loaded page of comments. The adapter is given this same list, and it is cleared
     * before any reload that restarts at page 1.
     */
    private List<CommentBean.ContentBean> commentList;
    private CollectionAdapter commentAdapter;
    private ISBNBookBean isbnBook;
    private CustomAlertDialog statusDialog;
    private TextView tvBookId;
    private ImageView ivSharedNote;
    private TextView tvTranTitle;
    private ImageView ivBack;
    private View vLine;
    /**
     * Intent extra. When true, the status label is shown and the share sheet gains a QR item at
     * position 0, which shifts the other items down by one.
     */
    private boolean isLabel;
    /**
     * Set when the hide animation starts and cleared when the show animation ends, so it
     * effectively records that the OPAC button is hidden.
     */
    private boolean isAnimating;
    private HttpUtils httpUtils;
    /**
     * Intent extra "bookId". In owned mode it is the personal-copy id, which buildShareCode parses
     * as a decimal int. Otherwise it is used as the ISBN, as the "isbn:" QR payload shows.
     */
    private String bookId;
    /**
     * Key for listing comments, writing a comment and publishing a borrow request. It is bookId in
     * ISBN mode and is replaced by the book's ISBN once a personal copy loads.
     */
    private String pendingBookId;
    private LinearLayout llyIsEmpty;
    private LinearLayout llyBookInfo;
    private LinearLayout llyBar;
    private RelativeLayout rlyBg;
    private TextView tvSchool;
    private LinearLayout llyNotBorrower;
    private LinearLayout llyBorrowerInfo;
    private LinearLayout llyNotComment;
    private ImageView ivToComment;
    private TextView tvLookOpac;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private LinearLayout llyBorrowFriendAction;
    private ImageView ivAddShelf;
    private View cvCover;
    private ImageView ivCover;
    private View placeholderView;
    private View spareView;
    private Intent intent;
    /**
     * Whoever currently has the copy: the borrower if there is one, otherwise the owner. It is
     * only set by showPersonalBook, that is, in owned mode.
     */
    private UserBean holderUser;
    private Bitmap qrBitmap;
    /**
     * Read from EXTRA_BOOK_INFO_TYPE with default 0. It chooses the request path in loadBookDetail
     * and the QR payload in showQrCode.
     */
    private int bookInfoType;
    /**
     * Library logs followed by the filtered personal logs, built in showIsbnBook and passed to
     * ReaderInfoActivity.
     */
    private List<BorrowLogBean> borrowLogs;
    int driftStatus;
    /**
     * Computed only when the current user holds the copy. It is encoded into, and printed under,
     * the QR code when showBookQr is false.
     */
    String shareCode;
    /**
     * Owner id of a drifting copy, used by the drifting-user row's click handler to open that
     * profile.
     */
    String ownerId;
    /**
     * Last position reported to onScroll, compared with the next one to apply the 20-pixel
     * threshold.
     */
    int scrollY;
    /**
     * These ButterKnife fields live in the list header, so they are bound against headView in
     * initView and stay null before that.
     */
    @BindView(R.id.lly_drifting_user)
    LinearLayout llyDriftingUser;
    @BindView(R.id.tv_hint_borrow)
    TextView mTvThemBorrowHint;

    @BindView(R.id.tv_drift_school)
    TextView tvDriftSchool;
    @BindView(R.id.tv_u_name)
    TextView tvUName;
    @BindView(R.id.user_drift_iv)
    RoundImageView userDriftHeadIv;
    private ImageView ivBookBg;
    private ImageView ivBookCover;
    private TextView tvBookName;

    boolean showBookQr = true;//是否显示书籍二维码，否则显示共享码

    public static final String EXTRA_BOOK_INFO_TYPE = "book_info_type";

    public static final int TYPE_OWNED = 0xE4;
    /**
     * Values for EXTRA_BOOK_INFO_TYPE. loadBookDetail compares only against TYPE_OWNED, so every
     * other value takes the ISBN path.
     */
    public static final int TYPE_LIBRARY = 0xE5;

    /**
     * View states for switchState. The numbers only need to differ from each other.
     */
    private static final int STATE_CONTENT = 0x19;
    private static final int STATE_ERROR = 0x1A;
    private static final int STATE_LOADING = 0x1D;
    private static final int STATE_EMPTY = 0x1E;
    /**
     * Request code for CommentActivity, matched in onActivityResult.
     */
    private static final int REQUEST_COMMENT = 0xE6;
    /**
     * Tags stored on tvSendBorrow that select its click branch. showPersonalBook sets RECALL_TAG
     * when someone else is borrowing the current user's copy.
     */
    private static final String RECALL_TAG = "recall";
    private static final String ONLY_ONE_TAG = "only_one";
    private TextView tvSendBorrow;

    /**
     * One-based comment page. onLoadMore increments it before requesting, a retry reuses it, and
     * reloads reset it to 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    private boolean isOwner = false;
    /**
     * Stays -1 until a personal copy loads. Value 0 marks a drifting copy, 2 and 3 make the copy
     * unborrowable, and 3 also sets the label text to 召回中.
     */
    private int borrowStatus = -1;

    @Override
    public int getContentId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        llyBar = (LinearLayout) findViewById(R.id.lly_bar);
        tvLookOpac = (TextView) findViewById(R.id.tv_look_opac);
        cvCover = findViewById(R.id.cv_cover);
        ivCover = (ImageView) findViewById(R.id.iv_conver);
        ivSharedNote = (ImageView) findViewId(R.id.iv_shared_note);
        View animaView = findViewById(R.id.fly_anima);
        animaView.setVisibility(View.GONE);
        // Top padding equal to ToastUtils2.getStatusBarHeight keeps the bar's contents below the
        // status bar, whose color setStatusBarColor returns as transparent.
        llyBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        tvTranTitle = (TextView) findViewById(R.id.tv_tran_title);
        vLine = findViewById(R.id.v_line);
        tvTranTitle.setText("书籍详情");
        // The book details are an inflated header of the comment list, so the whole page scrolls
        // as one list with the comments below the header.
        View headView = View.inflate(mContext, R.layout.book_detail_head_layout, null);
        // Binds the @BindView fields against the header rather than the activity layout, because
        // those ids exist only in the header.
        ButterKnife.bind(this, headView);
        tvLabel = (TextView) headView.findViewById(R.id.tv_label);
        tvBookId = (TextView) headView.findViewById(R.id.tv_book_id);
        tvBookId.setVisibility(View.VISIBLE);
        lvCommentResult = (LoadMoreListView) findViewById(R.id.lv_comment_result);
        // Header and footer are added before setAdapter, which ListView required before API 19.
        lvCommentResult.addHeaderView(headView);
        View footView = View.inflate(mContext, R.layout.foot_view, null);
        lvCommentResult.addFooterView(footView);
        tvLabel.setOnClickListener(this);
        bindHeaderViews(headView);
        llyProgressBar = (LinearLayout) findViewId(R.id.lly_progress_bar);
        llyFailLoad = (LinearLayout) findViewId(R.id.lly_faile_load);
        llyIsEmpty = (LinearLayout) findViewId(R.id.lly_is_empty);
        commentList = new ArrayList<>();
        // The adapter shares commentList, so showComments appends to this list and then hands the
        // same instance back to the adapter.
        commentAdapter = new CollectionAdapter(mContext, commentList);
        lvCommentResult.setAdapter(commentAdapter);
    }

    private void bindHeaderViews(View holder) {
        ivBookBg = (ImageView) holder.findViewById(R.id.iv_book_bg);
        ivBookCover = (ImageView) holder.findViewById(R.id.iv_book_conver);
        tvBookName = (TextView) holder.findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) holder.findViewById(R.id.tv_author);
        ratingView = (RatingView) holder.findViewById(R.id.ratingview);
        tvGrade = (TextView) holder.findViewById(R.id.tv_grade);
        tvGradeNum = (TextView) holder.findViewById(R.id.tv_grade_num);
        etvDetailDesc = (ExpandableTextView) holder.findViewById(R.id.etv_detail_desc);
        tvDetailDesc = (TextView) holder.findViewById(R.id.detail_desc_tv);
        btnExpandCollapse = (ImageButton) holder.findViewById(R.id.expand_collapse);
        llyBorrowForFriend = (LinearLayout) holder.findViewById(R.id.lly_borrow_for_friend);
        llyUserInfo = (LinearLayout) holder.findViewById(R.id.lly_user_info);
        userHead1Iv = (RoundImageView) holder.findViewById(R.id.user_head_1_iv);
        userHead2Iv = (RoundImageView) holder.findViewById(R.id.user_head_2_iv);
        userHead3Iv = (RoundImageView) holder.findViewById(R.id.user_head_3_iv);
        rivUserIcon = (RoundImageView) holder.findViewById(R.id.riv_user_icon);
        tvUserName = (TextView) holder.findViewById(R.id.tv_user_name);
        ivSex = (ImageView) holder.findViewById(R.id.iv_sex);
        asvStatus = (AutnStatusView) holder.findViewById(R.id.asv_status);
        tvBorrowTime = (TextView) holder.findViewById(R.id.tv_borrow_time);
        tvSendBorrow = (TextView) holder.findViewById(R.id.tv_send_borrow);
        tvBorrowNote = (TextView) holder.findViewById(R.id.tv_borrow_note);
        llyBookInfo = (LinearLayout) holder.findViewById(R.id.lly_book_info);
        rlyBg = (RelativeLayout) holder.findViewById(R.id.rly_bg);
        tvSchool = (TextView) holder.findViewById(R.id.tv_school);
        llyNotBorrower = (LinearLayout) holder.findViewById(R.id.lly_not_borrower);
        // Same id as llyBorrowForFriend, so both fields refer to one view. One is used for
        // visibility, the other for the click listener and the enabled flag.
        llyBorrowFriendAction = (LinearLayout) holder.findViewById(R.id.lly_borrow_for_friend);
        // Starts hidden; showBorrowers decides whether the no-borrower row appears.
        llyNotBorrower.setVisibility(View.GONE);
        llyBorrowerInfo = (LinearLayout) holder.findViewById(R.id.lly_borrower_info);
        llyNotComment = (LinearLayout) holder.findViewById(R.id.lly_not_comment);
        ivToComment = (ImageView) holder.findViewById(R.id.iv_to_comment);
    }

    @Override
    protected void initData() {
        intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        isLabel = intent.getBooleanExtra("isLabel", false);
        // Any value other than TYPE_OWNED, including the default 0, later takes the ISBN path.
        bookInfoType = intent.getIntExtra(EXTRA_BOOK_INFO_TYPE, 0);
        // Without a book id nothing can be requested, so the error view appears immediately and no
        // loading spinner is shown.
        if (bookId == null) {
            switchState(STATE_ERROR);
        } else {
            switchState(STATE_LOADING);
            loadBookDetail();
        }
    }

    private void loadBookDetail() {
        // Owned mode fetches the personal copy first, and comments plus the ISBN record follow
        // from showPersonalBook once the ISBN is known. Other modes already hold the ISBN in
        // bookId, so they request the ISBN record and the comments side by side.
        if (bookInfoType == TYPE_OWNED) {
            loadPersonalBook();
            tvLookOpac.setVisibility(View.GONE);//藏书模式隐藏查看OPAC的按钮
        } else {
            // The borrower-info block belongs only to a personal copy.
            llyBorrowerInfo.setVisibility(View.GONE);
            loadIsbnBook(bookId);
            // Must be set before loadComments, which reads pendingBookId to build its request.
            pendingBookId = bookId;
            loadComments();
        }
    }

    /**
     * Requests one page of comments for pendingBookId. A status other than 0 only logs; a transport
     * failure marks the list footer failed, and its retry asks for the same page.
     */
    private void loadComments() {
        JSONObject params = new JSONObject();
        // A JSONException from put is only printed, and the request is still sent with whatever
        // fields were added.
        try {
            params.put("bookId", pendingBookId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtils = new HttpUtils();
        RequestParams jsonParams = HttpDealUtils.buildJsonParams(
                HttpDealUtils.getToken(),
                params.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.bookshare.example/stp/comment/list", jsonParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                TestLogger.debug("获取评论信息成功:" + s);
                // The body is parsed into CommentBean. Only status 0 reaches showComments; any
                // other status ends here after the body has been logged.
                CommentBean commentBean = JsonUtil.fromJson(s, CommentBean.class);
                if (commentBean.getStatus() == 0) {
                    showComments(commentBean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                TestLogger.debug("获取评论信息失败:" + s);
                // loadFailed puts the footer into its failed state. The onRetry handler in
                // initListener then calls loadComments again without changing pageNo.
                lvCommentResult.loadFailed();
            }

        });
    }

    /**
     * Appends one page and sets the footer state. With pageSize 10, a page of 10 calls
     * finishLoading so scrolling can request page 2, while a page of 7 calls showNoMore. An empty
     * first page shows the no-comment row, which opens CommentActivity when tapped; an empty later
     * page shows a toast instead.
     */
    protected void showComments(CommentBean commentBean) {
        List<CommentBean.ContentBean> contentBeanList = commentBean.getObj();
        if (contentBeanList == null || contentBeanList.size() == 0) {
            lvCommentResult.showNoMore();
            if (pageNo == 1) {
                llyNotComment.setVisibility(View.VISIBLE);
            } else {
                ToastUtils2.showToast("暂时没有更多评论了!!");
            }
            return;
        }
        llyNotComment.setVisibility(View.GONE);
        commentList.addAll(contentBeanList);
        // The adapter receives the same list instance it already holds, after the new items have
        // been appended.
        commentAdapter.setData(commentList);
        if (contentBeanList.size() < pageSize) {
            //不要再加载评论了
            lvCommentResult.showNoMore();
        } else {
            lvCommentResult.finishLoading();
        }
    }

    /**
     * Shows one of the list, progress, failure or empty views. Error and empty also paint the bar
     * solid white, because the list whose scrolling normally sets the bar's alpha is hidden. Only
     * STATE_EMPTY touches llyIsEmpty.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_ERROR:
                llyBar.setBackgroundColor(getResources().getColor(R.color.white));
                lvCommentResult.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailLoad.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                llyBar.setBackgroundColor(getResources().getColor(R.color.white));
                lvCommentResult.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailLoad.setVisibility(View.GONE);
                llyIsEmpty.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                lvCommentResult.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.VISIBLE);
                llyFailLoad.setVisibility(View.GONE);
                break;
            case STATE_CONTENT:
                lvCommentResult.setVisibility(View.VISIBLE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailLoad.setVisibility(View.GONE);
                break;
        }
    }

    private void renderBookInfo() {
        // A missing book shows the empty view. Otherwise the content appears and the menu button
        // ivAddShelf, which is looked up in initListener, is revealed.
        if (bookInfo == null) {
            switchState(STATE_EMPTY);
            return;
        }
        switchState(STATE_CONTENT);
        ivAddShelf.setVisibility(View.VISIBLE);
        String pic = bookInfo.getPic();
        if (TextUtils.isEmpty(pic)) {
            ivBookCover.setImageResource(R.drawable.book_cover);
            ivBookBg.setImageResource(R.drawable.book_detail_bg);
        } else {
            // Both images load from the picture URL with every "mpic" replaced by "lpic". The
            // cover uses book_cover as placeholder and error image; the background shows the same
            // image with a blur of radius 25.
            String lPic = pic.replace("mpic", "lpic");
            Glide.with(ToastUtils2.appContext).load(lPic).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().
                    into(ivBookCover);
            Glide.with(ToastUtils2.appContext).load(lPic).bitmapTransform(new BlurTransformation(mContext, 25)).error(R.drawable.book_detail_bg).into(ivBookBg);
        }
        tvBookName.setText(bookInfo.getTitle());
        tvAuthor.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));

        // The score is halved for the rating view, so 8.6 gives 4.3. The text keeps one decimal
        // place, so a score of 7 shows as 7.0分.
        ratingView.setRating(bookInfo.getScore() / 2.0F);
        tvGrade.setText(new DecimalFormat("0.0").format(bookInfo.getScore()) + "分");
        tvGradeNum.setText("共" + bookInfo.getCommnetnum() + "次评分");

        String summary = bookInfo.getSummary();
        // An empty or null summary falls back to a fixed "no summary" text after the same prefix.
        if (TextUtils.isEmpty(summary)) {
            etvDetailDesc.setText("简介:  暂无简介");
        } else {
            etvDetailDesc.setText("简介:  " + summary);
        }
    }

    /**
     * Fills the holder row from holderUser, so it must run after showPersonalBook has assigned
     * that field.
     */
    private void renderOwnerInfo() {
        tvUserName.setText(holderUser.getNickname());
        UiHelper.setFemaleGenderIcon(ivSex, holderUser.getSex());
        asvStatus.setStatus(holderUser.getStatus());
        tvSchool.setText(holderUser.getSchool());

        HttpDealUtils.loadRoundImage(rivUserIcon, holderUser.getImg());
    }

    @Override
    protected void initListener() {
        tvLookOpac.setOnClickListener(this);
        tvSendBorrow.setOnClickListener(this);
        tvBorrowNote.setOnClickListener(this);
        llyNotComment.setOnClickListener(this);
        ivToComment.setOnClickListener(this);
        ivSharedNote.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // renderBookInfo calls setVisibility on this view, so it has to be looked up here before
        // any response is rendered.
        ivAddShelf = (ImageView) findViewById(R.id.tv_add_shelf);
        ivAddShelf.setOnClickListener(this);
        llyBorrowFriendAction.setOnClickListener(this);
        // Disabled until showBorrowers enables it, so ReaderInfoActivity cannot be opened before
        // borrowLogs has been built.
        llyBorrowFriendAction.setEnabled(false);
        rivUserIcon.setOnClickListener(this);
        lvCommentResult.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView loadMoreListView) {
                // The page number grows before the request is sent. A failed page keeps that
                // number, and onRetry reuses it.
                pageNo++;
                loadComments();
            }

            @Override
            public void onRetry(LoadMoreListView loadMoreListView) {
                loadComments();
            }

            @Override
            public void onScroll(LoadMoreListView loadMoreListView, int position) {
                // The OPAC button hides when position rises more than 20 above the previous event
                // and shows when it falls more than 20 below it. Smaller moves do neither, so
                // small jitters do not toggle it.
                if (scrollY + 20 < position) {
                    hideLookOpac();
                }
                if (scrollY - 20d > position) {
                    showLookOpac();
                }
                scrollY = position;
                // Below 300 the bar fades in linearly: position 150 gives alpha (int)(150/300*255)
                // = 127, with a white title and light icons. From 300 on the bar is solid white
                // with dark icons and a visible divider line.
                if (position < 300) {
                    llyBar.setBackgroundColor(Color.argb((int) (position / 300f * 255f), 255, 255, 255));
                    tvTranTitle.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.drawable.back_up);
                    ivAddShelf.setImageResource(R.drawable.gengduo);
                    vLine.setVisibility(View.GONE);
                } else {
                    llyBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    tvTranTitle.setTextColor(getResources().getColor(R.color.text_gray_color));
                    ivBack.setImageResource(R.drawable.back_black);
                    ivAddShelf.setImageResource(R.drawable.menu_black);
                    vLine.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps the background view rlyBg as tall as the book-info block. The LayoutParams object
        // is created once and updated in place when the measured height changes.
        llyBookInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            private FrameLayout.LayoutParams layoutParams;

            @Override
            public boolean onPreDraw() {
                int h = llyBookInfo.getMeasuredHeight();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
                } else if (layoutParams.height == h) {
                    return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
                } else {
                    layoutParams.height = h;
                }
                rlyBg.setLayoutParams(layoutParams);
                // Returning true lets the current frame draw in every case.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_opac:
                // The OPAC screen needs the book's id, so the tap does nothing until a book has
                // loaded.
                if (bookInfo == null) {
                    break;
                }
                Intent intent = new Intent(mContext, LibraryCatalogActivity.class);
                intent.putExtra("holdingId", bookInfo.getId());
                startActivity(intent);
                break;
            case R.id.tv_borrow_note:
            case R.id.iv_shared_note:
                // The note text and the shared-note icon both open BorrowNoteActivity with the
                // book, bookId and TYPE_OWNED, whatever mode this page is in.
                Intent intent3 = new Intent(mContext, BorrowNoteActivity.class);
                Bundle bundles = new Bundle();
                bundles.putSerializable("bookInfo", bookInfo);
                intent3.putExtras(bundles);
                intent3.putExtra("bookCode", bookId);
                intent3.putExtra("book_info_type", TYPE_OWNED);
                startActivity(intent3);
                break;
            case R.id.iv_to_comment://写评论
            case R.id.lly_not_comment:
                Intent intent1 = new Intent(mContext, CommentActivity.class);
                intent1.putExtra("bookId", pendingBookId);
                // Started for a result; onActivityResult reloads the page when CommentActivity
                // returns RESULT_OK.
                startActivityForResult(intent1, REQUEST_COMMENT);
                break;
            case R.id.lly_borrow_for_friend:
                Intent intent2 = new Intent(mContext, ReaderInfoActivity.class);
                // Reachable only after showBorrowers has enabled this row, by which time
                // borrowLogs is set.
                intent2.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) borrowLogs);
                intent2.putExtra("bookName", bookInfo.getTitle());
                intent2.putExtra("book", (Parcelable) bookInfo);
                startActivity(intent2);
                break;
            case R.id.tv_add_shelf:
                showShareSheet();
                break;
            case R.id.tv_label:
                showStatusDialog();
                break;
            case R.id.riv_user_icon:
                Intent userIntent = new Intent(mContext, FriendInfoActivity.class);
                userIntent.putExtra("userId", "" + holderUser.getId());
                startActivity(userIntent);
                break;
            case R.id.tv_send_borrow:
                // The tag picks the action: recall the copy from its borrower, refuse a further
                // hand-over, or otherwise confirm a borrow request.
                if (RECALL_TAG.equals(tvSendBorrow.getTag())) {//发起召回的点击事件
                    BookExchangeManager.getInstance(this).recallExchangeWithListener(bookId, recallCallback);
                } else if (ONLY_ONE_TAG.equals(tvSendBorrow.getTag())) {//只允许传递一次
                    ToastUtils2.showToast("该书设置了单次传递,无法再继续传递");
                } else {
                    showBorrowConfirm();
                }
                break;
        }
    }

    /**
     * The three status rows share statusClickListener, which tells them apart by view id.
     * statusDialog is kept in a field so that listener can dismiss it.
     */
    private void showStatusDialog() {
        View statusView = View.inflate(mContext, R.layout.dailog_book_status, null);
        statusView.findViewById(R.id.lly_status_0).setOnClickListener(statusClickListener);
        statusView.findViewById(R.id.lly_status_1).setOnClickListener(statusClickListener);
        statusView.findViewById(R.id.lly_status_2).setOnClickListener(statusClickListener);
        statusDialog = new CustomAlertDialog.Builder(mContext).setTitle("设置书籍漂流状态")
                .setView(statusView)
                .setNegativeButton(R.string.cancel, null).create();
        statusDialog.show();
    }

    /**
     * Dismisses the dialog before any branch runs. Status 0 (drift) goes through a confirmation
     * dialog first, while 1 and 2 are sent to BookExchangeManager.updateBookStatus straight away.
     */
    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            statusDialog.dismiss();
            BookExchangeManager manager = BookExchangeManager.getInstance(BookInfoActivity.this);
            switch (v.getId()) {
                case R.id.lly_status_0:
                    driftStatus = 0;
                    showDriftConfirmDialog();
                    break;
                case R.id.lly_status_1:
                    driftStatus = 1;
                    manager.updateBookStatus("" + bookId, 1);
                    break;
                case R.id.lly_status_2:
                    driftStatus = 2;
                    manager.updateBookStatus("" + bookId, 2);
                    break;
            }
        }
    };

    /**
     * Sends status 0 only when the user confirms the warning; cancelling sends nothing.
     */
    private void showDriftConfirmDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("选择漂流后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BookExchangeManager.getInstance(BookInfoActivity.this).updateBookStatus("" + bookId, 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Item positions depend on two flags. With isLabel set, 0 shows the QR code, 1 adds the book
     * to the collection and 2 posts a borrow request; without it, 0 collects and 1 posts. Owners
     * get a list without the borrow-request item, so that branch is only reached by non-owners.
     */
    private void showShareSheet() {
        String qrLabel;
        // The QR item's label follows showBookQr, matching the payload that showQrCode will
        // encode.
        if (showBookQr) {
            qrLabel = "书籍二维码";
        } else {
            qrLabel = "共享二维码";
        }
        if (isLabel) {
            String[] des;
            if (isOwner) {
                des = new String[]{qrLabel, "加入收藏"};
            } else {
                des = new String[]{qrLabel, "加入收藏", "发布借入需求"};
            }
            new AlertView("提示", null,
                    "取消", null,
                    des, this, AlertView.Style.ActionSheet, new OnItemClickListener() {

                @Override
                public void onItemClick(Object obj, int position) {
                    if (position == 0) {
                        showQrCode();
                    } else if (position == 1) {
                        // Collects by ISBN and title with a first argument of 0, the same call the
                        // sheet without the QR item makes.
                        BookExchangeManager.getInstance(BookInfoActivity.this)
                                .collectBook(0, bookInfo.getIsbn(), bookInfo.getTitle());
                    } else if (position == 2) {
                        showBorrowRequestDialog();
                    }
                }

            }).setCancelable(false).show();
        } else {
            String[] des;
            if (isOwner) {
                des = new String[]{"加入收藏"};
            } else {
                des = new String[]{"加入收藏", "发布借入需求"};
            }
            new AlertView("提示", null,
                    "取消", null,
                    des,
                    this, AlertView.Style.ActionSheet, new OnItemClickListener() {

                @Override
                public void onItemClick(Object obj, int position) {
                    if (position == 0) {
                        BookExchangeManager.getInstance(BookInfoActivity.this)
                                .collectBook(0, bookInfo.getIsbn(), bookInfo.getTitle());
                    } else if (position == 1) {
                        showBorrowRequestDialog();
                    }
                }
            })
                    .setCancelable(false).show();
        }
    }

    /**
     * 显示借入需求发布的对话框
     */
    private void showBorrowRequestDialog() {
        // Prefills the box with a default request. On confirm, the edited text is published
        // through publishRequirement with pendingBookId, type 1 and bookId, and on success
        // borrowCallback opens SharedActivity. Both buttons hide the soft keyboard.
        View view = View.inflate(mContext, R.layout.edit_msg_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_content_msg);
        editText.setText("谁有这本书可以借我看看吗?");
        editText.setHint("附加一句话可以帮助你尽快借到书籍喔");
        new CustomAlertDialog.Builder(mContext).setTitle("添加到我想借的书")
                .setView(view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 发布借入需求
                        dialog.dismiss();
                        ToastUtils2.hideSoftInput(editText);
                        String s = editText.getText().toString();
                        BookExchangeManager.getInstance(BookInfoActivity.this).publishRequirement(pendingBookId, s, 1, borrowCallback, bookId);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils2.hideSoftInput(editText);
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * Builds the QR payload. In owned mode it is "bookId:" plus the id when showBookQr is true, or
     * the share code when it is false; in other modes it is "isbn:" plus bookId. The runnable is
     * called with run() on the current thread, so the bitmap is encoded before qrRunnable is
     * posted.
     */
    private void showQrCode() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                String singleLine;
                if (bookInfoType == TYPE_OWNED) {
                    if (showBookQr) {
                        singleLine = "bookId:" + bookId;
                    } else {
                        singleLine = shareCode;
                    }
                } else {
                    singleLine = "isbn:" + bookId;
                }
                // Encodes at size 300. qrBitmap is the hand-off field that qrRunnable reads.
                qrBitmap = QrCodeEncoder.createQrCode(singleLine, 300);
                ToastUtils2.runOnMainThread(qrRunnable);
            }

        };

        r.run();
    }

    /**
     * Reads qrBitmap, so it must run after showQrCode stores it. The share-code line is shown only
     * when showBookQr is false, the same case in which the QR encodes that code.
     */
    Runnable qrRunnable = new Runnable() {

        @Override
        public void run() {
            View v = View.inflate(mContext, R.layout.dailog_qr_code, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_qr_code);
            TextView tvCode = (TextView) v.findViewById(R.id.tv_code);
            iv.setImageBitmap(qrBitmap);
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText("共享编码:" + shareCode);

            if (showBookQr) {
                tvCode.setVisibility(View.GONE);
            } else {
                tvCode.setVisibility(View.VISIBLE);
            }

            new CustomAlertDialog.Builder(mContext).setTitle("请使用『超级传书』app扫描该二维码").setView(v)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
        }
    };

    /**
     * Enables the borrower row and shows up to three avatars from the merged log list: 5 logs show
     * the first three, and 2 logs hide the third avatar. With no logs, the avatar row hides and
     * the no-borrower note shows unless the copy is drifting. In ISBN mode borrowStatus stays -1,
     * so the note shows.
     */
    private void showBorrowers(List<BorrowLogBean> borrowLog) {
        llyBorrowFriendAction.setEnabled(true);
        mTvThemBorrowHint.setText("向他们发起借阅");
        switch (borrowLog.size()) {
            case 0:
                if (borrowStatus == 0) {
                    llyNotBorrower.setVisibility(View.GONE);
                } else {
                    llyNotBorrower.setVisibility(View.VISIBLE);
                }
                llyBorrowForFriend.setVisibility(View.GONE);
                break;
            case 1:
                HttpDealUtils.loadRoundImage(userHead1Iv, getBorrowerAvatar(borrowLog.get(0)));
                userHead2Iv.setVisibility(View.GONE);
                userHead3Iv.setVisibility(View.GONE);
                break;
            case 2:
                HttpDealUtils.loadRoundImage(userHead1Iv, getBorrowerAvatar(borrowLog.get(0)));
                HttpDealUtils.loadRoundImage(userHead2Iv, getBorrowerAvatar(borrowLog.get(1)));
                userHead3Iv.setVisibility(View.GONE);
                break;
            default:
                HttpDealUtils.loadRoundImage(userHead1Iv, getBorrowerAvatar(borrowLog.get(0)));
                HttpDealUtils.loadRoundImage(userHead2Iv, getBorrowerAvatar(borrowLog.get(1)));
                HttpDealUtils.loadRoundImage(userHead3Iv, getBorrowerAvatar(borrowLog.get(2)));
                break;
        }
    }

    /**
     * Uses the owner's avatar when a log has no borrower.
     */
    private String getBorrowerAvatar(BorrowLogBean log) {
        UserBean borrower;
        borrower = log.getBorrowUser();
        if (borrower == null) {
            borrower = log.getOwner();
        }
        return borrower.getImg();
    }

    /**
     * The dialog text depends on whether the holder is the logged-in user. The confirm button
     * always sends a fixed greeting through sendBorrowMessage, not the dialog text.
     */
    private void showBorrowConfirm() {
        String msg;
        UserBean lastUser = UserManager.getLastUser(mContext);
        if (holderUser.getId() == lastUser.getId()) {
            msg = "让更多的读者向你借此书";
        } else {
            msg = "是否确定发起借阅";
        }
        View view = View.inflate(mContext, R.layout.edit_msg_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_content_msg);
        editText.setText(msg);
        new CustomAlertDialog.Builder(mContext).setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendBorrowMessage("你好,这本书可以借我看看吗");
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils2.hideSoftInput(editText);
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * A user who is not the holder sends the holder an exchange message built as greeting, "|||"
     * and the title in 《》, for example "你好,这本书可以借我看看吗|||《Title》". The holder instead publishes a
     * requirement for the ISBN with type 4, and shareCallback opens SharedActivity.
     */
    private void sendBorrowMessage(String message) {
        TestLogger.debug(bookInfo.getTitle() + "~~~~" + bookInfo.getId());

        BookExchangeManager manager = BookExchangeManager.getInstance(this);
        UserBean user = UserManager.getLastUser(mContext);
        if (holderUser.getId() != user.getId()) {
            StringBuilder sb = new StringBuilder();
            sb.append(message).append("|||").append("《").append(bookInfo.getTitle()).append("》");
            manager.sendExchangeMessage(bookId, holderUser.getId(), sb.toString(), new HttpCallback<BaseBean>() {
                @Override
                public void onSucceed(int requestCode, Response<BaseBean> response) {
                    // The response's obj is read as a Double and truncated by intValue, so 1234.0
                    // becomes borrow id 1234, which is then attached to the chat message.
                    Double aDouble = (Double) response.get().getObj();
                    Double obj = (Double) aDouble;
                    int borrowId = new Double(obj).intValue();
                    sendBorrowRequestMessage(borrowId);
                }

                @Override
                public void onFailed(int requestCode, Response<BaseBean> response) {

                }
            });
        } else {
            manager.publishRequirement(bookInfo.getIsbn(), message, 4, shareCallback, bookId);
        }
    }

    /**
     * Sends a text chat message to the holder's username. It carries the requester's nickname, the
     * book's title, author and ISBN, the cover only when non-null, the borrow id and fixed
     * booktype and ps values. ChatActivity then opens with the holder so the conversation
     * continues there.
     */
    private void sendBorrowRequestMessage(int borrowId) {
        EMMessage msg = EMMessage.createTxtSendMessage("你有一条借阅请求", holderUser.getUname());
        msg.setAttribute("nickname", UserManager.getLastUser(mContext).getNickname());
        msg.setAttribute("bookname", bookInfo.getTitle());
        msg.setAttribute("author", bookInfo.getAuthor());
        if (bookInfo.getPic() != null) {
            msg.setAttribute("bookpic", bookInfo.getPic());
        }
        msg.setAttribute("bookisbn", bookInfo.getIsbn());
        msg.setAttribute("borrowid", borrowId);
        msg.setAttribute("booktype", 1);
        msg.setAttribute("ps", "1");

        ChatMessageSender.send(mContext, msg);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("uname", holderUser.getUname());
        intent.putExtra("nickName", holderUser.getNickname());
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", holderUser);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Once the server accepts the recall, tells the current holder by chat, naming the book title,
     * and shows a success toast. Failures do nothing.
     */
    HttpCallback<BaseBean> recallCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onSucceed(int requestCode, Response<BaseBean> response) {
            EMMessage msg = EMMessage.createTxtSendMessage("你好,我发起召回《" + bookInfo.getTitle() + "》，" +
                    "如果书籍已经看完，我们能约个时间地点把书还给我吗？ヽ(*´∀｀)ノ", holderUser.getUname());
            ChatMessageSender.send(BookInfoActivity.this.mContext, msg);
            ToastUtils2.showToast("发起召回成功");
        }

        @Override
        public void onFailed(int requestCode, Response<BaseBean> response) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new comment was posted, so the loaded comments are dropped and paging restarts at 1.
        // The whole detail reloads, and in owned mode the comments come back only after the
        // personal copy returns.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            commentList.clear();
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

    /**
     * Creates two 500 ms animators that slide the view down by its current height and back.
     * isAnimating turns true when hiding starts and false when showing ends, which gates
     * hideLookOpac and showLookOpac. The height is read when this method runs, so it has to run
     * after layout.
     */
    public void setAnimationView(final View view) {

        hideAnimator = ValueAnimator.ofFloat(0, view.getHeight());
        hideAnimator.setDuration(500);
        hideAnimator.setTarget(view);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });
        showAnimator = ValueAnimator.ofFloat(view.getHeight(), 0);
        showAnimator.setDuration(500);
        showAnimator.setTarget(view);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

        });
    }

    private void hideLookOpac() {
        // Starts a hide only when the button is showing and no hide is running. Both this method
        // and showLookOpac need the animators built by setAnimationView.
        if (!hideAnimator.isRunning() && !isAnimating) {
            hideAnimator.start();
        }
    }

    private void showLookOpac() {
        // Starts a show only when the button is hidden, that is when isAnimating is still true,
        // and no show is running.
        if (!showAnimator.isRunning() && isAnimating) {
            showAnimator.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus means tvLookOpac has been laid out and its height is known, so the
        // animators are built here. They are rebuilt each time focus returns.
        if (hasFocus) {
            setAnimationView(tvLookOpac);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadIsbnBook(String isbn) {
        // The hint reads 加载中... until showBorrowers replaces it. Request code 1 routes the
        // response through onSucceed to showIsbnBook.
        mTvThemBorrowHint.setText("加载中...");
        BeanRequest request = new BeanRequest("https://app.bookshare.example/stp/book/isbn/" + isbn, ISBNBookBean.class);
        RequestManager.getInstance().request(this, 1, request, this, true, false);
    }

    private void loadPersonalBook() {
        // Request code 0; the response object is parsed as a BorrowLogBean for the copy.
        BeanRequest request = new BeanRequest("https://app.bookshare.example/stp/book/personal/" + bookId, BorrowLogBean.class);
        RequestManager.getInstance().request(this, 0, request, this, true, false);
    }

    /**
     * Dispatches on the request code given to RequestManager: 0 is the personal copy, 1 the ISBN
     * record, and 2 shows a borrow-success toast. Only code 0 checks for a null body before using
     * it.
     */
    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        switch (what) {
            case 0:
                BaseBean baseBean = response.get();
                if (baseBean == null) {
                    switchState(STATE_ERROR);
                } else {
                    BorrowLogBean personalBook = (BorrowLogBean) baseBean.getObj();
                    showPersonalBook(personalBook);
                }
                break;
            case 1:
                ISBNBookBean isbnBook = (ISBNBookBean) response.get().getObj();
                showIsbnBook(isbnBook);
                break;
            case 2:
                ToastUtils2.showToast("发起借阅成功");
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A failed personal or ISBN request shows the error view; failures with other codes are
        // ignored.
        switch (what) {
            case 0:
            case 1:
                switchState(STATE_ERROR);
                break;
        }

    }

    /**
     * 显示持有人信息
     */
    private void showPersonalBook(BorrowLogBean personalBook) {
        bookInfo = personalBook.getBook();
        UserBean borrowUser = personalBook.getBorrowUser();
        tvBookId.setVisibility(View.GONE);
        // The holder is the borrower when one exists, otherwise the owner.
        if (borrowUser == null) {
            holderUser = personalBook.getOwner();
        } else {
            holderUser = borrowUser;
        }

        int userId = UserManager.getLastUser(this).getId();
        borrowStatus = personalBook.getBase().getStatus();
        // When the current user holds the copy, the button becomes a pass-on action, the share
        // code is computed, and the QR shows that code only for a drifting copy (status 0).
        if (userId == holderUser.getId()) {
            tvSendBorrow.setText("发布\n传递");
            isOwner = true;

            shareCode = buildShareCode();
            if (borrowStatus == 0) {
                showBookQr = false;
            } else {
                showBookQr = true;
            }

        } else {
            showBookQr = true;
        }
        if (isLabel) {
            tvLabel.setVisibility(View.VISIBLE);
        }
        // A drifting copy hides the borrower blocks and shows the owner in the drifting-user row,
        // whose click opens ownerId's profile.
        if (borrowStatus == 0) {
            llyBorrowerInfo.setVisibility(View.GONE);
            llyBorrowForFriend.setVisibility(View.GONE);

            llyDriftingUser.setVisibility(View.VISIBLE);
            tvUName.setText(personalBook.getOwner().getNickname());
            tvDriftSchool.setText(personalBook.getOwner().getSchool());
            ivSharedNote.setVisibility(View.VISIBLE);
            HttpDealUtils.loadRoundImage(userDriftHeadIv, personalBook.getOwner().getImg());

            ownerId = personalBook.getOwner().getId() + "";
        } else if (borrowStatus == 2 || borrowStatus == 3) {
            tvSendBorrow.setText("不可\n借阅");
            tvSendBorrow.setEnabled(false);
            tvSendBorrow.setBackgroundResource(R.color.gray_normal);
        } else {
            tvSendBorrow.setBackgroundResource(R.color.bar_theme_back);
        }
        if (borrowStatus == 3) {
            tvLabel.setText("召回中");
        }
        // Label and recall rules apply only to the user who owns the copy's record. With no
        // borrower, or with themselves as borrower, the label is editable unless the copy is
        // drifting. With another borrower, the label locks and the button becomes a recall action.
        // This block runs after the status 2 and 3 branch, so a recall re-enables a button that
        // branch disabled.
        if (userId == personalBook.getBase().getUserId()) {
            if (borrowUser == null || borrowUser.getId() == userId) {
                if (borrowStatus == 0) {
                    tvLabel.setEnabled(false);
                } else {
                    tvLabel.setEnabled(true);
                }
            } else {//如果这本书正在被借阅,可以发起召回
                tvLabel.setEnabled(false);
                tvSendBorrow.setText("发起\n召回");
                tvSendBorrow.setEnabled(true);
                tvSendBorrow.setBackgroundResource(R.color.bar_theme_back);
                tvSendBorrow.setTag(RECALL_TAG);
            }
        } else {
            tvLabel.setEnabled(false);
        }

        long borrowTime = personalBook.getBase().getLendTime();
        // A lend time of 0 falls back to the record's creation time.
        borrowTime = borrowTime == 0 ? personalBook.getBase().getCreateTime() : borrowTime;
        long now = System.currentTimeMillis();
        long timeInSecond = now - borrowTime;
        // The difference is in milliseconds and is turned into whole days by integer division:
        // 302,400,000 ms (3.5 days) shows as 3.
        int days = (int) (timeInSecond / 1000 / 24 / 60 / 60);
        tvBorrowTime.setText("已阅读" + days + "天");
        tvBorrowTime.setTextColor(getResources().getColor(R.color.bar_theme_back));
        // setBookStatusText runs last on tvLabel, after the status 3 text set above.
        UiHelper.setBookStatusText(tvLabel, borrowStatus);

        // From here on, comments and borrow requests are keyed by ISBN. The ISBN request that
        // follows fills in the borrower avatars.
        pendingBookId = bookInfo.getIsbn();
        renderBookInfo();
        renderOwnerInfo();
        loadComments();
        loadIsbnBook(bookInfo.getIsbn());
    }

    boolean detailRendered = false;

    /**
     * 显示借阅过的用户信息
     */
    private void showIsbnBook(ISBNBookBean isbnBook) {
        this.isbnBook = isbnBook;
        bookInfo = isbnBook.getBook();
        // The header is rendered here only while detailRendered is false, and bookInfo has just
        // been replaced with the ISBN record's book.
        if (!detailRendered) {
            renderBookInfo();
        }

        List<BorrowLogBean> libBorrowLog = isbnBook.getLibBorrowLog();
        // Library logs are tagged with type 1 and placed first, so each entry in the merged list
        // keeps its source.
        markAsLibraryLogs(libBorrowLog);
        borrowLogs = new ArrayList<>();
        borrowLogs.addAll(libBorrowLog);
        List<BorrowLogBean> personalBorrowLog = isbnBook.getPersonalBorrowLog();
        if (personalBorrowLog != null) {
            // Iterator.remove drops records in place without a ConcurrentModificationException.
            Iterator<BorrowLogBean> iterator = personalBorrowLog.iterator();
            while (iterator.hasNext()) {
                BorrowLogBean next = iterator.next();
                BorrowUserInfo base = next.getBase();
                //状态为 0 或 3 的记录不显示
                if (base != null && (base.getStatus() == 0 || base.getStatus() == 3)) {
                    iterator.remove();
                }
            }
            borrowLogs.addAll(personalBorrowLog);
        }
        showBorrowers(borrowLogs);
    }

    private void markAsLibraryLogs(List<BorrowLogBean> libBorrowLog) {
        for (BorrowLogBean log : libBorrowLog) {
            log.setmType(1);
        }
    }

    /**
     * Public entry that reloads the personal copy. It always takes the owned path, whatever
     * bookInfoType is.
     */
    public void reloadBook() {
        // 评论随书籍重新加载,先清空,否则第一页会追加到旧评论后
        commentList.clear();
        pageNo = 1;
        loadPersonalBook();
    }

    /**
     * On success, opens SharedActivity with the book and type 1; failure does nothing.
     * borrowCallback below behaves the same way.
     */
    HttpCallback<BaseBean> shareCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onSucceed(int requestCode, Response<BaseBean> response) {
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", bookInfo);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFailed(int requestCode, Response<BaseBean> response) {

        }
    };

    HttpCallback<BaseBean> borrowCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onSucceed(int requestCode, Response<BaseBean> response) {
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", bookInfo);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFailed(int requestCode, Response<BaseBean> response) {

        }
    };

    /**
     * Opens the owner's profile from the drifting-user row. showPersonalBook sets ownerId for a
     * drifting copy, the same case in which it makes that row visible.
     */
    @OnClick(R.id.rly_access)
    public void onClick() {
        Intent intent = new Intent(mContext, FriendInfoActivity.class);
        intent.putExtra("userId", ownerId);
        startActivity(intent);
    }

    // 由书籍 id 生成共享编码
    public String buildShareCode() {
        // Parses bookId as a decimal int and passes its lowercase hex to BookCodeConverter, so
        // "255" becomes "ff" before encoding. A non-numeric or out-of-range id throws
        // NumberFormatException, and a null id returns null.
        if (bookId != null) {
            BookCodeConverter bcf = new BookCodeConverter("readshare.example", 8, "abcdefghijklmnopqrstuvwxyz1234567890");
            String hexFromDecimal = Integer.toHexString(Integer.parseInt(bookId));
            return bcf.encodeHex(hexFromDecimal);
        }
        return null;
    }
}
