/*
 * Shows one book's details with its paged comments beneath them. initData reads the bookId extra
 * and, when it is present, starts two independent requests: a GET for the book, whose result is
 * handled in getResponseForHttp, and a POST for comment page pageNo, handled in an inline
 * callback. showState switches between the list, progress, failure and empty layouts. The comment
 * list's load-more callback increments pageNo and refetches. Its scroll callback fades the title
 * bar in and slides lookOpacText out or back, using animators that onWindowFocusChanged builds.
 * Returning from the comment screen with RESULT_OK resets paging and reloads both the book and its
 * comments.
 */
package com.syrania.exbook.ui.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CollectionAdapter;
import com.syrania.exbook.bean.BookDetailBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.ToastUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.LoadMoreListView;
import com.syrania.exbook.view.RatingView;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情页Activity
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four state codes are only ever passed to showState, which compares them with each other;
     * their numeric values carry no other meaning here.
     */
    private static final int STATE_CONTENT = 0x19; // 显示内容的状态码
    private static final int STATE_ERROR = 0x1a; // 显示错误页面的状态码
    private static final int STATE_LOADING = 0x1d; // 显示正在加载页面的状态码
    private static final int STATE_EMPTY = 0x1e; // 显示解析页面为空的状态码

    /**
     * Sent with startActivityForResult and matched in onActivityResult, so only a return from the
     * comment screen triggers a reload.
     */
    private static final int REQUEST_COMMENT = 0xe6; // 跳转评论页面的请求码

    /**
     * Read once in initData; when it is null the page goes to the error state and neither request
     * is sent. It is also sent in the comment, bookshelf and CommentActivity requests.
     */
    private String bookId; // 书籍的Id
    /**
     * Set in getResponseForHttp from a status-0 response and stays null until then; the
     * holding-info click checks it before use.
     */
    private BookInfo bookInfo; // 书籍信息封装Bean

    private LoadMoreListView commentListView; // 评论列表的ListView
    /**
     * Collects every page loaded so far; the same list object is handed to the adapter, and
     * onActivityResult clears it before requesting page 1 again.
     */
    private List<CommentBean.ContentBean> comments; // 书籍评论封装Bean
    private CollectionAdapter commentAdapter; // 评论列表的适配器

    /**
     * Replaced by a new instance on each loadComments call; addToBookshelf reuses whichever
     * instance exists or creates one.
     */
    private HttpUtils httpUtils;

    private View addShelfButton; // 添加到书架的控件

    private ImageView backgroundImage, coverImage; // 书籍背景图片,书籍封面图片
    private TextView bookNameText, authorText; // 书籍名称文本,作者文本
    private RatingView ratingView; // 书籍评分的RatingBar控件
    private TextView gradeText, gradeNumText; // 书籍评分文本,已有几次评分文本
    private TextView detailDescText; // 书籍简介文本
    private ExpandableTextView descView;
    private ImageButton expandButton; // 展开简介的按钮

    private ImageView toCommentButton; // 跳转评论页面的按钮
    private LinearLayout notCommentLayout; // 暂时没有评论页面
    private LinearLayout notBorrowerLayout; // 还没有人借阅的页面
    private LinearLayout borrowForFriendLayout, userInfoLayout; // 借阅这本书的用户
    private LinearLayout bookInfoLayout; // 书籍信息页面
    private RelativeLayout backgroundLayout; // 背景页面
    private LinearLayout borrowForFriendHeaderLayout; // 有借阅书籍头部信息页面

    private TextView lookOpacText; // 馆藏信息文本

    private RoundImageView userHead1, userHead2, userHead3; // 前三个借阅这本书的人的圆角头像

    private LinearLayout progressLayout; // 加载中的页面
    private LinearLayout failLayout; // 加载失败的页面
    private LinearLayout emptyLayout; // 解析为空的页面
    private LinearLayout titleBarLayout; // 标题栏
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;
    /**
     * True from the moment the hide slide starts until the show slide ends, so hideAnimationView
     * and showAnimationView each start only from the opposite state.
     */
    private boolean isBarHidden; // 动画控件是否隐藏的标志
    /**
     * Scroll offset from the previous onScrollChanged call, compared with the new one to work out
     * the scroll direction.
     */
    int scrollY; // 上一次列表滚动的距离
    /**
     * Page index for the next comment request, starting at 1; load-more increments it, and a
     * successful return from the comment screen resets it to 1.
     */
    int pageNo = 1;
    /**
     * A page with fewer than this many comments marks the list as having no more data.
     */
    int pageSize = 10;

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
        titleBarLayout = ((LinearLayout) findViewById(R.id.lly_bar));
        lookOpacText = (TextView) findViewById(R.id.tv_look_opac);
        findViewById(R.id.fly_anima).setVisibility(View.GONE);
        // Top padding equal to the status bar height keeps the bar's content below the transparent
        // status bar requested in setStatusBarColor.
        titleBarLayout.setPadding(0, ToastUtils.getStatusBarHeight(), 0, 0);
        ((TextView) findViewById(R.id.tv_tran_title)).setText("书籍详情");
        // The book header is inflated with no parent and added as a list header so that it scrolls
        // with the comments; its child views must be looked up through headerView.
        View headerView = View.inflate(mContext, R.layout.book_detail_head_layout, null);
        commentListView = (LoadMoreListView) findViewById(R.id.lv_comment_result);
        userHead1 = (RoundImageView) headerView.findViewById(R.id.user_head_1_iv);
        userHead2 = (RoundImageView) headerView.findViewById(R.id.user_head_2_iv);
        userHead3 = (RoundImageView) headerView.findViewById(R.id.user_head_3_iv);
        commentListView.addHeaderView(headerView);
        View footView = View.inflate(mContext, R.layout.foot_view, null);
        commentListView.addFooterView(footView);
        // This is the same view that bindHeaderViews stores as borrowForFriendLayout; both fields
        // refer to the header's borrow section.
        borrowForFriendHeaderLayout = (LinearLayout) headerView.findViewById(R.id.lly_borrow_for_friend);
        bindHeaderViews(headerView);

        progressLayout = (LinearLayout) findViewId(R.id.lly_progress_bar);
        failLayout = (LinearLayout) findViewId(R.id.lly_faile_load);
        emptyLayout = (LinearLayout) findViewId(R.id.lly_is_empty);
        comments = new ArrayList<>();
        // The adapter holds the comments list itself, so showComments can append to that list and
        // pass it back to setData.
        commentAdapter = new CollectionAdapter(mContext, comments);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Looks up the header's child views inside the inflated header. The borrower-info section is
     * hidden here, and nothing in this class shows it again.
     */
    private void bindHeaderViews(View headerSubView) {
        backgroundImage = (ImageView) headerSubView.findViewById(R.id.iv_book_bg);

        coverImage = (ImageView) headerSubView.findViewById(R.id.iv_book_conver);
        bookNameText = (TextView) headerSubView.findViewById(R.id.tv_book_name);
        authorText = (TextView) headerSubView.findViewById(R.id.tv_author);
        ratingView = (RatingView) headerSubView.findViewById(R.id.ratingview);
        gradeText = (TextView) headerSubView.findViewById(R.id.tv_grade);
        gradeNumText = (TextView) headerSubView.findViewById(R.id.tv_grade_num);
        descView = (ExpandableTextView) headerSubView.findViewById(R.id.etv_detail_desc);
        detailDescText = (TextView) headerSubView.findViewById(R.id.detail_desc_tv);
        expandButton = (ImageButton) headerSubView.findViewById(R.id.expand_collapse);
        borrowForFriendLayout = (LinearLayout) headerSubView.findViewById(R.id.lly_borrow_for_friend);
        userInfoLayout = (LinearLayout) headerSubView.findViewById(R.id.lly_user_info);
        bookInfoLayout = (LinearLayout) headerSubView.findViewById(R.id.lly_book_info);
        backgroundLayout = (RelativeLayout) headerSubView.findViewById(R.id.rly_bg);
        notBorrowerLayout = (LinearLayout) headerSubView.findViewById(R.id.lly_not_borrower);
        headerSubView.findViewById(R.id.lly_borrower_info).setVisibility(View.GONE);
        notCommentLayout = (LinearLayout) headerSubView.findViewById(R.id.lly_not_comment);
        toCommentButton = (ImageView) headerSubView.findViewById(R.id.iv_to_comment);
    }

    @Override
    protected void initData() {
        bookId = getIntent().getStringExtra("bookId"); // 获得传来的书籍Id

        if (null == bookId) { // 若没有传递的书籍Id,则状态页面为错误页面
            showState(STATE_ERROR);
        } else {
            // The two requests run with no ordering between them, so comments may arrive first;
            // only the detail response moves the page out of the loading state.
            showState(STATE_LOADING);
            loadBookDetail(); // 加载书籍详情
            loadComments(); // 加载书籍的评论
        }
    }

    private void loadBookDetail() {
        // A GET carrying the token and no body, with the book id appended to the path.
        getHttpData(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.GET,
                "https://app.shelf.example/stp/book/" + bookId);
    }

    /**
     * Posts bookId, pageNo and pageSize as a JSON body along with the token. A status-0 reply goes
     * to showComments, any other status is ignored, and a network failure tells the list that its
     * load failed.
     */
    private void loadComments() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookId", bookId);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new client is created for each page request, and it overwrites the field that
        // addToBookshelf may reuse.
        httpUtils = new HttpUtils();
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shelf.example/stp/comment/list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        TestLogger.debug("获取评论信息成功:" + result);
                        CommentBean commentBean = JsonUtils.fromJson(result, CommentBean.class);
                        // Only status 0 counts as data; every other status value leaves the list
                        // and its footer untouched.
                        if (commentBean.getStatus() == 0) {
                            showComments(commentBean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        TestLogger.debug("获取评论信息失败:" + s);
                        // Lets the list footer show the failed-load state, so that paging can be
                        // retried from there.
                        commentListView.loadFailed();
                    }
                });
    }

    /**
     * Adds the book to the user's shelf by posting its id and title. A progress dialog covers the
     * request and is dismissed in both callbacks, before anything else runs in them.
     */
    protected void addToBookshelf() {
        showProgressDialog("加入书架中...");
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookId", bookId);
            // The title comes from bookInfo, which getResponseForHttp sets just before it makes
            // the shelf button visible.
            jsonObject.put("bookTitle", bookInfo.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shelf.example/stp/bookself/book", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String result = responseInfo.result;
                        RespondBean response = JsonUtils.fromJson(result, RespondBean.class);
                        // Server status 0 shows a fixed success toast, and any other status shows
                        // the message the server sent back.
                        if (response.getStatus() == 0) {
                            ToastUtils.showToast("收藏书籍成功");
                        } else {
                            ToastUtils.showToast(response.getMsg());
                        }
                        TestLogger.verbose("添加书籍成功:" + result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        TestLogger.verbose("添加书籍失败." + msg);
                        ToastUtils.showToast("网络开小差了,请稍后重试!");
                    }
                });
    }

    /**
     * Appends one page of comments and updates the list footer. With a page size of 10, a full
     * page of 10 calls loadComplete so that load-more stays possible, while 7 items on page 2 are
     * appended and then mark the list finished.
     */
    protected void showComments(CommentBean commentBean) {
        List<CommentBean.ContentBean> data = commentBean.getObj();
        // An empty page on page 1 means the book has no comments, so the placeholder is shown; an
        // empty later page only shows a toast.
        if (null == data || data.size() == 0) {
            commentListView.noMoreData();
            if (pageNo == 1) {
                notCommentLayout.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast("暂时没有更多评论了");
            }
        } else {
            // Hides the placeholder, because it may still be visible from an earlier empty result.
            notCommentLayout.setVisibility(View.GONE);
            comments.addAll(data);
            // setData receives the same list instance that was passed to the adapter's
            // constructor, now with the new page appended.
            commentAdapter.setData(comments);
            if (data.size() < pageSize) {
                commentListView.noMoreData();
            } else {
                commentListView.loadComplete();
            }
        }
    }

    @Override
    protected void getResponseForHttp(int httpCode, String response) {
        if (httpCode == 200) {
            TestLogger.verbose("书籍详情连接服务器成功:" + response);
            BookDetailBean bookBean = JsonUtils.fromJson(response, BookDetailBean.class);
            if (bookBean.getStatus() == 0) {
                bookInfo = bookBean.getObj();
                if (null == bookInfo) {
                    showState(STATE_EMPTY);
                } else {
                    // The shelf button is shown and the holding-info text hidden only once there
                    // is a loaded book to act on.
                    addShelfButton.setVisibility(View.VISIBLE);
                    lookOpacText.setVisibility(View.GONE);
                    fillBookInfo();
                    showState(STATE_CONTENT);
                }
            } else {

                showState(STATE_ERROR);
            }
        } else {
            TestLogger.verbose("书籍详情连接服务器失败:" + response.toString());
            showState(STATE_ERROR);
        }
    }

    /**
     * Each state sets the visibility of the list, progress and failure layouts. The error and
     * empty states also give the title bar its solid theme colour, because the scroll listener
     * that colours it cannot fire while the list is hidden.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_CONTENT:

                commentListView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                break;

            case STATE_ERROR:
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.bar_theme_back));
                commentListView.setVisibility(View.GONE);

                // This toast also appears when initData finds no bookId, not only when the request
                // fails.
                ToastUtils.showToast("获取书籍详情失败,请稍后再试");
                progressLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);

                break;
            case STATE_LOADING:
                commentListView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.bar_theme_back));
                commentListView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                failLayout.setVisibility(View.GONE);
                // The empty layout is turned visible here, and the other states in this method
                // leave its visibility unchanged.
                emptyLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Fills the header from bookInfo: cover, blurred background, title, author, rating,
     * description and borrower avatars. It does nothing if bookInfo is null.
     */
    private void fillBookInfo() {
        if (null != bookInfo) {
            String imgUrl = bookInfo.getPic();
            // Without an image URL, both image views fall back to local drawables and Glide is not
            // used.
            if (TextUtils.isEmpty(imgUrl)) {
                coverImage.setImageResource(R.drawable.book_cover);
                backgroundImage.setImageResource(R.drawable.book_detail_bg); // 默认背景图片
            } else {
                // String.replace swaps every occurrence of "mpic" in the URL for "lpic" before
                // either image is loaded.
                imgUrl = imgUrl.replace("mpic", "lpic");
                // The cover shows book_cover both while it loads and when the load fails.
                Glide.with(ToastUtils.context)
                        .load(imgUrl)
                        .placeholder(R.drawable.book_cover)
                        .error(R.drawable.book_cover)
                        .crossFade()
                        .into(coverImage);
                // The same URL is loaded a second time with a blur radius of 25 to make the header
                // background; only an error drawable is set, so there is no placeholder while it
                // loads.
                Glide.with(ToastUtils.context)
                        .load(imgUrl)
                        .bitmapTransform(new BlurTransformation(mContext, 25))
                        .error(R.drawable.book_detail_bg)
                        .into(backgroundImage);
            }
            bookNameText.setText(bookInfo.getTitle());
            authorText.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
            // The score is halved for the rating view, so a score of 8 sets a rating of 4.
            ratingView.setRating(bookInfo.getScore() / 2.0F);
            // The ".0" pattern keeps one decimal place, so 7.86 is shown as "7.9分".
            gradeText.setText(new DecimalFormat(".0").format(bookInfo.getScore()) + "分");
            gradeNumText.setText("共" + bookInfo.getCommnetnum() + "次评分");
            String desc = bookInfo.getSummary();
            if (TextUtils.isEmpty(desc)) {
                descView.setText("简介:  暂无简介");
            } else {
                descView.setText("简介:  " + desc);
            }
            List<SearchBookBean.Borrowlog> borrowlogList = bookInfo.getBorrowlog();
            // A null or empty borrow log shows the no-borrower layout and hides the borrow
            // section; otherwise the avatars are filled in.
            if (null == borrowlogList || borrowlogList.size() == 0) {
                notBorrowerLayout.setVisibility(View.VISIBLE);
                borrowForFriendLayout.setVisibility(View.GONE);
            } else {
                showBorrowerAvatars(borrowlogList);
            }
        }
    }

    /**
     * Sizes 1 and 2 hide the unused avatar slots. Three or more entries load the first three
     * avatars.
     */
    private void showBorrowerAvatars(List<SearchBookBean.Borrowlog> borrowLogs) {
        // Called only from fillBookInfo with a non-empty list, so a size of 0 never reaches this
        // switch.
        switch (borrowLogs.size()) {
            case 1:
                HttpDealUtils.loadRoundImage(userHead1, borrowLogs.get(0).getUser().getImg());
                userHead2.setVisibility(View.GONE);
                userHead3.setVisibility(View.GONE);
                break;
            case 2:
                HttpDealUtils.loadRoundImage(userHead1, borrowLogs.get(0).getUser().getImg());
                HttpDealUtils.loadRoundImage(userHead2, borrowLogs.get(1).getUser().getImg());
                userHead3.setVisibility(View.GONE);
                break;
            case 3:
            default:
                HttpDealUtils.loadRoundImage(userHead1, borrowLogs.get(0).getUser().getImg());
                HttpDealUtils.loadRoundImage(userHead2, borrowLogs.get(1).getUser().getImg());
                HttpDealUtils.loadRoundImage(userHead3, borrowLogs.get(2).getUser().getImg());
                break;
        }

    }

    @Override
    protected void initListener() {
        // addShelfButton is first assigned here, and getResponseForHttp sets its visibility, so
        // this lookup has to happen before the detail response is handled.
        addShelfButton = findViewById(R.id.tv_add_shelf);
        addShelfButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        notCommentLayout.setOnClickListener(this);
        toCommentButton.setOnClickListener(this);

        commentListView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView pullToRefreshView) {
                // Requests the next page, whose comments showComments appends below those already
                // shown.
                pageNo++;
                loadComments();
            }

            @Override
            public void onRefresh(LoadMoreListView pullToRefreshView) {
                loadComments();

            }

            @Override
            public void onScrollChanged(LoadMoreListView view, int scrollY) {

                // A 20-pixel dead band filters out jitter: moving from 100 to 125 hides
                // lookOpacText, moving from 100 to 75 shows it, and moving from 100 to 110 does
                // neither, though the stored offset still becomes 110.
                if (BookDetailActivity.this.scrollY + 20 < scrollY) {
                    hideAnimationView();
                }
                if (BookDetailActivity.this.scrollY - 20 > scrollY) {
                    showAnimationView();

                }
                BookDetailActivity.this.scrollY = scrollY;
                // 滚动300像素内标题栏背景逐渐变为不透明
                if (scrollY < 300) {
                    // Alpha grows linearly with scroll: a scrollY of 150 gives 150/300*255 = 127,
                    // about half opacity, while the RGB values stay fixed.
                    titleBarLayout.setBackgroundColor(Color.argb((int) (scrollY / 300f * 255), 0, 187, 246));
                } else {
                    titleBarLayout.setBackgroundColor(Color.argb(255, 0, 187, 246));

                }
            }
        });
        lookOpacText.setOnClickListener(this);
        borrowForFriendHeaderLayout.setOnClickListener(this);
        // Keeps the background block as tall as the book info block. The height is read on every
        // pre-draw; the LayoutParams are created once and afterwards only their height changes.
        // Returning true lets each frame draw.
        bookInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private FrameLayout.LayoutParams layoutParams;

            @Override
            public boolean onPreDraw() {
                int boolInfoLayoutHeight = bookInfoLayout.getMeasuredHeight();
                if (null == layoutParams) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boolInfoLayoutHeight);
                } else if (layoutParams.height == boolInfoLayoutHeight) {
                    return true; // 高度没变就不再请求排布, 否则每一帧都重新排布
                } else {
                    layoutParams.height = boolInfoLayoutHeight;
                }
                backgroundLayout.setLayoutParams(layoutParams);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back ids simply close this screen.
            case R.id.title_bar_back_iv:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_shelf:
                addToBookshelf();
                break;
            case R.id.tv_look_opac:
                // Ignored until the book details have loaded, because the holding id comes from
                // bookInfo.
                if (null == bookInfo) {
                    break;
                }
                Intent intent = new Intent(mContext, LibraryCatalogActivity.class);
                intent.putExtra("holdingId", bookInfo.getId());
                startActivity(intent);
                break;
            case R.id.lly_borrow_for_friend:
                Intent intentForIt = new Intent(mContext, ReaderInfoActivity.class);
                Bundle bundle = new Bundle();
                // The whole BookInfo is passed as a Serializable extra; it is null if the details
                // have not loaded yet.
                bundle.putSerializable("bookInfo", bookInfo);
                intentForIt.putExtras(bundle);
                startActivity(intentForIt);
                break;
            // The comment button and the empty-comment placeholder both open the comment screen
            // and wait for its result.
            case R.id.iv_to_comment:
            case R.id.lly_not_comment:
                Intent intentForComment = new Intent(mContext, CommentActivity.class);
                intentForComment.putExtra("bookId", bookId);
                startActivityForResult(intentForComment, REQUEST_COMMENT);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK return reloads. The comments are cleared and pageNo reset to 1 so that
        // page 1 replaces the list instead of being appended to it, and the book details are
        // requested again.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            comments.clear();
            pageNo = 1;
            loadComments();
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
     * Builds two 500 ms animators on the given view: slideIn moves it from 0 down by its own
     * height, and slideOut moves it back to 0. The height is read once, here, so the distance
     * stays fixed until this method runs again.
     */
    public void setAnimationView(final View view) {
        slideInAnimator = ValueAnimator.ofFloat(0, view.getHeight());
        slideInAnimator.setDuration(500);
        slideInAnimator.setTarget(view);
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set when the slide starts rather than when it ends, so a second hide request
                // during the slide is refused by this flag as well as by isRunning.
                isBarHidden = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        slideOutAnimator = ValueAnimator.ofFloat(view.getHeight(), 0);
        slideOutAnimator.setDuration(500);
        slideOutAnimator.setTarget(view);
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only when the slide back finishes, so hide requests are refused until
                // then.
                isBarHidden = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });
    }

    private void hideAnimationView() {
        // Starts only when no hide slide is running and the view is not already hidden.
        if (!slideInAnimator.isRunning() && !isBarHidden) {
            slideInAnimator.start();
        }
    }

    private void showAnimationView() {
        // Starts only when no show slide is running and the view is currently marked hidden.
        if (!slideOutAnimator.isRunning() && isBarHidden) {
            slideOutAnimator.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus, both animators are rebuilt using lookOpacText's height
        // at that moment.
        if (hasFocus) {
            setAnimationView(lookOpacText);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
