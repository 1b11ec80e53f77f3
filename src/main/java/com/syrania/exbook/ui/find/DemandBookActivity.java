/*
 * Shows one book's detail screen: cover, rating, summary, the copy's holder, the users who asked
 * to borrow it, and a paged comment list whose header holds all of that. The launching intent
 * picks the path. With INFO_TYPE_KEY set to TYPE_MY_BOOK, bookId names a personal copy; it is
 * fetched first as request 0, and bindBorrowLog then loads the comments and the ISBN record
 * (request 1). Any other type treats bookId as an ISBN and fetches the ISBN record and the
 * comments directly, and both paths fetch the borrow-request list for the avatars. Results fill
 * shared fields such as bookInfo, ownerUser, borrowStatus and isbnBookBean, which the click
 * handlers, menu and QR dialog read later, while scrolling fades the title bar in and slides the
 * catalog button.
 */
package com.syrania.exbook.ui.find;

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
import android.view.ViewGroup;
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
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CollectionAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowUserInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.ISBNBookBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.book.BorrowerActivity;
import com.syrania.exbook.ui.book.CommentActivity;
import com.syrania.exbook.ui.book.LibraryCatalogActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.BookCodeConverter;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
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
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for header and bar views and as the HttpCallback for request
 * codes 0 (personal copy), 1 (ISBN record) and 2 (toast only); borrow-list, recall and share
 * results go to separate listener fields.
 */
public class DemandBookActivity extends BaseActivity implements View.OnClickListener,HttpCallback<BaseBean> {
    /**
     * Intent extra read in initData; an absent extra gives 0, which is not TYPE_MY_BOOK, so the
     * ISBN path runs.
     */
    public static final String INFO_TYPE_KEY = "book_info_type";
    public static final int TYPE_MY_BOOK = 0xe4;
    public static final int TYPE_OTHER_BOOK = 0xe5;
    /**
     * View states for switchState; only these four values change any visibility.
     */
    private static final int STATE_CONTENT = 0x19;
    private static final int STATE_ERROR = 0x1a;
    private static final int STATE_LOADING = 0x1d;
    private static final int STATE_EMPTY = 0x1e;

    /**
     * Request code for CommentActivity; onActivityResult reloads comments from page 1 when it
     * returns RESULT_OK.
     */
    private static final int REQUEST_COMMENT = 0xe6;
    /**
     * Tag put on tvSendBorrow by bindBorrowLog so that onClick sends a recall instead of opening
     * the borrow confirmation.
     */
    private static final String TAG_RECALL = "recall";
    private static final String TAG_ONLY_ONE = "only_one";

    private ImageView bookBgIv, bookCoverIv;
    private TextView bookNameTv, authorTv;
    private RatingView ratingView;
    private TextView tvGrade, tvGradeNum;
    private ExpandableTextView etvDetailDesc;
    private TextView tvDetailDesc;
    private ImageButton btnExpandCollapse;
    private LinearLayout llyBorrowForFriend;
    private LinearLayout llyUserInfo;
    private RoundImageView userHead1Iv, userHead2Iv, userHead3Iv;
    private RoundImageView userIconIv;
    private TextView tvNickname;
    private ImageView ivSex;
    private AutnStatusView autnStatusView;
    private TextView tvBorrowTime;
    private TextView tvSendBorrow;
    private TextView tvBorrowNote;
    private LoadMoreListView commentListView;
    private LinearLayout llyProgressBar;
    private LinearLayout llyFailedLoad;
    /**
     * ISBN used for comment requests, the comment screen and requirement publishing; set from
     * bookId on the ISBN path, or from the loaded copy's book on the personal path.
     */
    private String bookIsbn;
    /**
     * Book shown in the header; replaced by bindBorrowLog and again by bindIsbnBook, and its id
     * and type are overwritten by startChat.
     */
    private BookInfo bookInfo;
    /**
     * ISBN record holding the library and personal borrow logs; null until request 1 succeeds, and
     * sendBorrowNotice does nothing while it is null.
     */
    private ISBNBookBean isbnBookBean;
    private List<CommentBean.ContentBean> commentList;
    private CollectionAdapter commentAdapter;
    private HttpUtils httpUtils;
    private String bookId;
    private CustomAlertDialog alertDialog;
    private TextView tvBookId;
    private ImageView ivSharedNote;
    private TextView tvTitle;
    private ImageView ivBack;
    private View vLine;
    private boolean isLabel;
    private TextView tvUserLabel;
    private String pendingBookId;
    private LinearLayout llyEmpty;
    private LinearLayout llyBookInfo;
    private LinearLayout barLayout;
    private RelativeLayout rlyBg;
    private TextView tvSchool;
    private LinearLayout llyNotBorrower;
    private LinearLayout llyBorrowerInfo;
    private LinearLayout llyNotComment;
    private ImageView ivToComment;
    private TextView tvLookOpac;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private LinearLayout llyBorrowForFriendBtn;
    private ImageView ivAddShelf;
    private View cvCover, viewExtraOne, viewExtraTwo;
    private ImageView ivCover;
    private TextView tvLabel;

    private Intent intent;
    /**
     * Holder shown in the user row: first the intent's user extra, then, on the personal path, the
     * copy's borrower or, if there is none, its owner.
     */
    private UserBean ownerUser;
    /**
     * Handed from showQrCode to qrRunnable through this field.
     */
    private Bitmap qrBitmap;
    /**
     * Chooses the QR content and the menu title: true encodes the book id, false the share code;
     * bindBorrowLog sets it false only when the viewer holds a copy whose status is 0.
     */
    boolean showBookCode = true;
    /**
     * Comment page, counted from 1; onLoadMore increments it and onActivityResult resets it.
     */
    int pageNo = 1;
    int pageSize = 10;
    int commentTotal;
    /**
     * True once bindBorrowLog finds the viewer is the holder; it drops the third menu entry.
     */
    private boolean isOwner = false;
    /**
     * Built by buildShareCode only when the viewer holds the copy; shown in the QR dialog when
     * showBookCode is false.
     */
    String shareCode;
    String ownerId;
    /**
     * Status of the personal copy; it stays -1 on the ISBN path, so the status checks there match
     * no branch.
     */
    private int borrowStatus = -1;
    /**
     * Last offset reported by onScroll, compared with the next one against the 20px threshold.
     */
    int scrollY;
    private int infoType;

    /**
     * These views belong to the drifting-holder panel and are bound by ButterKnife from the
     * inflated header view in initView, not from the activity layout.
     */
    @BindView(R.id.lly_drifting_user)
    LinearLayout llyDriftingUser;
    @BindView(R.id.tv_u_name)
    TextView tvUName;
    @BindView(R.id.user_drift_iv)
    RoundImageView userDriftHeadIv;
    @BindView(R.id.tv_drift_school)
    TextView tvDriftSchool;
    @BindView(R.id.tv_hint_borrow)
    TextView mTvThemBorrowHint;

    /**
     * Borrow requests from loadBorrowList; passed on to BorrowerActivity.
     */
    private List<RequestMsgBean> requestMsgs;

    /**
     * Library logs followed by the personal logs that pass the filter, rebuilt on each
     * bindIsbnBook.
     */
    private List<BorrowLogBean> borrowLogs;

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
        barLayout = (LinearLayout) findViewById(R.id.lly_bar);
        tvLookOpac = (TextView) findViewById(R.id.tv_look_opac);
        cvCover = findViewById(R.id.cv_cover);
        ivCover = (ImageView) findViewById(R.id.iv_conver);
        ivSharedNote = ((ImageView) findViewId(R.id.iv_shared_note));
        findViewById(R.id.fly_anima).setVisibility(View.GONE);
        // Pads the bar by the status bar height so its icons sit below it; this pairs with the
        // transparent color returned by setStatusBarColor.
        barLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        tvTitle = ((TextView) findViewById(R.id.tv_tran_title));
        vLine = findViewById(R.id.v_line);
        tvTitle.setText("书籍详情");
        // Book details live in a list header so they scroll together with the comments; binding
        // the header through ButterKnife also wires the @BindView fields and the @OnClick
        // drift-avatar handler.
        View view = View.inflate(mContext, R.layout.book_detail_head_layout, null);
        ButterKnife.bind(this, view);
        tvLabel = ((TextView) view.findViewById(R.id.tv_label));
        tvBookId = ((TextView) view.findViewById(R.id.tv_book_id));

        commentListView = (LoadMoreListView) findViewById(R.id.lv_comment_result);
        commentListView.addHeaderView(view);
        View footView = View.inflate(mContext, R.layout.foot_view, null);
        commentListView.addFooterView(footView);



        tvLabel.setOnClickListener(this);
        bindHeadViews(view);


        llyProgressBar = ((LinearLayout) findViewId(R.id.lly_progress_bar));
        llyFailedLoad = ((LinearLayout) findViewId(R.id.lly_faile_load));
        llyEmpty = ((LinearLayout) findViewId(R.id.lly_is_empty));
        // The adapter gets the same list that showComments appends to, and setData is called again
        // after each append.
        commentList = new ArrayList<>();
        commentAdapter = new CollectionAdapter(mContext, commentList);
        commentListView.setAdapter(commentAdapter);

    }

    /**
     * Looks up the remaining header views by id on the inflated header, so these ids must exist in
     * book_detail_head_layout. llyBorrowForFriend and llyBorrowForFriendBtn resolve to the same
     * view, shown here and hidden later when there are no requests.
     */
    private void bindHeadViews(View view) {
        bookBgIv = ((ImageView) view.findViewById(R.id.iv_book_bg));
        bookCoverIv = ((ImageView) view.findViewById(R.id.iv_book_conver));
        bookNameTv = ((TextView) view.findViewById(R.id.tv_book_name));
        authorTv = ((TextView) view.findViewById(R.id.tv_author));
        ratingView = ((RatingView) view.findViewById(R.id.ratingview));
        tvGrade = ((TextView) view.findViewById(R.id.tv_grade));
        tvGradeNum = ((TextView) view.findViewById(R.id.tv_grade_num));
        etvDetailDesc = ((ExpandableTextView) view.findViewById(R.id.etv_detail_desc));
        tvDetailDesc = ((TextView) view.findViewById(R.id.detail_desc_tv));
        btnExpandCollapse = ((ImageButton) view.findViewById(R.id.expand_collapse));
        llyBorrowForFriend = ((LinearLayout) view.findViewById(R.id.lly_borrow_for_friend));
        llyBorrowForFriend.setVisibility(View.VISIBLE);
        llyUserInfo = ((LinearLayout) view.findViewById(R.id.lly_user_info));
        userHead1Iv = ((RoundImageView) view.findViewById(R.id.user_head_1_iv));
        userHead2Iv = ((RoundImageView) view.findViewById(R.id.user_head_2_iv));
        userHead3Iv = ((RoundImageView) view.findViewById(R.id.user_head_3_iv));
        userIconIv = ((RoundImageView) view.findViewById(R.id.riv_user_icon));
        tvNickname = ((TextView) view.findViewById(R.id.tv_user_name));
        ivSex = ((ImageView) view.findViewById(R.id.iv_sex));
        autnStatusView = ((AutnStatusView) view.findViewById(R.id.asv_status));
        tvUserLabel = ((TextView)view.findViewById(R.id.tv_user_label));
        tvBorrowTime = ((TextView) view.findViewById(R.id.tv_borrow_time));
        tvSendBorrow = ((TextView) view.findViewById(R.id.tv_send_borrow));
        tvBorrowNote = ((TextView) view.findViewById(R.id.tv_borrow_note));

        llyBookInfo = ((LinearLayout) view.findViewById(R.id.lly_book_info));
        rlyBg = ((RelativeLayout) view.findViewById(R.id.rly_bg));
        tvSchool = ((TextView) view.findViewById(R.id.tv_school));
        llyNotBorrower = ((LinearLayout) view.findViewById(R.id.lly_not_borrower));
        llyBorrowForFriendBtn = ((LinearLayout) view.findViewById(R.id.lly_borrow_for_friend));
        llyNotBorrower.setVisibility(View.GONE);
        llyBorrowerInfo = ((LinearLayout) view.findViewById(R.id.lly_borrower_info));
        llyNotComment = ((LinearLayout) view.findViewById(R.id.lly_not_comment));
        ivToComment = ((ImageView) view.findViewById(R.id.iv_to_comment));
    }

    @Override
    protected void initData() {
        intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        isLabel = intent.getBooleanExtra("isLabel", false);
        ownerUser = ((UserBean) intent.getExtras().getParcelable("user"));
        showUserInfo();

        infoType = intent.getIntExtra(INFO_TYPE_KEY, 0);
        if (bookId == null) {
            switchState(STATE_ERROR);
        } else {
            switchState(STATE_LOADING);
            loadBookInfo();
            loadBorrowList();
        }
    }


    /**
     * Also rerun after a comment is posted. The personal path loads only the copy, and
     * bindBorrowLog later loads the comments and ISBN record; the other path hides the borrow
     * note, relabels the send button, uses bookId as the ISBN and loads the comments at once.
     */
    private void loadBookInfo() {
        if (infoType == TYPE_MY_BOOK) {
            loadPersonalBook();
            tvLookOpac.setVisibility(View.GONE);
        } else {
            tvBorrowNote.setVisibility(View.GONE);
            tvSendBorrow.setText("借书\n给TA");
            tvUserLabel.setText("发起借阅者");
            loadIsbnBook(bookId);
            bookIsbn=bookId;
            loadComments();
        }

    }

    /**
     * Requests up to 100 borrow requests in one page, using bookId as the search keyword. Results
     * go to borrowerListener rather than to this activity's onSucceed, so request code 0 here does
     * not clash with the personal-copy request.
     */
    private void loadBorrowList() {
        BeanListRequest borrowListRequest = new BeanListRequest("https://app.readshare.example/stp/requirement/borrow_list", RequestMethod.POST, RequestMsgBean.class);
        JSONObject object = new JSONObject();
        try {
            object.put("keyword", bookId);
            object.put("pageNo", 1);
            object.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        borrowListRequest.setJsonBody(object);
        RequestManager.getInstance().request(this, 0, borrowListRequest, borrowerListener, true, false);
    }

    /**
     * A failed borrow-list request changes nothing, so the borrowers button stays disabled as
     * initListener left it.
     */
    HttpCallback<BaseListBean> borrowerListener = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            requestMsgs = response.get().getObj();
            showBorrowers(requestMsgs);
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {

        }
    };

    /**
     * Posts the current bookIsbn, page and token through xUtils rather than the request manager; a
     * reply whose status is not 0 is dropped, and a failure is only logged.
     */
    private void loadComments() {
        JSONObject object = new JSONObject();
        try {
            object.put("bookId", bookIsbn);
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpUtils = new HttpUtils();
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), object.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.readshare.example/stp/comment/list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String msg = responseInfo.result;
                TestLogger.debug("获取评论信息成功:" + msg);
                CommentBean commentBean = JsonUtil.fromJson(msg, CommentBean.class);
                if (commentBean.getStatus() == 0) {
                    showComments(commentBean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                TestLogger.debug("获取评论信息失败:" + s);
            }
        });

    }

    /**
     * Appends one page. An empty page ends load-more, showing the no-comment panel on page 1 and a
     * toast on later pages. Example with pageSize 10: a page of 10 items keeps load-more open, a
     * page of 4 ends it.
     */
    protected void showComments(CommentBean commentBean) {

        List<CommentBean.ContentBean> contentlis = commentBean.getObj();
        if (contentlis == null || contentlis.size() == 0) {
            commentListView.showNoMoreData();
            if (pageNo == 1) {
                llyNotComment.setVisibility(View.VISIBLE);
            } else {
                ToastUtils2.showToast("暂时没有更多评论了!!");
            }
        } else {
            llyNotComment.setVisibility(View.GONE);
            commentList.addAll(contentlis);
            commentAdapter.setData(commentList);
            // a short page means the last page has been reached
            if (contentlis.size() < pageSize) {
                commentListView.showNoMoreData();
            } else {
                commentListView.finishLoadMore();
            }

        }


    }

    /**
     * Toggles the list, progress and failure panels. Error and empty also paint the bar white,
     * because its background otherwise follows the list's scroll offset and the list is hidden.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_CONTENT:
                commentListView.setVisibility(View.VISIBLE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailedLoad.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                barLayout.setBackgroundColor(getResources().getColor(R.color.white));
                commentListView.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailedLoad.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                commentListView.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.VISIBLE);
                llyFailedLoad.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                barLayout.setBackgroundColor(getResources().getColor(R.color.white));
                commentListView.setVisibility(View.GONE);
                llyProgressBar.setVisibility(View.GONE);
                llyFailedLoad.setVisibility(View.GONE);
                llyEmpty.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Null bookInfo shows the empty state; otherwise it shows the content and fills the header.
     * ivAddShelf is assigned in initListener, so that must have run before any response arrives.
     */
    private void showBookDetail() {
        if (bookInfo == null) {
            switchState(STATE_EMPTY);
        } else {
            switchState(STATE_CONTENT);
            ivAddShelf.setVisibility(View.INVISIBLE);
            String pic = bookInfo.getPic();
            if (TextUtils.isEmpty(pic)) {
                bookCoverIv.setImageResource(R.drawable.book_cover);
                bookBgIv.setImageResource(R.drawable.book_detail_bg);
            } else {
                // use the large cover instead of the medium one
                String coverUrl = pic.replace("mpic", "lpic");
                // The same cover URL loads twice: plain into the cover view, and blurred with
                // radius 25 into the background; each falls back to a bundled drawable on error.
                Glide.with(ToastUtils2.appContext).load(coverUrl).placeholder(R.drawable.book_cover)
                        .error(R.drawable.book_cover).crossFade().into(bookCoverIv);

                Glide.with(ToastUtils2.appContext).load(coverUrl).bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 25)).error(R.drawable.book_detail_bg).into(bookBgIv);
            }

            bookNameTv.setText(bookInfo.getTitle());
            authorTv.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
            // The score is halved for the star view and printed with one decimal: a score of 8.6
            // gives 4.3 stars and the text 8.6 followed by the unit.
            ratingView.setRating(((float) bookInfo.getScore() / 2));
            tvGrade.setText(new DecimalFormat("0.0").format(bookInfo.getScore()) + "分");
            tvGradeNum.setText("共" + bookInfo.getCommnetnum() + "次评分");

            String summary = bookInfo.getSummary();
            if (TextUtils.isEmpty(summary)) {
                etvDetailDesc.setText("简介:  " + "暂无简介");
            } else {
                etvDetailDesc.setText("简介:  " + summary);
            }
        }

    }

    /**
     * Fills the holder row, including the time text, from ownerUser; it runs from initData with
     * the intent's user and again at the end of bindBorrowLog.
     */
    private void showUserInfo() {
        tvNickname.setText(ownerUser.getNickname());
        UiHelper.setFemaleGenderIcon(ivSex, ownerUser.getSex());
        autnStatusView.setStatus(ownerUser.getStatus());
        tvSchool.setText(ownerUser.getSchool());
        HttpDealUtils.loadRoundImage(userIconIv, ownerUser.getImg());
        tvBorrowTime.setText("发布于 " + HttpDealUtils.formatTimestamp(ownerUser.getCreatetime(), "MM-dd HH:mm"));
        tvBorrowTime.setTextColor(getResources().getColor(R.color.bar_theme_back));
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
        ivAddShelf = (ImageView) findViewById(R.id.tv_add_shelf);

        ivAddShelf.setOnClickListener(this);
        llyBorrowForFriendBtn.setOnClickListener(this);
        llyBorrowForFriendBtn.setEnabled(false);

        userIconIv.setOnClickListener(this);
        // onRefresh asks for the current pageNo again, and showComments appends whatever comes
        // back.
        commentListView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView view) {
                pageNo++;
                loadComments();
            }


            @Override
            public void onRefresh(LoadMoreListView view) {
                loadComments();
            }

            @Override
            public void onScroll(LoadMoreListView view, int currentY) {

                // A move of more than 20px down the list starts the show animator, and more than
                // 20px up starts the hide animator; smaller moves only update scrollY. Example:
                // from 100 to 130 shows, and from 100 to 110 does neither.
                if (scrollY + 20 < currentY) {
                    startShowAnimation();
                } else if (scrollY - 20 > currentY) {
                    startHideAnimation();
                }
                scrollY = currentY;

                // fade the title bar in over the first 300px of scrolling
                if (scrollY < 300) {
                    // Example: at scrollY 150 the alpha is (int)(255 * 0.5) = 127, a half-opaque
                    // white bar. From 300 on, the bar is fully white, the icons switch to dark
                    // variants and the divider shows.
                    barLayout.setBackgroundColor(Color.argb((int) (255 * (scrollY / 300f)), 255, 255, 255));
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.drawable.back_up);
                    ivAddShelf.setImageResource(R.drawable.gengduo);
                    vLine.setVisibility(View.GONE);

                } else {
                    barLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    tvTitle.setTextColor(getResources().getColor(R.color.text_gray_color));
                    ivBack.setImageResource(R.drawable.back_black);
                    ivAddShelf.setImageResource(R.drawable.menu_black);
                    vLine.setVisibility(View.VISIBLE);
                }

            }
        });

        // Keeps the blurred background the same height as the info block after each layout pass.
        // The params object is created on the first pass and reused after that, and returning true
        // lets every draw proceed.
        llyBookInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private FrameLayout.LayoutParams layoutParams;

            @Override
            public boolean onPreDraw() {
                int height = llyBookInfo.getMeasuredHeight();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (layoutParams.height == height) {
                    return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
                } else {
                    layoutParams.height = height;
                }
                rlyBg.setLayoutParams(layoutParams);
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
            case R.id.tv_borrow_note:
            case R.id.iv_shared_note:
                // Opens the borrow notes with the current bookInfo and bookId, always marked as
                // TYPE_MY_BOOK.
                Intent intent0 = new Intent(mContext, BorrowNoteActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("bookInfo", bookInfo);
                intent0.putExtras(bundle0);
                intent0.putExtra("bookCode", bookId);
                intent0.putExtra(INFO_TYPE_KEY, TYPE_MY_BOOK);
                this.startActivity(intent0);
                break;
            case R.id.tv_add_shelf:
                showMoreMenu();
                break;
            case R.id.tv_look_opac:
                if (bookInfo == null) {
                    break;
                }
                Intent intent1 = new Intent(mContext, LibraryCatalogActivity.class);
                // Passes bookInfo's id, which startChat may already have overwritten with a
                // barcode or copy id.
                intent1.putExtra("holdingId", bookInfo.getId());
                startActivity(intent1);
                break;
            case R.id.lly_borrow_for_friend:
                // Sends the borrow requests and the ISBN record, which is still null if request 1
                // has not finished.
                Intent intent2 = new Intent(mContext, BorrowerActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) requestMsgs);
                bundle1.putParcelable("book", isbnBookBean);
                intent2.putExtras(bundle1);
                startActivity(intent2);
                break;
            case R.id.riv_user_icon:
                Intent intent3 = new Intent(mContext, FriendInfoActivity.class);
                intent3.putExtra("userId", "" + ownerUser.getId());
                startActivity(intent3);
                break;
            case R.id.tv_send_borrow:
                // bindBorrowLog tags the button for recall when the viewer's lent book is held by
                // someone else; otherwise it confirms a borrow.
                if (TAG_RECALL.equals(tvSendBorrow.getTag())) {
                    BookExchangeManager.getInstance(this).recallExchangeWithListener(bookId, recallListener);
                } else {
                    confirmBorrow();
                }
                break;
            case R.id.iv_to_comment:
            case R.id.lly_not_comment:

                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("bookId", bookIsbn);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
        }
    }

    /**
     * After confirmation, asks BookExchangeManager to set this copy's status to 0; cancel does
     * nothing.
     */
    private void showDriftDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("选择漂流后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BookExchangeManager.getInstance(DemandBookActivity.this).updateBookStatus(bookId + "", 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Item positions are fixed: 0 shows the QR code, 1 collects the book by ISBN and title, and 2,
     * present only when the viewer is not the holder, publishes a borrow request. Collecting needs
     * bookInfo to be loaded.
     */
    private void showMoreMenu() {
        String title = null;
        if (showBookCode) {
            title = "书籍二维码";
        } else {
            title = "共享二维码";
        }
        String[] menu = isOwner ? new String[]{title, "加入收藏"} : new String[]{title, "加入收藏", "发布借入需求"};

        new AlertView("提示", null, "取消", null, menu,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    showQrCode();
                } else if (position == 1) {
                    BookExchangeManager.getInstance(DemandBookActivity.this)
                            .collectBook(0, bookInfo.getIsbn(), bookInfo.getTitle());
                } else if (position == 2) {
                    showRequestDialog();
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Prefills a request message. Confirm hides the keyboard and publishes the message for
     * bookIsbn with type 1, and shareListener handles success.
     */
    private void showRequestDialog() {
        View view = View.inflate(mContext, R.layout.edit_msg_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_content_msg);
        editText.setText("谁有这本书可以借我看看吗?");
        editText.setHint("附加一句话可以帮助你尽快借到书籍喔");
        new CustomAlertDialog.Builder(mContext).setTitle("添加到我想借的书").
                setContentView(view).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ToastUtils2.hideKeyboard(editText);
                String msg = editText.getText().toString();
                BookExchangeManager.getInstance(DemandBookActivity.this)
                        .publishRequirement(bookIsbn, msg, 1, shareListener, bookId);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils2.hideKeyboard(editText);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The server tells the holder of the recall; a refusal is shown by the request layer.
     */
    HttpCallback<BaseBean> recallListener = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            ToastUtils2.showToast("发起召回成功");
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };

    /**
     * After a requirement is published, opens SharedActivity with type 1 and the current bookInfo;
     * failures are ignored.
     */
    HttpCallback<BaseBean> shareListener = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", bookInfo);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };

    /**
     * Picks the QR content. The personal path uses bookId: plus bookId, or the share code when
     * showBookCode is false; the ISBN path uses isbn: plus bookId. The runnable runs directly on
     * the calling thread, stores a 300px bitmap in qrBitmap and posts qrRunnable to show it.
     */
    private void showQrCode() {
        new Runnable() {
            @Override
            public void run() {
                String bookCode = null;
                if (infoType == TYPE_MY_BOOK) {
                    bookCode = showBookCode ? "bookId:" + bookId : shareCode;
                } else {
                    bookCode = "isbn:" + bookId;
                }
                qrBitmap = QrCodeEncoder.encode(bookCode, 300);
                ToastUtils2.postRunnable(qrRunnable);
            }
        }.run();

    }

    /**
     * Shows qrBitmap in a dialog; the share-code text is hidden when showBookCode is true, so it
     * appears only beside the share-code QR.
     */
    Runnable qrRunnable = new Runnable() {
        @Override
        public void run() {
            View view = View.inflate(mContext, R.layout.dailog_qr_code, null);
            ImageView qrImageView = (ImageView) view.findViewById(R.id.iv_qr_code);
            TextView codeTv = (TextView) view.findViewById(R.id.tv_code);
            qrImageView.setImageBitmap(qrBitmap);
            codeTv.setVisibility(View.VISIBLE);
            codeTv.setText("共享编码:" + shareCode);

            if (showBookCode) {
                codeTv.setVisibility(View.GONE);
            } else {
                codeTv.setVisibility(View.VISIBLE);
            }
            CustomAlertDialog qrDialog = new CustomAlertDialog.Builder(mContext)
                    .setTitle("请使用『阅享』app扫描该二维码")
                    .setContentView(view)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, null).create();
            qrDialog.show();
        }
    };


    /**
     * Enables the borrowers button and fills up to three avatars. Zero requests hide the whole
     * row, and one or two hide the unused slots. More than three show only the first three, so
     * five requests show avatars 1 to 3.
     */
    private void showBorrowers(List<RequestMsgBean> data) {
        llyBorrowForFriendBtn.setEnabled(true);
        mTvThemBorrowHint.setText("他们想要借此书");
        switch (data.size()) {
            case 0:
                // With a copy at status 0, the not-borrower panel is also kept hidden.
                if (borrowStatus == 0) {
                    llyNotBorrower.setVisibility(View.GONE);
                }
                llyBorrowForFriend.setVisibility(View.GONE);
                break;
            case 1:
                HttpDealUtils.loadRoundImage(userHead1Iv, getAvatarUrl(data.get(0)));
                userHead2Iv.setVisibility(View.GONE);
                userHead3Iv.setVisibility(View.GONE);

                break;
            case 2:
                HttpDealUtils.loadRoundImage(userHead1Iv, getAvatarUrl(data.get(0)));
                HttpDealUtils.loadRoundImage(userHead2Iv, getAvatarUrl(data.get(1)));
                userHead3Iv.setVisibility(View.GONE);
                break;
            default:
                HttpDealUtils.loadRoundImage(userHead1Iv, getAvatarUrl(data.get(0)));
                HttpDealUtils.loadRoundImage(userHead2Iv, getAvatarUrl(data.get(1)));
                HttpDealUtils.loadRoundImage(userHead3Iv, getAvatarUrl(data.get(2)));

                break;
        }
    }

    /**
     * Requires every request to carry a user.
     */
    private String getAvatarUrl(RequestMsgBean requestMsgBean) {
        return requestMsgBean.getUser().getImg();
    }



    /**
     * Asks for confirmation before sendBorrowNotice; cancel only closes the dialog.
     */
    private void confirmBorrow() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("是否通知书友向你借书")
                .setPositiveButton(com.syrania.exbook.R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendBorrowNotice();
                    }
                }).setNegativeButton(com.syrania.exbook.R.string.cancel, null).create().show();


    }

    /**
     * Looks for a copy of this book held by the current user, so that it can be offered to
     * ownerUser in chat. A log entry's holder is its borrowUser, or its owner when nobody borrowed
     * it. Library logs are searched before personal ones: a library match chats with type 1 and
     * the barcode, a personal match with type 0 and the copy id. With no match, or no logs at all,
     * a toast asks the user to upload the book first.
     */
    private void sendBorrowNotice() {
        UserBean currentUser = DbHelper.getLastUser(mContext);
        int currentUserId = currentUser.getId();
        // Matching user names mean the viewer is the holder, so nothing is sent.
        if (ownerUser.getUname().equals(currentUser.getUname())) {
            ToastUtils2.showToast("不能传书给自己喔");
        } else {
            // The logs come from the ISBN record, so nothing happens until request 1 has
            // succeeded.
            if (isbnBookBean == null) {
                return;
            }
            ArrayList<BorrowLogBean> libList = isbnBookBean.getLibBorrowLog();
            List<BorrowLogBean> personalList = isbnBookBean.getPersonalBorrowLog();
            if (libList != null) {
                for (BorrowLogBean bookItem : libList) {
                    UserBean borrowUser = bookItem.getBorrowUser();
                    if (borrowUser == null) {
                        borrowUser = bookItem.getOwner();
                    }
                    if (currentUserId == borrowUser.getId()) {
                        startChat(1, bookItem.getBase().getBarcode());

                        return;
                    }

                }

                if (personalList != null) {
                    for (BorrowLogBean bookItem : personalList) {
                        UserBean fromUser = bookItem.getBorrowUser();
                        if (fromUser == null) {
                            fromUser = bookItem.getOwner();
                        }
                        if (currentUserId == fromUser.getId()) {
                            startChat(0, "" + bookItem.getBase().getId());

                            return;
                        }
                    }
                    ToastUtils2.showToast("您书架暂无此书,请先上传");
                    return;
                }

                ToastUtils2.showToast("您书架暂无此书,请先上传");
                return;
            }

            if (personalList != null) {
                for (BorrowLogBean bookItem : personalList) {
                    UserBean fromUser = bookItem.getBorrowUser();
                    if (fromUser == null) {
                        fromUser = bookItem.getOwner();
                    }
                    if (currentUserId == fromUser.getId()) {
                        startChat(0, "" + bookItem.getBase().getId());

                        return;
                    }
                }
                ToastUtils2.showToast("您书架暂无此书,请先上传");
                return;

            }

            ToastUtils2.showToast("您书架暂无此书,请先上传");

        }

    }

    /**
     * Opens the chat with ownerUser and a prefilled message. bookCode and bookType are written
     * into the shared bookInfo before it is attached, so every later use of bookInfo on this
     * screen sees those values.
     */
    private void startChat(int bookType, String bookCode) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("uname", ownerUser.getUname());
        intent.putExtra("nickName", ownerUser.getNickname());
        intent.putExtra("msg", "听说你想看的这本书在我手上,点击书籍向我发起借阅吧 ♪(´▽｀)");
        Bundle bundle = new Bundle();
        bookInfo.setId(bookCode);
        bookInfo.setType(bookType);
        bundle.putParcelable("user", ownerUser);
        bundle.putSerializable("book", bookInfo);

        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * After a comment is posted, empties the list and reloads from page 1; loadBookInfo also
     * refetches the book, not only the comments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            commentList.clear();
            pageNo = 1;
            loadBookInfo();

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
     * Builds both animators from the view's current height, so this must run after layout;
     * onWindowFocusChanged calls it each time focus returns, replacing both. The show animator
     * moves the view down by its height and the hide animator moves it back. Example: a 120px view
     * slides from 0 to 120 over 500ms. isAnimating turns true when showing starts and false when
     * hiding ends, so the two alternate.
     */
    public void setAnimationView(final View view) {
        showAnimator = ValueAnimator.ofFloat(0, view.getHeight());
        showAnimator.setDuration(500);
        showAnimator.setTarget(view);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                view.setTranslationY((float) valueAnimator.getAnimatedValue());

            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });


        hideAnimator = ValueAnimator.ofFloat(view.getHeight(), 0);
        hideAnimator.setDuration(500);
        hideAnimator.setTarget(view);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTranslationY((float) valueAnimator.getAnimatedValue());

            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
    }

    // true while the view is moved out of sight
    private boolean isAnimating = false;

    /**
     * Starts only when the show animator is idle and the view has not already been moved down.
     */
    private void startShowAnimation() {
        if (!showAnimator.isRunning()) {
            if (isAnimating) return;
            showAnimator.start();
        }
    }

    /**
     * Starts only when the hide animator is idle and the show animator has already moved the view
     * down.
     */
    private void startHideAnimation() {
        if (!hideAnimator.isRunning()) {
            if (!isAnimating) return;
            hideAnimator.start();
        }
    }


    /**
     * Runs each time focus returns, when tvLookOpac has a measured height for the animators.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setAnimationView(tvLookOpac);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Fetches the ISBN record as request 1; the borrowers hint shows a loading text until
     * showBorrowers replaces it.
     */
    private void loadIsbnBook(String isbn) {
        mTvThemBorrowHint.setText("加载中...");
        BeanRequest isbnRequest = new BeanRequest("https://app.readshare.example/stp/book/isbn/" + isbn , ISBNBookBean.class);
        RequestManager.getInstance().request(this, 1, isbnRequest, this, true, false);

    }

    /**
     * Fetches the personal copy as request 0; refresh reruns it.
     */
    private void loadPersonalBook() {
        BeanRequest isbnRequest = new BeanRequest("https://app.readshare.example/stp/book/personal/" + bookId , BorrowLogBean.class);
        RequestManager.getInstance().request(this, 0, isbnRequest, this, true, false);
    }

    /**
     * Routes by request code: 0 binds the personal copy, or shows the error state when the body is
     * null; 1 binds the ISBN record; 2 shows a success toast.
     */
    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        switch (what) {
            case 0:
                BaseBean baseBean = response.get();
                if (baseBean == null) {
                    switchState(STATE_ERROR);
                    return;
                }
                BorrowLogBean borrowLogBean = ((BorrowLogBean) baseBean.getObj());
                bindBorrowLog(borrowLogBean);


                break;
            case 1:
                ISBNBookBean isbnBookBean = (ISBNBookBean) response.get().getObj();
                bindIsbnBook(isbnBookBean);
                break;
            case 2:
                ToastUtils2.showToast("发起借阅成功");
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 0:
            case 1:
                switchState(STATE_ERROR);
                break;
        }
    }

    /**
     * Binds a personal copy and decides what the viewer may do with it. The holder becomes
     * ownerUser, and if the viewer is the holder, the status decides which QR code is offered.
     * Status 0 shows the drifting panel, and statuses 2 and 3 disable borrowing. Finally it loads
     * the comments and the ISBN record for the copy's book.
     */
    private void bindBorrowLog(BorrowLogBean borrowLogBean) {
        bookInfo = borrowLogBean.getBook();
        UserBean borrowUser = borrowLogBean.getBorrowUser();
        tvBookId.setVisibility(View.GONE);
        if (borrowUser == null) {
            ownerUser = borrowLogBean.getOwner();
        } else {
            ownerUser = borrowUser;
        }
        // The last stored user is the identity compared below with the holder and with the copy's
        // userId.
        int currentUserId = DbHelper.getLastUser(this).getId();
        borrowStatus = borrowLogBean.getBase().getStatus();
        if (currentUserId == ownerUser.getId()) {
            tvSendBorrow.setText("发布\n传递");
            isOwner = true;
            // Built only for the holder; the QR dialog shows it when the status is 0.
            shareCode = buildShareCode();

            if (borrowStatus == 0) {
                showBookCode = false;
            } else {
                showBookCode = true;
            }

        } else {
            showBookCode = true;
        }

        if (isLabel) {
            tvLabel.setVisibility(View.VISIBLE);

        }

        if (borrowStatus == 0) {
            llyBorrowerInfo.setVisibility(View.GONE);
            llyBorrowForFriend.setVisibility(View.GONE);
            llyDriftingUser.setVisibility(View.VISIBLE);
            tvUName.setText(borrowLogBean.getOwner().getNickname());
            tvDriftSchool.setText(borrowLogBean.getOwner().getSchool());
            ivSharedNote.setVisibility(View.VISIBLE);
            HttpDealUtils.loadRoundImage(userDriftHeadIv, borrowLogBean.getOwner().getImg());
            // Kept for the drift-avatar click, which opens this owner's profile.
            ownerId = borrowLogBean.getOwner().getId() + "";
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

        // This block runs after the status block, so for a copy the viewer lent out that another
        // user holds, the recall setup re-enables the send button even when status 2 or 3 disabled
        // it. The tag routes the next click to recallExchangeWithListener.
        if (currentUserId == borrowLogBean.getBase().getUserId()) {
            if (borrowUser != null && borrowUser.getId() != currentUserId) {
                tvLabel.setEnabled(false);
                tvSendBorrow.setText("发起\n召回");
                tvSendBorrow.setEnabled(true);
                tvSendBorrow.setBackgroundResource(R.color.bar_theme_back);
                tvSendBorrow.setTag(TAG_RECALL);
            } else if (borrowStatus == 0) {
                tvLabel.setEnabled(false);
            } else {
                tvLabel.setEnabled(true);
            }

        } else {
            tvLabel.setEnabled(false);
        }

        // Example: a difference of 200,000,000 ms is 200,000 s, which divides to 2.31 and
        // truncates to 2 days.
        long lastTime = borrowLogBean.getBase().getUpdateTime();
        long currentTime = System.currentTimeMillis();
        // whole days since the last update
        int readDay = (int) (((currentTime - lastTime) / 1000) / 24 / 60 / 60);
        tvBorrowTime.setText("已阅读" + readDay + "天");

        tvBorrowTime.setTextColor(getResources().getColor(R.color.bar_theme_back));
        UiHelper.setBookStatusText(tvLabel, borrowStatus);

        // The copy's ISBN drives the comment and ISBN requests that follow, so bookInfo must be
        // non-null here.
        bookIsbn = bookInfo.getIsbn();
        showBookDetail();
        showUserInfo();
        loadComments();
        loadIsbnBook(bookInfo.getIsbn());

    }


    boolean isBookLoaded = false;

    /**
     * Stores the ISBN record, takes its book as bookInfo and redraws the header while isBookLoaded
     * is false. It then builds borrowLogs from the library logs, each marked with type 1, followed
     * by the personal logs left after filtering; addAll needs the library list to be non-null.
     */
    private void bindIsbnBook(ISBNBookBean isbnBookBean) {
        this.isbnBookBean = isbnBookBean;
        bookInfo = isbnBookBean.getBook();
        if (!isBookLoaded) {
            showBookDetail();
        }
        ArrayList<BorrowLogBean> libList = isbnBookBean.getLibBorrowLog();
        markLogType(libList);
        borrowLogs = new ArrayList<>();
        borrowLogs.addAll(libList);
        List<BorrowLogBean> personalList = isbnBookBean.getPersonalBorrowLog();
        if (personalList != null) {
            // drop personal copies that are drifting or being recalled
            for (Iterator<BorrowLogBean> iterator = personalList.iterator(); iterator.hasNext(); ) {
                BorrowUserInfo base = iterator.next().getBase();
                if (base != null && (base.getStatus() == 0 || base.getStatus() == 3)) {
                    iterator.remove();
                }
            }

            TestLogger.debug("还剩:" + personalList.size());
            borrowLogs.addAll(personalList);
        }


    }

    /**
     * Type 1 marks library entries; personal entries are not marked here.
     */
    private void markLogType(ArrayList<BorrowLogBean> libList) {
        for (BorrowLogBean item : libList) {
            item.setmType(1);
        }
    }


    /**
     * Refetches the personal copy, which rebinds the whole header through request 0.
     */
    public void refresh() {
        loadPersonalBook();
    }

    /**
     * Bound by ButterKnife to the drifting holder's avatar; ownerId is set only for copies at
     * status 0.
     */
    @OnClick(com.syrania.exbook.R.id.user_drift_iv)
    public void onClick() {
        Intent intent = new Intent(mContext, FriendInfoActivity.class);
        intent.putExtra("userId", ownerId);
        startActivity(intent);
    }

    /**
     * bookId must be a decimal integer string: it is parsed, turned into lowercase hex and encoded
     * by BookCodeConverter with the fixed arguments shown. Example: bookId 255 becomes ff before
     * encoding. A null bookId returns null, and a non-numeric one throws NumberFormatException.
     */
    public String buildShareCode() {

        String manualCode = null;
        if (bookId != null) {
            manualCode = new BookCodeConverter("readshare.example", 8, "abcdefghijklmnopqrstuvwxyz1234567890")
                    .encode(Integer.toHexString(Integer.parseInt(bookId)));
        }
        return manualCode;
    }
}
