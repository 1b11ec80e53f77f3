/*
 * Shows another user's profile screen, found by the "userId" extra or, when that is absent, by the
 * "uname" extra. A profile GET fills the user and shelf fields through getResponseForHttp, and
 * bindProfile copies them into the views. Two more POST requests fetch one article and up to six
 * borrow requests, and separate callbacks bind each result. The header icons, the action-sheet
 * menu and the ButterKnife click handlers all read the shared user, shelf, userId and menuItems
 * fields. Most of these handlers depend on a profile response having arrived first.
 */
package com.syrania.exbook.ui.exchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.WnatBookAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoCardBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.config.ScrollListener;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.LookImageActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.CanBorrowActivity;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.ObservableScrollView;
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the header icons and items of the action-sheet menu, and receives the
 * borrow-list result (request code 0). The article and blacklist requests use their own callback
 * fields instead.
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, HttpCallback<BaseListBean> {
    private ImageView menuImage;
    private LinearLayout titleLayout;
    private ImageView backImage;
    private RoundImageView friendHead;
    private TextView userNickTv;//用户昵称
    private ImageView sendMsgImage;
    /**
     * Holds the two action-sheet labels, which bindProfile picks from the friend flag. onItemClick
     * compares entry 0 with the add-friend label to choose between sending a request and deleting.
     * The field is null until a profile has been bound.
     */
    private String[] menuItems;
    /**
     * Set from a profile response in getResponseForHttp, but only when that response carries a
     * non-null obj, so it stays null until then.
     */
    private UserBean user;
    private ImageView bgImage;
    /*被查看用户的id*/
    private String userId;
    /**
     * Holds the shelf visibility settings from the same profile response. canViewBookshelf reads
     * them, and onViewClicked passes them to the shelf screen.
     */
    private ShelfBean shelf;
    /**
     * Starts false, so onViewClicked takes the branch that sends shelf and user details rather
     * than the token.
     */
    private boolean useToken = false;
    private ImageView sexImage;
    private AutnStatusView statusView;
    private TextView schoolInfoTv;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.lly_title)
    LinearLayout llyTitle;
    @BindView(R.id.lly_want_book)
    LinearLayout llyWantBook;
    @BindView(R.id.tv_love_status)
    TextView tvLoveStatus;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_shelf_hint)
    TextView tvShelfHint;
    @BindView(R.id.tv_birth_hint)
    TextView tvBirthHint;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.lly_school)
    LinearLayout llySchool;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_high_school)
    TextView tvHighSchool;
    @BindView(R.id.lly_goto_shelf)
    LinearLayout llyGotoShelf;
    @BindView(R.id.lly_user_info)
    LinearLayout llyUserInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_article_img)
    ImageView ivArticleImg;
    @BindView(R.id.lly_article)
    LinearLayout lly_article;
    @BindView(R.id.tv_no_article)
    TextView tvNoArticle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rt_no_data)
    RichText rtNoData;
    private List<CollectBookBean.BookBean> books;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    boolean initialLoad = true;
    @BindView(R.id.sv_content)
    ObservableScrollView svContent;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    /**
     * Layout resource id for this screen.
     */
    public int getContentId() {
        return R.layout.activity_friend_info;
    }

    public View getContentView() {
        return null;
    }

    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.lly_title);
        // Top padding equal to the status bar height keeps the title content below the status bar,
        // which setStatusBarColor makes transparent.
        titleLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        ButterKnife.bind(this);
        sendMsgImage = (ImageView) findViewById(R.id.iv_send_msg);
        menuImage = (ImageView) findViewById(R.id.iv_menu);
        backImage = (ImageView) findViewById(R.id.iv_back);
        friendHead = (RoundImageView) findViewById(R.id.riv_friend_head);
        userNickTv = (TextView) findViewById(R.id.user_nick_tv);

        schoolInfoTv = (TextView) findViewById(R.id.tv_school_info);
        statusView = (AutnStatusView) findViewById(R.id.asv_status);

        sexImage = (ImageView) findViewById(R.id.iv_sex);
    }

    @Override
    protected void initData() {
        // With an id, all three loads start at once. Without one, the user is looked up by name,
        // and the article and borrow loads wait until that response supplies the id.
        userId = getIntent().getStringExtra("userId");
        books = new ArrayList<>();
        // Only getResponseForHttp dismisses this dialog, so it closes when the profile or name
        // lookup answers.
        showProgressDialog("正在加载中...");
        if (userId != null) {
            loadProfile();
            loadArticle();
            loadBorrowList();
        } else {
            String uname = getIntent().getStringExtra("uname");
            // The name lookup goes through the same getHttpData path as loadProfile, so its
            // response is also handled in getResponseForHttp.
            getHttpData(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.GET, "https://app.readshare.example/stp/user/name/" + uname);
        }
        // Fades the title bar from transparent to white over the first 300 px of scroll. Past that
        // point it switches to dark icons and a gray title so they remain visible on white.
        svContent.setScrollViewListener(new ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                TestLogger.debug(""+y);
                if (y <= 300) { //设置标题的背景颜色
                    // Alpha is y/300 scaled to 0–255. At y = 150 it is (150/300)*255 = 127.5, cast
                    // to 127. At y = 300 it reaches 255, which is opaque white.
                    llyTitle.setBackgroundColor(Color.argb((int) (((float) y / 300) * 255), 255, 255, 255));
                    ivBack.setImageResource(R.drawable.selector_left_arrow);
                    tvTopTitle.setTextColor(Color.WHITE);
                    ivMenu.setImageResource(R.drawable.add_friend);
                } else {
                    ivBack.setImageResource(R.drawable.back_black);
                    ivMenu.setImageResource(R.drawable.add_new_icon);
                    llyTitle.setBackgroundResource(R.color.white);
                    tvTopTitle.setTextColor(Color.GRAY);
                }
            }
        });
    }

    /**
     * Asks for page 1 with page size 1 of articles filtered by owner, so at most one article comes
     * back. articleCallback handles it under request code 1.
     */
    private void loadArticle() {
        BeanListRequest r = new BeanListRequest("https://app.readshare.example/stp/article/list", RequestMethod.POST, CircleBean.class);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageNo", 1);
            jsonParams.put("pageSize", 1);
            jsonParams.put("owner", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        r.setDefineRequestBodyForJson(jsonParams);
        RequestManager.getInstance().request(this, 1, r, articleCallback, true, false);
    }

    /**
     * Fetches at most six borrow requests (page 1, size 6) for userId. Request code 0 with this
     * activity as callback sends the result to onSucceed and onFailed below.
     */
    private void loadBorrowList() {
        BeanListRequest r = new BeanListRequest("https://app.readshare.example/stp/requirement/borrow_list", RequestMethod.POST, RequestMsgBean.class);
        JSONObject jsonParams = new JSONObject();
        try {
            // In Android's org.json, putting a null value removes the key, so the body carries no
            // keyword field.
            jsonParams.put("keyword", null);
            jsonParams.put("userId", userId);
            jsonParams.put("pageNo", 1);
            jsonParams.put("pageSize", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        r.setDefineRequestBodyForJson(jsonParams);
        RequestManager.getInstance().request(this, 0, r, this, true, false);
    }

    /**
     * A GET by id with the stored token, whose raw response arrives in getResponseForHttp.
     */
    private void loadProfile() {
        getHttpData(HttpDealUtils.getToken(), null, HttpRequest.HttpMethod.GET,
                "https://app.readshare.example/stp/user/profile/" + userId);
    }

    /**
     * Handles both the id lookup and the name lookup. Binding happens only when the HTTP code is
     * 200, the body status is 0 and a user is present. Otherwise a server-error or network-error
     * toast is shown.
     */
    @Override
    protected void getResponseForHttp(int i, String t) {
        dismissProgressDialog();
        if (i == 200) {
            TestLogger.verbose("获取用户资料成功" + t);
            // The parsed card bean's obj carries both the user and the shelf.
            UserInfoCardBean infoCardBean = JsonUtil.fromJson(t, UserInfoCardBean.class);
            UserInfoCardBean.InfoCardBean obj = infoCardBean.getObj();
            if (obj != null) {
                // user and shelf are assigned only when obj is non-null.
                user = obj.getUser();
                shelf = obj.getBookself();
            }
            if (infoCardBean.getStatus() == 0 && user != null) {
                // For a name lookup the id is known only now. Appending "" turns the numeric id
                // into a string (42 becomes "42"), and the two loads initData skipped start here.
                if (userId == null) {
                    userId = user.getId() + "";
                    loadArticle();
                    loadBorrowList();
                }
                if (initialLoad) {
                }
                bindProfile();
            } else {
                ToastUtils2.showToast("抱歉,服务器开小差了,请稍后再试");
            }

        } else {
            ToastUtils2.showToast("抱歉,网络开小差了,请稍后再试");
            TestLogger.verbose("获取用户资料失败" + t);
        }
    }
    /**
     * 绑定个人信息
     */
    private void bindProfile() {
        // The nickname is preferred, and the login name appears only when the nickname is null.
        userNickTv.setText(user.getNickname()==null?user.getUname():user.getNickname());
        statusView.setStatus(user.getStatus());
        // Compares the viewed id with the stored last-logged-in user's id as strings. On a match
        // the menu and message icons are hidden, so a user cannot befriend or message themselves
        // here.
        String myId = DbHelper.getLastUser(mContext).getId() + "";
        // Appending "" yields the text "null" when the user has no image.
        String urlAvator = user.getImg() + "";
        if (userId.equals(myId)) {
            menuImage.setVisibility(View.GONE);
            sendMsgImage.setVisibility(View.GONE);
        }
        HttpDealUtils.loadRoundImage(friendHead, urlAvator);
        // The background shows a gray placeholder while loading and falls back to the user_bg
        // drawable on error.
        Glide.with(ToastUtils2.appContext)
                .load(user.getBackground())
                .placeholder(R.color.text_gray_color)
                .error(R.drawable.user_bg)
                .crossFade()
                .into(bgImage);
        //加载签名
        String sign = user.getSign();
        // A null or empty signature is replaced by a default line saying the user set no
        // signature.
        if (TextUtils.isEmpty(sign))
            tvSign.setText("这个人很懒,没有设置个性签名");
        else
            tvSign.setText(sign);
        // A null or empty relationship status shows "保密" (private). The birthday uses the same
        // fallback below.
        tvLoveStatus.setText(TextUtils.isEmpty(user.getLove())?"保密":user.getLove());
        // A birthday is formatted only if it has at least two characters. Any exception while
        // formatting as yyyy-MM-dd also falls back to "保密".
        if (user.getBirthday() != null && user.getBirthday().length() >= 2) {
            try {
                String s = HttpDealUtils.formatTimestamp(user.getBirthday(), "yyyy-MM-dd");
                tvBirthday.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
                tvBirthday.setText("保密");
            }
        } else {
            tvBirthday.setText("保密");
        }
        // The shelf, birthday and album labels take the pronoun chosen by pronounFor.
        tvShelfHint.setText(pronounFor(user.getSex()) + "的书架");
        tvBirthHint.setText(pronounFor(user.getSex()) + "的生日");
        tvPhoto.setText(pronounFor(user.getSex()) + "的相册");
        tvSchool.setText(user.getSchool());
        tvHighSchool.setText(TextUtils.isEmpty(user.getHighschool())?"该用户未设置高中":user.getHighschool());
        //读取信息 并显示
        String college = user.getCollege() == null ? "未设置" : user.getCollege();
        String classes = user.getClasses() == null ? "未设置" : user.getClasses();
        String school = user.getSchool() == null ? "未设置" : user.getSchool();
        schoolInfoTv.setText(school + "|" + college + "|" + classes);
        UiHelper.setFemaleGenderIcon(sexImage, user.getSex());
        //设置菜单选项
        if (user.getFriend() == 1) {
            menuItems = new String[]{"删除好友", "加入黑名单"};
        } else
            menuItems = new String[]{"加为好友", "加入黑名单"};

    }

    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    protected void initListener() {
        menuImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        friendHead.setOnClickListener(this);
        sendMsgImage.setOnClickListener(this);
    }

    /**
     * Only the exact string "男" (male) gives "他" (he). Any other value, including null, gives "她"
     * (she).
     */
    private String pronounFor(String sex) {
        return "男".equals(sex) ? "他" : "她";
    }

    //加为好友对话框
    private void showVerifyDialog() {
        // The dialog is prefilled with a friendly greeting that the user can edit before
        // confirming.
        View dialogContent = View.inflate(mContext, R.layout.edit_msg_layout, null);
        final EditText content = (EditText) dialogContent.findViewById(R.id.et_content_msg);
        content.setText("你好," + "我们能做个朋友吗");
        new CustomAlertDialog.Builder(mContext)
                .setTitle("请输入验证消息:")
                .setView(dialogContent)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The input dialog is closed and the keyboard hidden before the loading
                        // dialog appears and the request is sent.
                        dialog.dismiss();
                        ToastUtils2.hideKeyboard(FriendInfoActivity.this);
                        final LoadingDialog loading = UiHelper.showProgressDialog(mContext);
                        String msg = content.getText().toString();
                        JSONObject jsonParams = new JSONObject();
                        try {
                            jsonParams.put("receiver", userId);
                            jsonParams.put("content", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpUtils utils = new HttpUtils();
                        // POSTs the receiver id and message as JSON with the token. Both the
                        // result and error paths dismiss the loading dialog.
                        utils.send(HttpRequest.HttpMethod.POST,
                                "https://app.readshare.example/stp/message/friend",
                                HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonParams.toString()),
                                new com.syrania.exbook.common.JsonCallback<RespondBean>(RespondBean.class) {
                                    @Override
                                    protected void onResult(RespondBean respondBean) {
                                        // Status 0 means the request was sent. Any other status
                                        // shows the server's own msg text.
                                        if (respondBean.getStatus() == 0) {
                                            ToastUtils2.showToast("已发送添加好友请求");
                                        } else
                                            ToastUtils2.showToast(respondBean.getMsg());
                                        loading.dismiss();
                                    }

                                    @Override
                                    protected void onError(String s) {
                                        ToastUtils2.showToast("请求发送失败,请稍后重试");
                                        loading.dismiss();
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                showMenu();
                break;
            case R.id.riv_friend_head:
                // No profile has arrived yet, so there is no avatar to show.
                if (user == null) {
                    break;
                }
                // When the user has no image, "not" is passed so the viewer still gets a non-null
                // image_url extra.
                Intent i = new Intent(mContext, LookImageActivity.class);
                String img = user.getImg();
                if (img == null) {
                    i.putExtra("image_url", "not");
                } else {
                    i.putExtra("image_url", img);
                }
                startActivity(i);
                break;
            case R.id.iv_send_msg:
                openChat();
                break;
            // Borrowing is refused for the viewer's own profile and whenever canViewBookshelf
            // denies access. Otherwise the id, school, friend flag and full user parcel go to
            // CanBorrowActivity.
            case R.id.tv_borrow:
                if(DbHelper.getLastUser(mContext).getId()==user.getId()){
                    ToastUtils2.showToast("不能向自己发起借阅喔");
                    break;
                }
                if(!canViewBookshelf()){
                    ToastUtils2.showToast("对方关闭了访问权限");
                    break;
                }
                Intent iBorrow = new Intent(mContext, CanBorrowActivity.class);
                iBorrow.putExtra("userId", userId);
                if (user != null) {
                    iBorrow.putExtra("school", user.getSchool());
                    iBorrow.putExtra("isFriend", user.getFriend());
                    iBorrow.putExtra("user", (Parcelable) user);
                }
                startActivity(iBorrow);
                break;

            default:
                break;
        }
    }

    /**
     * The shelf must be open (opening non-zero). Strangers (friend 0) then need strangerOpening 1,
     * and friends (friend 1) need friendOpening 1. For example, opening 1, friend 0 and
     * strangerOpening 0 gives false. Any other friend value also gives false.
     */
    private boolean canViewBookshelf() {
        boolean result = false;
        if(shelf.getOpening()!=0){//如果开启了书架
            if(user.getFriend()==0&&shelf.getStrangerOpening()==1){ //陌生人
                result = true;
            }else if(user.getFriend()==1&&shelf.getFriendOpening()==1){
                result = true;
            }
        }
        return result;
    }

    /**
     * Passes the login name, nickname and full user parcel to the chat screen. Without a loaded
     * user it only shows a toast.
     */
    private void openChat() {
        if (user == null)
            ToastUtils2.showToast("网络出错,请返回重试");
        else {
            Intent i = new Intent(mContext, ChatActivity.class);
            i.putExtra("uname", user.getUname());
            i.putExtra("nickName", user.getNickname());
            Bundle data = new Bundle();
            data.putParcelable("user", user);
            i.putExtras(data);
            startActivity(i);
        }
    }

    //删除好友
    private void deleteFriend() {
        // Sends a DELETE with the token. On status 0 the profile is reloaded so the friend flag
        // and menu labels refresh, and MyEvent(203) is posted on the default EventBus. The loading
        // dialog closes on every outcome.
        final LoadingDialog loading = UiHelper.showProgressDialog(mContext);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.DELETE,
                "https://app.readshare.example/stp/user/friend/" + userId,
                HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
                new com.syrania.exbook.common.JsonCallback<RespondBean>(RespondBean.class) {
                    @Override
                    protected void onResult(RespondBean respondBean) {
                        if (respondBean.getStatus() == 0) {
                            ToastUtils2.showToast("删除好友成功");
                            loadProfile();
                            EventBus.getDefault().post(new MyEvent(203));
                        } else
                            ToastUtils2.showToast("删除好友失败");
                        loading.dismiss();
                    }

                    @Override
                    protected void onError(String s) {
                        ToastUtils2.showToast("网络开小差了,请稍后再试");
                        loading.dismiss();
                    }
                });

    }

    public void onStart() {
        super.onStart();

    }

    public void onStop() {
        super.onStop();
    }

    //显示窗口菜单
    private void showMenu() {
        // Builds an action sheet with a "取消" (cancel) button and the current menuItems, with this
        // activity as the item listener.
        new AlertView("提示:", null, "取消", null, menuItems, this, AlertView.Style.ActionSheet, this).show();
    }

    //显示菜单的窗口选项消息事件
    @Override
    public void onItemClick(Object o, int position) {
        // Entry 0 sends a friend request or deletes the friend, decided by the label bindProfile
        // stored there.
        if (position == 0) {
            if ("加为好友".equals(menuItems[0])) {
                showVerifyDialog();
            } else {
                deleteFriend();
            }
        }
        // Entry 1 POSTs the viewed userId to the blacklist endpoint, and blacklistCallback handles
        // the result.
        if (position == 1) {
            BeanRequest r = new BeanRequest("https://app.readshare.example/stp/tryst/blacklist", RequestMethod.POST, null);
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            r.setDefineRequestBodyForJson(jsonParams);
            RequestManager.getInstance().request(this, 0, r, blacklistCallback, true, true);
        }
    }

    /**
     * An empty or null list shows the no-article text. Otherwise only the first article is bound,
     * and a tap on it opens ArticleActivity with its id. A failed request leaves the article views
     * unchanged.
     */
    HttpCallback<BaseListBean> articleCallback = new HttpCallback<BaseListBean>() {

        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            List result = response.get().getObj();
            if (result == null || result.size() == 0) {
                tvNoArticle.setVisibility(View.VISIBLE);
                lly_article.setVisibility(View.GONE);
            } else {
                tvNoArticle.setVisibility(View.GONE);
                lly_article.setVisibility(View.VISIBLE);
                final CircleBean article = (CircleBean) result.get(0);
                tvTitle.setText(article.getTitle());
                // Without a title picture the image view is hidden rather than left blank.
                if (TextUtils.isEmpty(article.getTitlePic())) ivArticleImg.setVisibility(View.GONE);
                else
                    ImageLoader2.loadImage(mContext, article.getTitlePic(), ivArticleImg);
                lly_article.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ArticleActivity.class);
                        i.putExtra("id", article.getId());
                        mContext.startActivity(i);
                    }
                });

                // createTime is turned into a string for the formatter and shown as month-day
                // hour:minute.
                String time = HttpDealUtils.formatTimestamp(article.getCreateTime() + "", "MM-dd HH:mm");
                tvTime.setText(time);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {

        }
    };
    /**
     * After the server accepts, the user is also blacklisted in the chat SDK. A failure only shows
     * a toast.
     */
    HttpCallback<BaseBean> blacklistCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            //添加到黑名单后
            addToBlacklist();
            ToastUtils2.showToast("加入黑名单成功");
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            ToastUtils2.showToast("加入黑名单失败");
        }
    };


    private void addToBlacklist() {
        // The SDK call runs on a new thread, not the UI thread. Its exception is only logged, so
        // the success toast in blacklistCallback appears regardless of the result.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk的黑名单方法
                    EMContactManager.getInstance().addUserToBlackList(user.getUname(), false);

                } catch (final EaseMobException e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(R.id.lly_goto_shelf)
    public void onViewClicked() {
        // Does nothing until a profile has supplied shelf. With useToken false, the screen gets
        // the friend flag, the Serializable shelf, the school and the status.
        if(shelf!=null){
            Intent i = new Intent(this, BookShelfActivity.class);
            if (useToken) {
                i.putExtra("token", HttpDealUtils.getToken());
            } else {
                Bundle bundle = new Bundle();
                i.putExtra("friend", user.getFriend());
                bundle.putSerializable("ShelfBean", shelf);
                i.putExtras(bundle);
                i.putExtra("school", user.getSchool());
                i.putExtra("status", user.getStatus());
            }
            startActivity(i);
        }
    }

    @OnClick(R.id.lly_user_info)
    public void onClicked() {
        // Ignored until a profile has arrived. After that it opens the user's zone by numeric id.
        if (user == null) {
            return;
        }
        Intent i = new Intent(mContext, UserZoneActivity.class);
        i.putExtra("userId", user.getId());
        startActivity(i);
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        List result = response.get().getObj();
        if (result == null || result.size() == 0) {
            rtNoData.setVisibility(View.VISIBLE);
        } else {
            rtNoData.setVisibility(View.GONE);
            rvList.setHasFixedSize(true);
            rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
            WnatBookAdapter adapter = new WnatBookAdapter(result);
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(bookClickListener);
        }
    }
    /**
     * A tap opens BookInfoActivity with book_info_type 229 and the book's ISBN as bookId.
     */
    BaseQuickAdapter.OnItemClickListener bookClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            RequestMsgBean requestMsgBean = (RequestMsgBean) adapter.getItem(position);
            Intent i = new Intent(mContext, BookInfoActivity.class);
            i.putExtra("book_info_type",229);
            i.putExtra("bookId",requestMsgBean.getBook().getIsbn());
            startActivity(i);
        }
    };

    /**
     * A failed borrow-list request leaves the list views as they were.
     */
    @Override
    public void onFailed(int what, Response<BaseListBean> response) {


    }

    @OnClick(R.id.tv_photo)
    public void onViewPhotoClicked() {
        Intent photo = new Intent(mContext, LuckActivity.class);
        photo.putExtra("type",5);
        photo.putExtra("userId",Integer.valueOf(userId));
        startActivity(photo);
    }
}
