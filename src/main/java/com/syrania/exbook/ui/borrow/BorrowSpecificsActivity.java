package com.syrania.exbook.ui.borrow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookDetailBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.BorrowMsgBean;
import com.syrania.exbook.bean.MyBorrowBean;
import com.syrania.exbook.bean.RefrushEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UNameBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ChatMessageSender;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.KeyboardUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借书详情
 */
public class BorrowSpecificsActivity extends BaseActivity implements View.OnClickListener {
    public static final int STATE_BORROWING = 0;
    public static final int STATE_WAITING_REPLY = 1;                   // 等待对方回复
    public static final int STATE_CONFIRM_PAPER = 2;                   // 请确认对方已交付纸质书籍
    public static final int STATE_RECEIVED = 3;                        // 已收到纸质书籍
    public static final int STATE_RETURN_PENDING = 4;                  // 等待对方确认收书
    public static final int STATE_RETURNED = 5;                        // 对方已收到纸质书籍
    public static final int STATE_REQUEST_REFUSED = 6;                 // 借阅申请被拒绝
    public static final int STATE_BORROW_CANCELLED = 7;                // 借阅申请被取消
    public static final int STATE_CANCELLED_BY_LENDER = 8;             // 借阅被对方中止
    public static final int STATE_REJECTED = 9;                        // 已拒绝借阅
    public static final int STATE_LENT_OUT = 10;                       // 已借给他人
    public static final int STATE_LENT_TO_OTHER = 11;                  // 对方已借给他人
    public static final int STATE_EXPIRED = 12;                        // 已过期
    public static final int STATE_OTHER_CANCELLED = 13;                // 对方已取消借阅请求
    public static final int STATE_LEND_CANCELLED = 14;                 // 借出被取消
    public static final int STATE_RECALL = 15;                         // 书籍被召回
    public static final int STATE_CONFIRM_RECEIVE = 16;                // 请确认收到纸质书籍
    public static final int STATE_CONFIRM_RECEIVE_PENDING = 23;        // 请确认纸质书籍已被收到

    private static final int PAGE_CONTENT = 25;                  // 正常界面
    private static final int PAGE_LOAD_FAILED = 26;            // 加载失败界面

    private static final int PAGE_LOADING = 29;                 // 加载中


    // 主界面
    private ScrollView contentScroll;                      // 滚动主界面


    //加载中
    private LinearLayout progressLayout;
    //加载失败
    private LinearLayout loadFailedLayout;



    //书详情
    private ImageView coverIv;
    private TextView bookNameTv;
    private TextView authorNameTv;
    private RatingBar scoreRatingBar;
    private TextView scoreTv;
    private TextView scoreNumTv;
    private ExpandableTextView descTv;
    private LinearLayout buttonLayout;

    private int msgType;
    private int entryType;
    private UserBean otherUser;
    private boolean isBindMode = false;

    //借书用户信息
    private TextView currentRoleTv; //当前用户的角色
    private RoundImageView userHeadIv;
    private TextView userNameTv;
    private ImageView userGenderIv;
    private TextView borrowMsgTv; // 借阅信息


    private TextView borrowTimeTv;

    private Button btnAgreeAlt;
    private Button btnRefuseAlt;

    //底部按钮布局
    private LinearLayout confirmLayout;
    private Button btnConfirm;

    private TextView hintTv;


    //确认收纸质书
    private LinearLayout confirmBookLayout;
    private Button btnGetBook;
    private Button btnSendCode;
    private EditText smsCodeEt;
    private TextView confirmHintTv; //确认收书


    private Button btnAgree;
    private Button btnRefuse;
    private TextView msgDescTv; //信息  eg.借阅被拒绝,借阅中止

    private RelativeLayout userInfoLayout;

    private EventBus eventBus;

    int countdownSeconds;
    private final Handler countdownHandler = new Handler();
    int currentState;
    private MyBorrowBean.MyBorrowInfo myBorrowInfo;

    private String bookId;
    @Override
    public int getContentId() {
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        return R.layout.activity_borrow_specifics;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    private void bindViews() {

        coverIv = (ImageView)findViewById(R.id.detail_book_cover_iv);
        bookNameTv = (TextView)findViewById(R.id.detail_book_name_tv);
        authorNameTv = (TextView)findViewById(R.id.detail_author_name_tv);
        scoreRatingBar = (RatingBar)findViewById(R.id.detail_assess_star);
        scoreTv = (TextView)findViewById(R.id.detail_score_tv);
        scoreNumTv = (TextView)findViewById(R.id.tv_detail_score_num);
        descTv = (ExpandableTextView) findViewById(R.id.etv_detail_desc);

        msgDescTv = (TextView)findViewId(R.id.tv_msg_desc);
        buttonLayout = (LinearLayout)findViewById(R.id.lly_btn);
        btnAgree = (Button)findViewById(R.id.btn_agree);
        btnRefuse = (Button)findViewById(R.id.btn_refuse);
        userInfoLayout = (RelativeLayout)findViewId(R.id.rly_user_info);
        btnAgreeAlt = (Button)findViewId(R.id.btn_agree);
        btnRefuseAlt = (Button)findViewId(R.id.btn_refuse);
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("传书消息");
        bindViews();

        progressLayout = (LinearLayout) findViewId(R.id.lly_progress_bar);
        loadFailedLayout = (LinearLayout) findViewId(R.id.lly_faile_load);
        contentScroll = (ScrollView)findViewId(R.id.sv_content);

        currentRoleTv = (TextView)findViewById(R.id.detail_current_tv);
        userHeadIv = (RoundImageView)findViewById(R.id.detail_user_head_iv);
        userNameTv = (TextView)findViewById(R.id.detail_user_name_tv);
        userGenderIv = (ImageView)findViewById(R.id.detail_user_gender_tv);
        borrowMsgTv = (TextView)findViewById(R.id.detail_borrow_msg_tv);
        borrowTimeTv = (TextView)findViewById(R.id.detail_borrow_time_tv);

        confirmBookLayout = (LinearLayout)findViewById(R.id.lly_confirm_book);
        btnGetBook = (Button)findViewById(R.id.btn_get_book);
        btnSendCode = (Button)findViewById(R.id.btn_send_code);
        smsCodeEt = (EditText) findViewById(R.id.el_sms_code);
        confirmHintTv = (TextView)findViewById(R.id.tv_hint_confirm);
        confirmLayout = (LinearLayout)findViewId(R.id.lly_confirm);
        btnConfirm = (Button)findViewId(R.id.btn_confirm);
        hintTv = (TextView)findViewId(R.id.tv_hint);
    }

    private BorrowMsgBean.BorrowMsg borrowMsg;
    @Override
    protected void initData() {
        Intent intent = getIntent();
        entryType = intent.getIntExtra("MSG_TYPE", STATE_BORROWING);
        Bundle extras = intent.getExtras();
        borrowMsg = (BorrowMsgBean.BorrowMsg)extras.getSerializable("borrowMsg");

        if (borrowMsg != null) {
            bindId = borrowMsg.getBindId();
            otherUser = borrowMsg.getUser();
            if (bindId == -1) {
                showPage(PAGE_LOAD_FAILED);
                return;
            }
            isBindMode = true;
            msgType = borrowMsg.getMsgtype();
            if (TextUtils.isEmpty(borrowMsg.getIsbn())) {
                if (msgType == 2) {
                    loadExchangeBook(bindId);
                } else {
                    loadBorrowLog(bindId);
                }
            } else {
                loadBookByIsbn(borrowMsg.getIsbn());
            }
            String msg = borrowMsg.getContent();
            try {
                msg = msg.substring(0, msg.indexOf("|||"));
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(otherUser.getNickname())) {
                loadUserByName();
            } else {
                showUserAndMessage(borrowMsg.getCreatetime(), msg);
            }
            showPage(PAGE_LOADING);
        } else {
            showPage(PAGE_LOADING);
            myBorrowInfo = (MyBorrowBean.MyBorrowInfo) extras.get("my_borrow_info");
            bookId = myBorrowInfo.getBookId();
            otherUser = new UserBean(myBorrowInfo.getUserTo(),myBorrowInfo.getUserImg(),myBorrowInfo.getNickName(),
                    myBorrowInfo.getSex(),0,null,null,null);
            otherUser.setUname(myBorrowInfo.getUname());
            String msg = myBorrowInfo.getMessage();
            try {
                msg = msg.substring(0, msg.indexOf("|||"));
            } catch (Exception e) {
            }
            showUserAndMessage(myBorrowInfo.getCreateTime()+"", msg);
            loadBookDetail(myBorrowInfo.getBookIsbn());

        }
        updateStateUi(entryType);
    }

    private void loadBookByIsbn(String isbn) {
        BeanRequest request = new BeanRequest("https://app.booktrade.example/stp/book/" + isbn
                , BookInfo.class);
        RequestManager.getInstance().request(this, 0, request, new HttpCallback<BaseBean<BookInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseBean<BookInfo>> response) {
                bookInfo = response.get().getObj();
                bindBookInfo();
                showPage(PAGE_CONTENT);
            }

            @Override
            public void onFailed(int what, Response<BaseBean<BookInfo>> response) {

            }
        }, false, false);
    }

    private void loadUserByName() {
        BeanRequest request = new BeanRequest("https://app.booktrade.example/stp/user/name/" + otherUser.getUname()
                , UNameBean.class);
        RequestManager.getInstance().request(this, 0, request, new HttpCallback<BaseBean<UNameBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseBean<UNameBean>> response) {
                otherUser = response.get().getObj().getUser();
                TestLogger.debug("z");
                showUserAndMessage(borrowMsg.getCreatetime(), "你好,这本书能借我看看吗?");
            }

            @Override
            public void onFailed(int what, Response<BaseBean<UNameBean>> response) {

            }
        }, false, false);
    }

    private void loadBorrowLog(int bindId) {
        BeanRequest request = new BeanRequest("https://app.booktrade.example/stp/book/personal/" + bindId
                , BorrowLogBean.class);
        RequestManager.getInstance().request(this, 0, request, borrowCallback, true, false);
    }

    private void loadBookDetail(String isbn) {
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, "https://app.booktrade.example/stp/book/" + isbn,
                HttpDealUtils.buildParams(HttpDealUtils.getToken()), new JsonCallback<BookDetailBean>(BookDetailBean.class) {
                    @Override
                    protected void onResult(BookDetailBean bean) {
                        BookInfo borrowBook = bean.getObj();
                        if (bean.getStatus() == 0 && borrowBook != null) {
                            // 根据返回的参数，显示数据到界面
                            bookInfo = borrowBook;
                            bindBookInfo();
                            showPage(PAGE_CONTENT);
                        } else {
                            // 获取书籍详情失败
                            ToastUtils2.show("服务器开小差了,请稍后再试");
                            showPage(PAGE_LOAD_FAILED);
                        }

                    }
                    @Override
                    protected void onError(String result) {
                        showPage(PAGE_LOAD_FAILED);
                    }

                });

    }

    private HttpCallback<BaseBean> borrowCallback = new HttpCallback<BaseBean>() {

        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            final BorrowLogBean obj = (BorrowLogBean) response.get().getObj();
            // 根据返回的参数，显示数据到界面
            bookInfo = obj.getBook();
            bindBookInfo();
            showPage(PAGE_CONTENT);
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            // 获取书籍详情失败
            showPage(PAGE_LOAD_FAILED);
        }
    };

    private void updateStateUi(int state) {
        currentState = state;
        msgDescTv.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
        mBarSearchTv.setText("");
        hintTv.setVisibility(View.GONE);
        confirmBookLayout.setVisibility(View.GONE);

        switch (state) {
            case STATE_BORROWING:
                msgDescTv.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                borrowMsgTv.setVisibility(View.VISIBLE);
                currentRoleTv.setText("借阅者");
                break;

            case STATE_WAITING_REPLY:
                //等待对方回复
                msgDescTv.setText("等待对方回复");
                confirmLayout.setVisibility(View.VISIBLE);
                btnConfirm.setText("撤销");
                currentRoleTv.setText("借出者");
                break;

            case STATE_CONFIRM_PAPER:
                //请确认对方已交付纸质书籍
                msgDescTv.setText("是否得到纸质书籍");
                mBarSearchTv.setText("撤销借阅");
                mBarSearchTv.setTag("撤销借阅");

                String maskedMobile;

                String mobile = DbHelper.getLastUser(mContext).getMobile();
                maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
                confirmHintTv.setText("您绑定的手机号:" + maskedMobile + ",请获取验证码并确认收书");
                confirmBookLayout.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.VISIBLE);
                currentRoleTv.setText("借出者");
                break;

            case STATE_CONFIRM_RECEIVE_PENDING:
                msgDescTv.setText("您是否确认收到纸质书籍");
                mBarSearchTv.setText("撤销借阅");
                mBarSearchTv.setTag("撤销借阅");
                confirmLayout.setVisibility(View.VISIBLE);
                btnConfirm.setText("确认收书");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_RECEIVED:
                currentRoleTv.setText("借出者");
                msgDescTv.setText("已收到到纸质书籍,传书完毕");
                confirmLayout.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                if (isBindMode) {
                    btnConfirm.setVisibility(View.GONE);
                }
                btnConfirm.setText("传书足迹");
                mBarSearchTv.setText("分享");
                mBarSearchTv.setTag("分享");
                break;

            case STATE_RETURN_PENDING:
                mBarSearchTv.setText("撤销借出");
                mBarSearchTv.setTag("撤销借出");

                msgDescTv.setText("等待对方确认收书");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_RETURNED:
                msgDescTv.setText("对方已收到纸质书籍,传书完毕");
                currentRoleTv.setText("借阅者");
                confirmLayout.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                if (isBindMode) {
                    btnConfirm.setVisibility(View.GONE);
                }
                btnConfirm.setText("传书足迹");
                mBarSearchTv.setText("分享");
                mBarSearchTv.setTag("分享");
                break;

            case STATE_REQUEST_REFUSED:

                msgDescTv.setText("对方拒绝借阅");
                currentRoleTv.setText("借出者");
                break;

            case STATE_BORROW_CANCELLED:
                msgDescTv.setText("你已撤销借阅");
                currentRoleTv.setText("借出者");
                break;

            case STATE_CANCELLED_BY_LENDER:
                //借阅被对方中止
                msgDescTv.setText("对方已取消借阅");
                mBarSearchTv.setText("申诉");
                mBarSearchTv.setTag("申诉");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_REJECTED:
                msgDescTv.setText("你已拒绝借阅");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_LENT_OUT:
                msgDescTv.setText("你已借给他人");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_LENT_TO_OTHER:
                msgDescTv.setText("对方已借给他人");
                currentRoleTv.setText("借出者");
                break;

            case STATE_EXPIRED:
                msgDescTv.setText("纸质书籍已过期或已还回图书馆");
                break;

            case STATE_OTHER_CANCELLED:
                msgDescTv.setText("对方已取消借阅");
                currentRoleTv.setText("借出者");
                break;

            case STATE_LEND_CANCELLED:
                msgDescTv.setText("你已撤销借出");
                currentRoleTv.setText("借阅者");
                break;

            case STATE_RECALL:
                currentRoleTv.setText("召回者");
                msgDescTv.setText("书籍的主人发布了召回\n请联系该书友并归还书籍");
                break;

            case STATE_CONFIRM_RECEIVE:
                msgDescTv.setText("您是否确认收到纸质书籍");
                confirmLayout.setVisibility(View.VISIBLE);
                btnConfirm.setText("确认");
                currentRoleTv.setText("当前借阅者");
                break;
        }

    }


    private void showUserAndMessage(String createtime, String msg) {
        userNameTv.setText(otherUser.getNickname() == null ? otherUser.getUname() : otherUser.getNickname());
        UiHelper.setGenderIcon(userGenderIv, otherUser.getSex());
        String date = HttpDealUtils.formatDate(createtime, "MM-dd HH:mm");
        borrowTimeTv.setText(date);
        HttpDealUtils.loadHeadImage(userHeadIv, otherUser.getImg());
        if (msg != null && !msg.equals("null")) {
            borrowMsgTv.setText(msg);
        } else {
            borrowMsgTv.setText("你好,这本书可以借我看看吗?");
        }
    }

    @Override
    protected void searchOnClick(View v) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setTitleRes(R.string.prompt);
        builder.setNegativeButton(R.string.cancel, null);
        String tag = (String)v.getTag();
        if ("撤销借出".equals(tag)) {
            builder.setMessage("是否确定取消借出");
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (msgType == 2){
                        sendOperation(5);
                    } else {
                        BookExchangeManager.getInstance(BorrowSpecificsActivity.this).operate(borrowMsg.getId(), 5, null);
                    }

                }
            });
            builder.create().show();
        } else if ("撤销借阅".equals(tag)) {
            builder.setMessage("如果您已收到书籍,请取消撤销借阅,否则将追究责任");
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (msgType == 2){
                        sendOperation(3);
                    } else {
                        BookExchangeManager.getInstance(BorrowSpecificsActivity.this).operate(borrowMsg.getId(), 3, null);
                    }
                }
            });
            builder.create().show();
        } else if ("申诉".equals(tag)) {
            Intent intent = new Intent(mContext, AppealActivity.class);
            mContext.startActivity(intent);
        } else if ("分享".equals(tag)) {
            openShare();
        } else if ("个人撤销借阅".equals(tag)) {

        }
    }

    private void openShare() {
        Intent intent = new Intent(mContext, SharedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("book", bookInfo);
        intent.putExtras(bundle);
        intent.putExtra("type", currentState == STATE_RETURNED ? 3 : 2);
        startActivity(intent);
    }

    private void loadExchangeBook(int bindId) {
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, "https://app.booktrade.example/stp/book/exchange/" + bindId,
                HttpDealUtils.buildParams(HttpDealUtils.getToken()), exchangeCallback);
    }

    RequestCallBack<String> exchangeCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            TestLogger.verbose("书籍详情连接服务器成功:" + result);
            BookDetailBean bookDetailBean = JsonUtil.fromJson(result, BookDetailBean.class);
            if (bookDetailBean.getStatus() == 0) {
                // 根据返回的参数，显示数据到界面
                bookInfo = bookDetailBean.getObj();
                bookInfo.getBorrowlog();
                bindBookInfo();
                showPage(PAGE_CONTENT);
            } else {
                // 获取书籍详情失败
                showPage(PAGE_LOAD_FAILED);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    };

    private void showPage(int pageIndex) {

        switch (pageIndex) {
            case PAGE_CONTENT:
                contentScroll.setVisibility(View.VISIBLE);
                mBarSearchTv.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.GONE);
                break;

            case PAGE_LOAD_FAILED:
                contentScroll.setVisibility(View.GONE);
                ToastUtils2.show("获取书籍详情失败,请稍后再试");
                progressLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.VISIBLE);
                break;

            case PAGE_LOADING:
                contentScroll.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadFailedLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 绑定书籍数据到界面上
    private void bindBookInfo() {
        if (bookInfo == null) {
            // 数据为空，那获取肯定也是失败了
            showPage(PAGE_LOAD_FAILED);
            return;
        }

        String summary = bookInfo.getSummary();
        authorNameTv.setText("作者: "
                + UiHelper.sanitizeName(bookInfo.getAuthor()));

        bookNameTv.setText(bookInfo.getTitle());
        float bookScore = (float) (Math.round(bookInfo.getScore() * 10)) / 10;
        scoreTv.setText(bookScore + "分");
        scoreRatingBar.setRating(bookInfo.getScore() / 2);
        if (bookInfo.getCommnetnum() == 0) {
            scoreNumTv.setText("暂无评分");
        } else {
            scoreNumTv.setText("共" + bookInfo.getCommnetnum() + "人打分");
        }


        if (summary == null || summary.length() == 0) {
            descTv.setText("简介: 暂无简介");
        } else {
            descTv.setText("简介: " + summary);
        }

        picUrl = bookInfo.getPic();
        if (!TextUtils.isEmpty(picUrl)) {
            picUrl = picUrl.replace("mpic", "lpic");
        }
        Glide.with(ToastUtils2.appContext).load( picUrl)
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverIv);

    }

    @Override
    protected void initListener() {
        btnAgreeAlt.setOnClickListener(this);
        btnRefuseAlt.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        btnGetBook.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);

        KeyboardUtils.observeKeyboard(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean isShow) {
                if (isShow) {
                    mRootView.setPadding(0, 0, 0, keyboardHeight - 60);
                } else {
                    mRootView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendSmsCode();
                break;

            case R.id.rly_user_info:  //点击用户头像
                Intent intent = new Intent(mContext, FriendInfoActivity.class);
                TestLogger.debug("uname:" + otherUser.getUname());
                intent.putExtra("uname", otherUser.getUname() + "");
                startActivity(intent);
                break;

            case R.id.btn_agree:
                if (msgType == 2){
                    sendOperation(1);
                } else {
                    BookExchangeManager.getInstance(this).operate(borrowMsg.getId(), 1, null);
                }
                break;

            case R.id.btn_refuse:
                if (msgType == 2){
                    sendOperation(4);
                } else {
                    BookExchangeManager.getInstance(this).operate(borrowMsg.getId(), 4, null);
                }
                break;

            case R.id.btn_confirm:
                final String btnText = (String)((Button)v).getText();
                if ("确认收书".equals(btnText)) {
                    showReceiptConfirmDialog(false);
                } else if ("确认".equals(btnText)) {
                    showReceiptConfirmDialog(true);
                } else if ("传书足迹".equals(btnText)) {
                    if (bookId == null || bookId.equals("0")) {
                        ToastUtils2.show("暂时无法查看该书传书足迹");
                        return;
                    }
                    intent = new Intent(mContext, BorrowNoteActivity.class);
                    if (myBorrowInfo.getType() == 2) {
                        intent.putExtra("book_info_type", 228);
                    }
                    intent.putExtra("bookCode", bookId);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bookInfo", bookInfo);

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("撤销".equals(btnText)) {
                    if (msgType == 2) {
                        sendOperation(3);
                    } else {
                        BookExchangeManager.getInstance(this).operate(borrowMsg.getId(), 3, null);
                    }
                }
                break;

            case R.id.btn_get_book:
                String smsCode = smsCodeEt.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils2.show("验证码不能为空");
                    return;
                }
                if (btnGetBook.getText().toString().equals("确认")) {
                    BookExchangeManager.getInstance(this).operate(borrowMsg.getId(), 9, smsCode);
                } else {
                    if (msgType == 2){
                        sendOperation(2);
                    } else {
                        BookExchangeManager.getInstance(this).operate(borrowMsg.getId(), 9, smsCode);
                    }
                }
                break;
        }

    }

    private void showReceiptConfirmDialog(final boolean receive) {
        new CustomAlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("您是否确认已收到纸质书籍")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (receive) {
                            BookExchangeManager.getInstance((BaseActivity) mContext).operate(borrowMsg.getId(), 9, "123");
                        } else {
                            BookExchangeManager.getInstance((BaseActivity) mContext).operateWithCallback(borrowMsg.getId(), 2, "123", new HttpCallback<BaseBean>() {
                                @Override
                                public void onSucceed(int what, Response<BaseBean> response) {
                                    EventBus.getDefault().post(new RefrushEvent(205,303));
                                    sendChatMessage("对方已确认收到书籍", 6);
                                }

                                @Override
                                public void onFailed(int what, Response<BaseBean> response) {

                                }
                            });
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void startCountdown() {
        btnSendCode.setText(countdownSeconds + "秒");
        countdownSeconds--;
        if (countdownSeconds == 0) {
            btnSendCode.setEnabled(true);
            btnSendCode.setText("获取验证码");
        } else {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown();
                }
            }, 1000);
        }

    }

    private void sendSmsCode() {
        showProgressDialog("发送验证码中,请稍后...");
        HttpUtils httpUtils = new HttpUtils();

        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("mobile", DbHelper.getLastUser(mContext).getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), msgJson.toString());
        String url = "https://app.booktrade.example/stp/smscode/exchange";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new JsonCallback<RespondBean>(RespondBean.class) {
            @Override
            protected void onResult(RespondBean bean) {
                dismissProgressDialog();
                if (bean.getStatus() == 0) {
                    TestLogger.verbose("验证码发送成功");
                    ToastUtils2.show("验证码已发送,请注意查收");
                    btnSendCode.setEnabled(false);
                    countdownSeconds = 120;
                    startCountdown();
                } else {
                    TestLogger.verbose("验证码发送失败");
                    ToastUtils2.show("为了防止短信轰炸,请稍后再重新发送");
                }
            }

            @Override
            protected void onError(String result) {
                dismissProgressDialog();
                TestLogger.verbose("验证码发送失败:" + result);
                ToastUtils2.show("网络开小差了,请确认网络是否通畅");
            }
        });
    }

    private void sendOperation(final int opType) {
        showProgressDialog("正在操作中,请稍后...");
        HttpUtils httpUtils = new HttpUtils(30000);
        String baseUrl;
        if (opType == 2) {
            baseUrl = "https://app.booktrade.example/stp/message/exchange/confirmation/" + borrowMsg.getId() + "/" + smsCodeEt.getText().toString();
        } else {
            baseUrl = "https://app.booktrade.example/stp/message/exchange/" + borrowMsg.getId() + "/" + opType;
        }
        RequestParams params = HttpDealUtils.buildParams(HttpDealUtils.getToken());

        httpUtils.send(HttpRequest.HttpMethod.PUT, baseUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                TestLogger.verbose("操作成功:" + result);
                dismissProgressDialog();
                RespondBean respondBean = JsonUtil.fromJson(result, RespondBean.class);
                if (respondBean.getStatus() == 0) {
                    if (opType == 1) { //同意借阅
                        updateStateUi(STATE_RETURN_PENDING);
                        sendChatMessage("我同意了你的借阅请求", 3);
                    } else if (opType == 2) { //确认收书
                        updateStateUi(STATE_RECEIVED);
                        sendChatMessage("我已确认收到书籍", 6);
                    } else if (opType == 3) { //借阅方撤销
                        updateStateUi(STATE_BORROW_CANCELLED);
                        sendChatMessage("我已撤销借阅", 2);
                    } else if (opType == 4) { //拒绝借阅
                        updateStateUi(STATE_REJECTED);
                        sendChatMessage("我已拒绝借阅", 4);
                    } else if (opType == 5) { //借出者撤销
                        updateStateUi(STATE_LEND_CANCELLED);
                        sendChatMessage("我已撤销借出", 5);
                    }
                    EventBus.getDefault().post(new RefrushEvent(205));
                } else if (respondBean.getStatus() == 407) {
                    UiHelper.showConfirmDialog((BaseActivity)mContext, "您的借阅证已失效,或已更改密码,请重新绑定", certifyDialogListener);
                } else {
                    ToastUtils2.show(respondBean.getMsg());
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                TestLogger.verbose("操作不成功:" + msg);
                ToastUtils2.show("网络开小差了,请稍后再试");
                dismissProgressDialog();
            }
        });
    }

    DialogInterface.OnClickListener certifyDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(mContext, LibraryCertifiActivity.class);
            mContext.startActivity(intent);
        }
    };

    public void onEventMainThread(RefrushEvent event) {
        if (event.type == 205) {
            int opType = event.opType;
            if (opType == 1) { //同意借阅
                sendChatMessage("我同意了你的借阅请求", 3);
                updateStateUi(STATE_RETURN_PENDING);
            } else if (opType == 2) { //确认收书
                updateStateUi(STATE_RECEIVED);
            } else if (opType == 3) { //借阅方撤销
                sendChatMessage("我已撤销借阅", 2);
                updateStateUi(STATE_BORROW_CANCELLED);
            } else if (opType == 4) { //拒绝借阅
                sendChatMessage("我已拒绝了你的借阅请求", 4);
                updateStateUi(STATE_REJECTED);
            } else if (opType == 5) { //借出者撤销
                sendChatMessage("我已撤销借出", 5);
                updateStateUi(STATE_LEND_CANCELLED);
            } else if (opType == 9) { //借阅者确认收书
                sendChatMessage("我已确认收到书籍", 6);
                updateStateUi(STATE_RECEIVED);
            }
        }
    }

    private void sendChatMessage(String message, int bookType) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, otherUser.getUname());
        emMessage.setAttribute("nickname", DbHelper.getLastUser(mContext).getNickname());
        emMessage.setAttribute("bookname", bookInfo.getTitle());
        emMessage.setAttribute("author", bookInfo.getAuthor());
        if (bookInfo.getPic() != null)
            emMessage.setAttribute("bookpic", bookInfo.getPic());
        emMessage.setAttribute("bookisbn", bookInfo.getIsbn());
        emMessage.setAttribute("borrowid", borrowMsg.getId());
        emMessage.setAttribute("booktype", bookType);
        emMessage.setAttribute("ps", msgType == 2 ? "0" : "1");
        ChatMessageSender.send(mContext, emMessage);
        if (TextUtils.isEmpty(borrowMsg.getIsbn())) {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("uname", otherUser.getUname());
            intent.putExtra("nickName", otherUser.getNickname());
            startActivity(intent);
        }
        finish();
    }

    private int bindId = -1;
    private String picUrl;
    private BookInfo bookInfo;

    @Override
    protected void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        eventBus.unregister(this);
    }

}
