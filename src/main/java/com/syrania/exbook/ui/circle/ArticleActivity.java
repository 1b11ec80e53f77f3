/*
 * Shows one article: it reads the article id from the Intent, fetches the article and renders its
 * HTML body in a WebView, along with the author, tags, counters, follow state and like state, and
 * then pages its comments into a list. Every request goes through RequestManager, and each reply
 * reaches a callback keyed by a request code. The activity handles 0 (article) and 1 or 2
 * (favorite added or removed). likeUserListener handles a follow reply (1) and the liked-user
 * heads (3). commentListener handles comment pages. Comments are requested only after the article
 * arrives, and pageIndex is shared by load-more, failure rollback and the EventBus refresh.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticleAdapter;
import com.syrania.exbook.adapter.UserHeadAdapter;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.request.SocialRequest;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.borrow.AppealActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CommentDialog;
import com.syrania.exbook.view.CustomLoadMoreView;
import com.syrania.exbook.view.RoundImageView;
import com.syrania.exbook.view.SmileyLoadingView;
import com.ldoublem.thumbUplib.ThumbUpView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Also serves as the HttpCallback for the article request (code 0) and the favorite requests
 * (codes 1 and 2).
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener, HttpCallback<BaseBean> {


    /**
     * Holds the comment list. Its layout manager turns off its own vertical scrolling, so the rows
     * are never scrolled inside the list itself.
     */
    private RecyclerView commentRecycler;
    private EventBus eventBus;
    private ThumbUpView thumbUpView;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_vip)
    ImageView tvVip;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_head)
    RecyclerView rvHead;
    @BindView(R.id.tv_tags)
    TextView tvTags;
    @BindView(R.id.error_btn_retry)
    TextView errorBtnRetry;
    @BindView(R.id.rly_fail)
    RelativeLayout rlyFail;
    /**
     * This is the favorite ("collect") item inside the popup menu, not the author follow button.
     * Its left icon is swapped by updateCollectIcon.
     */
    private TextView collectTextView;
    private View titleMenuView;
    /**
     * Comment page number, starting at 1. Load-more raises it before requesting, a failed request
     * lowers it again, and the comment event resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int articleId;
    @BindView(R.id.nsv_scroll)
    NestedScrollView nsvScroll;
    @BindView(R.id.progressbar)
    SmileyLoadingView progressbar;
    @BindView(R.id.lly_loading)
    LinearLayout llyLoading;
    private PopupWindow popupWindow;
    @BindView(R.id.tv_look_view)
    TextView tvLookView;
    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;
    @BindView(R.id.tv_msg_error)
    TextView tvMsgError;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lly_content)
    LinearLayout llyContent;
    @BindView(R.id.lly_comment)
    LinearLayout llyComment;
    @BindView(R.id.web_view)
    WebView webView;
    private LayoutInflater inflater;
    /**
     * Set by the comment event so that the next comment page to bind scrolls the list.
     * bindComments clears it after using it once.
     */
    boolean scrollToComment = false;

    private String articleTitle;
    /**
     * Holds null until the article request succeeds; bindArticle sets it. The favorite and share
     * actions read its status, summary and picture.
     */
    private CircleBean article;
    private int likeNum;
    private int viewNum;
    private int commentNum;
    private ArticleAdapter commentAdapter;
    private UserHeadAdapter likeUserAdapter;
    private int zoneId;
    /**
     * Handles two request codes. Code 1 is the follow reply from followZone, which turns the
     * follow button into a disabled grey "已关注" state. Code 3 is the liked-user list from
     * loadLikeUsers. Failures are ignored.
     */
    private HttpCallback likeUserListener = new HttpCallback() {
        @Override
        public void onSucceed(int what, Response response) {
            switch (what) {
                case 1:
                    ToastUtils2.showToast("关注成功");
                    tvFollow.setText("已关注");
                    tvFollow.setTextColor(getResources().getColor(R.color.text_gray_color));
                    tvFollow.setBackgroundResource(R.drawable.follow_gray_btn_radius);
                    tvFollow.setEnabled(false);
                    break;
                case 3:
                    BaseListBean<UserBean> bean = (BaseListBean<UserBean>) response.get();
                    List<UserBean> users = bean.getObj();
                    // When 9 or more users come back, a sentinel UserBean with id -1 is appended,
                    // and likeUserClickListener treats it as "see all". For example, 12 users
                    // become 13 items, and the last one opens LikeUserActivity. The request asks
                    // for page 1 with up to 20 users.
                    if (users.size() >= 9) {
                        users.add(new UserBean(-1));
                    }
                    // The adapter is created on the first reply; later replies replace its data
                    // instead.
                    if (likeUserAdapter == null) {
                        likeUserAdapter = new UserHeadAdapter(users);
                        likeUserAdapter.setOnItemClickListener(likeUserClickListener);
                        rvHead.setAdapter(likeUserAdapter);
                    } else {
                        likeUserAdapter.setNewData(users);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response response) {

        }
    };
    /**
     * A click on the -1 sentinel opens the full like list for this article. Any other head opens
     * that user's zone.
     */
    BaseQuickAdapter.OnItemClickListener likeUserClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserBean user = (UserBean) adapter.getItem(position);
            if (user.getId() == -1) {
                Intent intent = new Intent(mContext, LikeUserActivity.class);
                intent.putExtra("id", articleId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UserZoneActivity.class);
                intent.putExtra("userId", user.getId());
                startActivity(intent);
            }

        }
    };

    /**
     * While true, the next ThumbUpView callback is swallowed and only clears the flag, so it
     * neither changes the head list nor sends a like request. bindArticle leaves the flag true
     * only when the article is already liked before it calls Like(). Otherwise it clears the flag
     * before UnLike().
     */
    boolean skipLikeCallback = true;

    HttpCallback<BaseListBean<ArticleCommentBean>> commentListener = new HttpCallback<BaseListBean<ArticleCommentBean>>() {
        @Override
        public void onSucceed(int requestCode, Response<BaseListBean<ArticleCommentBean>> response) {
            bindComments(response);
        }

        @Override
        public void onFailed(int requestCode, Response<BaseListBean<ArticleCommentBean>> response) {
            // Undoes the increment made by loadMoreListener, so the next load-more asks for the
            // same page again. For example, if page 3 fails, pageIndex returns to 2 and the retry
            // requests 3. Page 1 is never lowered below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (commentAdapter != null) {
                commentAdapter.loadMoreFail();
            }
        }
    };
    BaseQuickAdapter.OnItemClickListener commentItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ArticleCommentBean comment = (ArticleCommentBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("comment", comment);
            Intent intent = new Intent(mContext, CommentChildActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * Advances the page before loading, so bindComments sees pageIndex > 1 and appends instead of
     * replacing.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            pageIndex++;
            loadComments();
        }
    };
    /**
     * The reply icon opens the comment dialog aimed at this comment and its author's nickname. The
     * head icon opens the commenter's zone.
     */
    BaseQuickAdapter.OnItemChildClickListener commentChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ArticleCommentBean comment = (ArticleCommentBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.iv_recomment:
                    showCommentDialog(articleId, comment.getId(), comment.getUser().getNickname());
                    break;
                case R.id.iv_head:
                    Intent intent = new Intent(mContext, UserZoneActivity.class);
                    intent.putExtra("userId", comment.getUser().getId());
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * The author's user id, taken from the article in bindArticle. The head click opens this
     * author's zone.
     */
    int authorId;
    View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before any action runs. The follow id here belongs to the
            // popup's favorite item: a favorite status of 1 means the article is already saved, so
            // the toggle removes it.
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_follow:
                    toggleFavorite(article.getFavoriteStatus() == 1);
                    break;
                case R.id.tv_col:
                    shareArticle();
                    break;
                case R.id.tv_art_no:
                    Intent intent = new Intent(mContext, AppealActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("art_id", articleId);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public int getContentId() {
        return R.layout.activity_article;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        commentRecycler = (RecyclerView) findViewById(R.id.rv_comment);
        thumbUpView = (ThumbUpView) findViewById(R.id.tpv_zhan);
        titleMenuView = findViewById(R.id.title_menu);

        // Fixed size plus a layout manager with canScrollVertically false. The list therefore lays
        // out all bound rows and lets the surrounding view do the scrolling.
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this) {
            public boolean canScrollVertically() {
                return false;
            }
        });
        inflater = LayoutInflater.from(mContext);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the Intent has no "id"; every URL below is then built with 0.
        articleId = getIntent().getIntExtra("id", 0);

        rlyFail.setVisibility(View.GONE);
        initPopupMenu();

        // The article and its liked users are requested side by side. Comments are requested
        // later, from onSucceed code 0, once the article is bound.
        loadArticle();
        loadLikeUsers();
    }

    private void loadLikeUsers() {
        // The heads row scrolls horizontally. Its layout manager is set here, before the first
        // reply attaches an adapter.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHead.setLayoutManager(manager);
        rvHead.setHasFixedSize(true);
        BeanListRequest request = new BeanListRequest("https://api.appserver.example/stp/article/user/like/" + articleId, UserBean.class, 1, 20);
        // Sent with request code 3 and with likeUserListener as the callback, so the reply never
        // reaches this activity's onSucceed.
        RequestManager.getInstance().request(null, 3, request, likeUserListener, true, false);
    }

    private void loadArticle() {
        // The loading overlay is shown until bindArticle hides it, 1000 ms after binding. On
        // failure it stays behind the fail layout.
        llyLoading.setVisibility(View.VISIBLE);
        BeanRequest request = new BeanRequest("https://api.appserver.example/stp/article/" + articleId, CircleBean.class);
        RequestManager.getInstance().request(this, 0, request, this, true, false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.v_show_dailog).setOnClickListener(this);
        findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        titleMenuView.setOnClickListener(this);

        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * Bound by ButterKnife to the activity's own head and follow views. These are not the same
     * views as the popup item of the same id.
     */
    @OnClick({R.id.iv_head, R.id.tv_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                Intent intent = new Intent(mContext, UserZoneActivity.class);
                intent.putExtra("userId", authorId);
                startActivity(intent);
                break;
            case R.id.tv_follow:
                followZone();
                break;
        }
    }

    private void followZone() {
        // Passes likeUserListener as the callback, whose code 1 branch turns the follow button
        // grey and disables it after success.
        SocialRequest.getInstance(this).toggleAttention(zoneId, true, likeUserListener, this);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        switch (what) {
            case 0:
                bindArticle(response);
                // The comment request is issued only after the article binds, so the comment list
                // never appears for an article that failed to load.
                loadComments();
                break;
            case 1:
                ToastUtils2.showToast("收藏成功");
                // Both favorite branches keep article's favoriteStatus in step with the icon,
                // because the next popup click reads that status to choose POST or DELETE.
                article.setFavoriteStatus(1);
                updateCollectIcon(true);
                break;
            case 2:
                ToastUtils2.showToast("取消收藏成功");
                updateCollectIcon(false);
                article.setFavoriteStatus(0);
                break;
        }
    }


    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        switch (what) {
            case 0:
                // Only the article request (code 0) shows the fail layout. A server status of 102
                // turns it into a deleted-article message and hides both the retry button and the
                // comment bar. Any other failure keeps the retry button, which reloads the
                // article.
                rlyFail.setVisibility(View.VISIBLE);
                BaseBean bean = response.get();
                if (bean != null && bean.getStatus() == 102) {
                    tvMsgError.setText("该文章已被删除");
                    errorBtnRetry.setVisibility(View.GONE);
                    llyComment.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * setCompoundDrawables draws using the drawable's existing bounds, so each icon is first given
     * bounds equal to its minimum size. Without them the icon would have empty bounds.
     */
    private void updateCollectIcon(boolean isCollect) {
        if (isCollect) {
            Drawable nav_up = getResources().getDrawable(R.drawable.col_press);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            collectTextView.setCompoundDrawables(nav_up, null, null, null);
        } else {
            Drawable nav_up = getResources().getDrawable(R.drawable.col_art);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            collectTextView.setCompoundDrawables(nav_up, null, null, null);
        }
    }

    private void bindArticle(Response<BaseBean> response) {
        article = (CircleBean) response.get().getObj();
        if (article == null) {
        }
        final UserBean currentUser = DbHelper.getLastUser(getApplicationContext());
        // A private lock value of 1 shows the tvPower badge; any other value hides it.
        if (article.getPrivateLock() == 1) {
            tvPower.setVisibility(View.VISIBLE);
        } else {
            tvPower.setVisibility(View.GONE);
        }
        // The like listener updates the local head list and then sends the like or unlike to the
        // server. A like adds the current user only while fewer than 9 heads are shown, so a list
        // already holding the -1 sentinel stays unchanged. An unlike removes the first head whose
        // id matches the current user.
        thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUp() {
            @Override
            public void like(boolean isLike) {
                if (skipLikeCallback) {
                    skipLikeCallback = false;
                    return;
                }
                if (likeUserAdapter != null) {
                    if (isLike == true) {
                        //点赞
                        if (likeUserAdapter.getData().size() < 9) {
                            likeUserAdapter.addData(currentUser);
                        }
                    } else {
                        int i = indexOfUser(likeUserAdapter.getData(), currentUser);
                        if (i != -1) {
                            likeUserAdapter.remove(i);
                        }

                    }
                }
                SocialRequest.getInstance(ArticleActivity.this).likeArticle(articleId, isLike);
            }
        });
        // Sets the initial thumb state. Only the liked branch leaves skipLikeCallback true, so
        // that a callback following Like() is ignored.
        if (article.getLikeStatus() == 1) {
            thumbUpView.Like();
        } else {
            skipLikeCallback = false;
            thumbUpView.UnLike();
        }
        String content = article.getContent();
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled and caching is turned off, so the body is
        // rendered fresh each time from the article content.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                TestLogger.debug("标题:" + title);
                if (TextUtils.isEmpty(articleTitle)) {
                    mTitleNameTv.setText(title);
                }
            }
        };
        // The body is wrapped in a full HTML page and loaded from a string, with about:blank as
        // its base URL.
        webView.loadDataWithBaseURL("about:blank", wrapHtml(content), "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int i) {
                // When progress reaches 100, the WebView is measured again with unspecified width
                // and height. Its size then follows the loaded content.
                if (i == 100) {
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    //重新测量：
                    webView.measure(w, h);
                }
            }
        });
        articleTitle = article.getTitle();
        tvTitle.setText(articleTitle);
        // getCreateTime is turned into a string and formatted as "yyyy-MM-dd HH:mm".
        tvTime.setText(HttpDealUtils.formatTimestamp(article.getCreateTime() + "", "yyyy-MM-dd HH:mm"));
        String tagStr = article.getTags();
        if (!TextUtils.isEmpty(tagStr)) {
            // Tags are split on either a comma or a semicolon. For example, "java,android;ui"
            // gives three tags.
            String[] tags = tagStr.split(",|;");
            showTags(tags);
        }
        UserBean user = article.getUser();
        authorId = user.getId();
        //是否收藏
        updateCollectIcon(article.getFavoriteStatus() == 1);
        // When the author is the logged-in user, the follow button is hidden with INVISIBLE, which
        // keeps its space in the layout.
        if (authorId == DbHelper.getLastUser(mContext).getId()) {
            tvFollow.setVisibility(View.INVISIBLE);
        }
        zoneId = article.getZoneId();
        HttpDealUtils.loadRoundImage(ivHead, user.getImg());
        likeNum = article.getLikeNum();
        // A zone focus status of 1 means this zone is already followed, so the button shows the
        // grey disabled state. Otherwise it shows the blue "+关注" state and can be clicked.
        if (article.getZone().getFocusStatus() == 1) {
            tvFollow.setText("已关注");
            tvFollow.setTextColor(getResources().getColor(R.color.text_gray_color));
            tvFollow.setBackgroundResource(R.drawable.follow_gray_btn_radius);
            tvFollow.setEnabled(false);
        } else {
            tvFollow.setText("+关注");
            tvFollow.setTextColor(getResources().getColor(R.color.white));
            tvFollow.setBackgroundResource(R.drawable.follow_blue_btn_radius);
            tvFollow.setEnabled(true);
        }
        viewNum = article.getViewNum();
        commentNum = article.getCommentNum();
        // Builds one line of counters. For example, with 120 views, 5 comments and 8 likes it
        // reads "浏览120 评论5 赞8".
        tvLookView.setText("浏览" + viewNum + " 评论" + commentNum + " 赞" + likeNum);
        tvNickName.setText(user.getNickname());
        // An empty zone signature falls back to "该用户暂未设置签名".
        tvSign.setText(TextUtils.isEmpty(article.getZone().getSign()) ? "该用户暂未设置签名" : article.getZone().getSign());

        UiHelper.setVisibilityByFlag(article.getZone().getAuth(), tvVip);

        // The loading overlay is hidden 1000 ms after binding rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llyLoading.setVisibility(View.GONE);
            }
        }, 1000);

    }

    /**
     * Matches users by id, not by object identity, and returns the position of the first match. It
     * returns -1 when no user has that id, and the caller skips removal in that case.
     */
    private int indexOfUser(List<UserBean> users, UserBean user) {
        for (UserBean i : users) {
            if (i.getId() == user.getId()) {
                return users.indexOf(i);
            }
        }
        return -1;
    }

    /**
     * The viewport meta tag fits the page to the device width and blocks zooming. The style limits
     * images to the screen width and sets a 25px line height and 20px side margins around the
     * article body.
     */
    private String wrapHtml(String body) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head><body style=\"line-height:25px;" +
                "margin-top:8px;margin-left:20px;margin-right:20px;\">"
                + body + "</body></html>";

        return html;
    }

    /**
     * Each tag is underlined and followed by two spaces, then the whole string is parsed as HTML.
     * For example, {"a","b"} becomes "<u>a</u>  <u>b</u>  ".
     */
    private void showTags(String[] tags) {
        String tagStr = "";
        for (String tag : tags) {
            tagStr += "<u>" + tag + "</u>" + "  ";
        }
        tvTags.setText(Html.fromHtml(tagStr));
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.status_color;
    }

    public void loadComments() {
        // The request is keyed to page pageIndex, with 10 comments per page, and its reply goes to
        // commentListener. It uses code 1, but commentListener receives it, so it never clashes
        // with the favorite code 1 handled by this activity.
        BeanListRequest request = new BeanListRequest("https://api.appserver.example/stp/article/comment/" + articleId, ArticleCommentBean.class, pageIndex, pageSize);
        RequestManager.getInstance().request(this, 1, request, commentListener, false, false);
    }

    private void bindComments(Response<BaseListBean<ArticleCommentBean>> response) {
        List<ArticleCommentBean> comments = response.get().getObj();
        // The empty-comment label is updated only from the first page. An empty later page does
        // not show it.
        if (pageIndex == 1) {
            //第一页
            if (comments.size() > 0) {
                tvNoComment.setVisibility(View.GONE);
            } else {
                tvNoComment.setVisibility(View.VISIBLE);
            }
        }
        // The first reply creates the adapter and attaches the click, child-click and load-more
        // listeners. After that, page 1 replaces the data (for example after a refresh) and later
        // pages are appended.
        if (commentAdapter == null) {
            commentAdapter = new ArticleAdapter(comments);
            commentRecycler.setAdapter(commentAdapter);
            commentAdapter.setOnItemChildClickListener(commentChildClickListener);
            commentAdapter.setOnItemClickListener(commentItemClickListener);
            commentAdapter.setLoadMoreView(new CustomLoadMoreView());
            commentAdapter.setEnableLoadMore(true);
            commentAdapter.setOnLoadMoreListener(loadMoreListener, commentRecycler);
        } else {
            if (pageIndex == 1) {
                commentAdapter.setNewData(comments);
            } else {
                commentAdapter.addData(comments);
            }
        }

        // An empty page marks the end of loading, so no further load-more is requested. Any
        // non-empty page only completes the current load.
        if (comments.size() == 0) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
        if (scrollToComment) {
            //滚动到评论
            LinearLayoutManager manager = ((LinearLayoutManager) commentRecycler.getLayoutManager());
            // Brings position 1 of the comment list to the top with no offset.
            manager.scrollToPositionWithOffset(1, 0);
            scrollToComment = false;
        }

    }

    //在主线程执行
    public void onEventMainThread(ArticleEvent event) {
        // An event of type 202 restarts paging from page 1 and requests comments. The scroll flag
        // is set right after the request is issued, and bindComments reads it when the reply is
        // bound.
        if (event.type == 202) {
            pageIndex = 1;
            loadComments();
            scrollToComment = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
            case R.id.title_menu:
                if (popupWindow != null) {
                    // The popup is shifted left by the computed offset plus 10dp, measured from
                    // the menu button's left edge.
                    int offsetX = UiHelper.calcPopupOffset(this, titleMenuView, popupWindow) + ToastUtils2.dpToPx(10);
                    popupWindow.showAsDropDown(titleMenuView, -offsetX, 0);
                }
                break;
            case R.id.v_show_dailog:
                // A reply id of 0 means a top-level comment on the article, with no reply target.
                showCommentDialog(articleId, 0, null);
                break;
        }
    }

    private void initPopupMenu() {
        // Inflated without a parent; the popup takes the view's wrap-content size.
        View popupView = LayoutInflater.from(this).inflate(R.layout.menu_article_layout, null);// 设置自定义菜单的xml
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup's item with id tv_follow is the favorite toggle, and its icon is the one
        // updateCollectIcon changes. tv_col shares the article, and tv_art_no opens the appeal
        // screen with type 1.
        collectTextView = (TextView) popupView.findViewById(R.id.tv_follow);
        collectTextView.setOnClickListener(popupClickListener);
        popupView.findViewById(R.id.tv_col).setOnClickListener(popupClickListener);
        popupView.findViewById(R.id.tv_art_no).setOnClickListener(popupClickListener);

        popupWindow.setFocusable(true);
    }

    private void toggleFavorite(boolean isFav) {
        // Adding a favorite is a POST with code 1. Removing one is a DELETE with code 2, and
        // onSucceed tells the two apart by that code.
        int what = 1;
        RequestMethod requestMethod = RequestMethod.POST;
        if (isFav) {
            what = 2;
            requestMethod = RequestMethod.DELETE;
        }
        BeanRequest request = new BeanRequest("https://api.appserver.example/stp/article/favorite/" + articleId, requestMethod, null);
        RequestManager.getInstance().request(this, what, request, this, true, true);

    }

    /**
     * The "art_id" argument always comes from the activity's articleId field. Only a non-zero
     * toReplyId adds "re_id" and "name", which aim the dialog at that comment.
     */
    public void showCommentDialog(int articleId, int toReplyId, String toReplyName) {
        Bundle bundle = new Bundle();
        bundle.putInt("art_id", this.articleId);
        if (toReplyId != 0) {
            bundle.putInt("re_id", toReplyId);
            bundle.putString("name", toReplyName);
        }

        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager());
    }


    private void shareArticle() {
        // This article URL is used as the title link, the target link and the site link.
        String url = "http://dev.appserver.example/stp/books/zone/article.html?id=" + articleId;
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(articleTitle);
        oks.setTitleUrl(url);
        oks.setText(article.getSummary());
        // 没有标题图片时使用文章链接
        if (TextUtils.isEmpty(article.getTitlePic())) {
            oks.setImageUrl(url);
        } else {
            oks.setImageUrl(article.getTitlePic());
        }

        oks.setUrl(url);
        String summary = article.getSummary();
        // An empty summary is replaced by "暂无简介" in the share comment.
        if (TextUtils.isEmpty(summary)) {
            oks.setComment("暂无简介");
        } else {
            oks.setComment(summary);
        }
        oks.setSite("示例站点");
        oks.setSiteUrl(url);
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus only when still registered, so no events reach this finished
        // activity. The WebView is destroyed afterwards.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        webView.destroy();
    }

    /**
     * Retry hides the fail layout and repeats the article request. Comments follow from onSucceed
     * once the article succeeds.
     */
    @OnClick(R.id.error_btn_retry)
    public void onViewClicked() {
        rlyFail.setVisibility(View.GONE);
        loadArticle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the ButterKnife fields and click handlers to this activity's views after the base
        // onCreate has run.
        ButterKnife.bind(this);
    }
}
