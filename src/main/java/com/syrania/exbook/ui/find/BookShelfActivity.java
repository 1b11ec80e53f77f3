/*
 * Shows a two-tab bookshelf, backed by LibBookFragment and UserBookFragment, for the signed-in
 * user or for another user passed in as a ShelfBean. Without a ShelfBean, initView reads the last
 * user from the local database and calls loadShelf, which reads saved shelf settings and then
 * refreshes them from the server. With one, it checks the open, stranger and friend flags and, if
 * access is denied, shows lly_power and returns before any fragment exists. Otherwise both
 * fragments share one container and the is_personal extra picks the visible one. Tab clicks swap
 * fragments and animate the tabs; the settings result reloads shelfBean.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookShelfBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.bookshelf.LibBookFragment;
import com.syrania.exbook.fragment.bookshelf.UserBookFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.MyCollectActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.setting.ShelfSettingActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BookShelfActivity extends BaseActivity {
    /**
     * Request code for ShelfSettingActivity; onActivityResult reloads shelfBean only for this code
     * together with RESULT_OK.
     */
    public static final int REQUEST_SETTING = 1;

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_school)
    ImageView ivSchool;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.lly_menu_1)
    LinearLayout llyMenu1;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_user)
    TextView tvUser;
    /**
     * Both fragments and fragmentManager stay null when the shelf is closed, because initView
     * returns early; tab clicks check shelfOpen before touching them.
     */
    private LibBookFragment libFragment;
    private UserBookFragment userFragment;
    @BindView(R.id.lly_menu_2)
    LinearLayout llyMenu2;
    private FragmentManager fragmentManager;
    /**
     * 1 for the school tab, 2 for the user tab; a click on the tab already shown does nothing.
     */
    int currentTab = 1;
    @BindView(R.id.lly_content)
    FrameLayout llyContent;
    @BindView(R.id.lly_power)
    LinearLayout llyPower;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;

    /**
     * Owner of the shelf on screen, either the signed-in user's id or the ShelfBean's userId; both
     * fragments are created with it.
     */
    int userId;
    /**
     * False when the viewed shelf denies access; tab clicks then only restyle the tabs and leave
     * the fragments alone.
     */
    boolean shelfOpen = true;
    /**
     * Set only for the user's own shelf, first from the local database and then from the server.
     */
    private ShelfBean shelfBean;
    /**
     * Set true only when no ShelfBean was passed in.
     */
    public boolean isOwnShelf;

    @Override
    public int getContentId() {
        return R.layout.activity_shelf_book;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivMenu.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        // 0, the default, shows the school tab first; any other value shows the user tab first.
        int is_personal = getIntent().getIntExtra("is_personal",0);
        // A missing bundle is handled the same as a missing ShelfBean, which means the signed-in
        // user's own shelf.
        ShelfBean bean = bundle != null ? (ShelfBean) bundle.getSerializable("ShelfBean") : null;
        if(bean==null){
            titleNameTv.setText("图书管理");
            isOwnShelf = true;
            // The result of getLastUser is used without a null check, so a stored user is required
            // on this path.
            UserBean userBean = DbHelper.getLastUser(mContext);
            String school = userBean.getSchool();
            // A null school falls back to placeholder text.
            tvSchool.setText(school == null ? "未知大学" : school);
            userId = userBean.getId();
            loadShelf();
        }else{
            ivMenu.setVisibility(View.GONE);
            getIntent().getIntExtra("status", 0);
            String school = getIntent().getStringExtra("school");
            tvSchool.setText(school == null ? "未知大学" : school);
            titleNameTv.setText("他的书架");
            ivMenu.setVisibility(View.GONE);

            // Access is checked in order: a closed shelf denies everyone; then the stranger flag
            // applies when the friend extra is 0 and the friend flag when it is 1. For example,
            // opening 1, friend 1 and friendOpening 0 denies access. Any other friend value passes
            // both checks.
            if(bean.getOpening()==0){
                shelfOpen = false;
                llyPower.setVisibility(View.VISIBLE);
                // Returning here skips the fragment setup below.
                return;
            }

            int friend = getIntent().getIntExtra("friend", 0);
            if(friend==0&&bean.getStrangerOpening()==0){
                llyPower.setVisibility(View.VISIBLE);
                shelfOpen = false;
                return;
            }
            if(friend==1&&bean.getFriendOpening()==0){
                llyPower.setVisibility(View.VISIBLE);
                shelfOpen = false;
                return;
            }

            llyPower.setVisibility(View.GONE);
            shelfOpen = true;
            bean.getStrangerOpening();
            userId = bean.getUserId();
        }

        // Both fragments go into lly_content in one transaction, and one is hidden before commit
        // so only one shows at a time.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        libFragment = LibBookFragment.newInstance(userId);
        transaction.add(R.id.lly_content, libFragment);
        userFragment = UserBookFragment.newInstance(userId);
        transaction.add(R.id.lly_content, userFragment);
        if (is_personal == 0) {
            transaction.hide(userFragment).show(libFragment).commit();
            showSchoolTab();
        } else {
            transaction.hide(libFragment).show(userFragment).commit();
            showUserTab();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * Shared handler for the back arrow and both tabs; the view id chooses the action.
     */
    @OnClick({R.id.title_bar_back_iv, R.id.lly_menu_1, R.id.lly_menu_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                finish();
                break;
            case R.id.lly_menu_1:
                // The tab styling changes even when shelfOpen is false, but the fragments are
                // swapped only when it is true, since they do not exist otherwise.
                if (currentTab != 1) {
                    showSchoolTab();
                    if(shelfOpen){
                        fragmentManager.beginTransaction().hide(userFragment).show(libFragment).commit();
                    }
                }
                break;
            case R.id.lly_menu_2:
                if (currentTab != 2) {
                    if(shelfOpen){
                        fragmentManager.beginTransaction().show(userFragment).hide(libFragment).commit();
                    }
                    showUserTab();
                }
                break;
        }
    }

    /**
     * Sets currentTab first so a repeated click on the same tab is ignored, then restyles and
     * animates both tabs.
     */
    private void showUserTab() {
        currentTab = 2;
        updateSchoolTab(false);
        updateUserTab(true);
        shrinkView(llyMenu1);
        expandView(llyMenu2);
    }

    private void showSchoolTab() {
        currentTab = 1;
        shrinkView(llyMenu2);
        expandView(llyMenu1);
        updateSchoolTab(true);
        updateUserTab(false);
    }

    /**
     * true gives the pressed look, with white text and the pressed icon and background; false
     * gives the normal icon, background and fixed text colour.
     */
    private void updateUserTab(boolean flag) {
        if (flag) {
            tvUser.setTextColor(Color.WHITE);
            ivUser.setImageResource(R.drawable.book_shelf_press);
            llyMenu2.setBackgroundResource(R.drawable.bg_shelf_presss);
        } else {
            tvUser.setTextColor(Color.parseColor("#0e6daf"));
            ivUser.setImageResource(R.drawable.book_shelf_normal);
            llyMenu2.setBackgroundResource(R.drawable.bg_shelf_normal);
        }
    }

    private void updateSchoolTab(boolean flag) {
        if (flag) {
            tvSchool.setTextColor(Color.WHITE);
            ivSchool.setImageResource(R.drawable.school_shelf_press);
            llyMenu1.setBackgroundResource(R.drawable.bg_shelf_presss);
        } else {
            tvSchool.setTextColor(Color.parseColor("#0e6daf"));
            ivSchool.setImageResource(R.drawable.school_shelf_normal);
            llyMenu1.setBackgroundResource(R.drawable.bg_shelf_normal);
        }
    }

    /**
     * Scales around the view's centre from full size to 85% in 200 ms; fillAfter holds the end
     * state, so the tab stays shrunk until expandView runs on it.
     */
    private void shrinkView(View view) {
        ScaleAnimation sa = new ScaleAnimation(1f, 0.85f, 1f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        sa.setFillAfter(true);
        view.startAnimation(sa);
    }

    /**
     * Reverse of shrinkView: 85% back to full size over 200 ms, held at the end.
     */
    private void expandView(View view) {
        ScaleAnimation sa = new ScaleAnimation(0.85f, 1f, 0.85f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(200);
        sa.setFillAfter(true);
        view.startAnimation(sa);
    }

    /**
     * Positions 0 to 3 follow the order of the item array: 0 opens BorrowsActivity, 1
     * RequestNoteActivity, 2 MyCollectActivity and 3 ShelfSettingActivity for a result. Any other
     * position starts nothing.
     */
    @OnClick(R.id.iv_menu)
    public void onViewClicked() {
        new AlertView("提示", null, "取消", null, new String[]{"借阅记录", "发布记录", "我的收藏", "书架设置"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Intent intent = new Intent();
                if (position == 3) {
                    intent.setClass(mContext, ShelfSettingActivity.class);
                    Bundle bundle = new Bundle();
                    // shelfBean may still be null here if neither the database nor the server has
                    // supplied one yet.
                    bundle.putSerializable("bean",shelfBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUEST_SETTING);
                }else if(position == 2){
                    intent.setClass(mContext, MyCollectActivity.class);
                    startActivity(intent);
                }else if(position == 1){
                    intent.setClass(mContext,RequestNoteActivity.class);
                    startActivity(intent);
                }else if(position == 0){
                    intent.setClass(mContext,BorrowsActivity.class);
                    startActivity(intent);
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * 获取书架信息
     */
    private void loadShelf() {
        // The saved value is read first so shelfBean has something before the network reply; a
        // read failure is only logged.
        final DbUtils dbUtils = DbHelper.initUserDb(mContext);
        try {
            shelfBean = dbUtils.findFirst(ShelfBean.class);
            if(shelfBean!=null) {
                System.out.println("shelfBean" + shelfBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 stops a cached reply from being reused, so each call goes to the server;
        // the token from HttpDealUtils travels as a header.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams parameters = new RequestParams();
        parameters.setContentType("application/json");
        parameters.addHeader("token", HttpDealUtils.getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "https://app.shelfswap.example/stp/bookself",
                parameters,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        TestLogger.verbose("获取书架信息成功:" + responseInfo.result);
                        BookShelfBean info = JsonUtil.fromJson(responseInfo.result, BookShelfBean.class);
                        ShelfBean obj = info.getObj();
                        // Only a non-null obj replaces shelfBean; the table is dropped before
                        // saving, so the database holds only the newest shelf and findFirst
                        // returns it.
                        if(obj!=null){
                            shelfBean = obj;
                            try {
                                dbUtils.dropTable(ShelfBean.class);
                                dbUtils.save(shelfBean);
                            } catch (DbException e) {
                                e.printStackTrace();
                                ToastUtils2.showToast("保存出错");
                            }
                        }else {
                            ToastUtils2.showToast("服务器出小差了,请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        TestLogger.verbose("获取书架信息失败:" + s);
                        ToastUtils2.showToast("网络出错,请重试");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-reads from the database rather than from the result intent, so shelfBean picks up
        // whatever was saved there; a failed read keeps the old value.
        if(requestCode==REQUEST_SETTING&&resultCode==RESULT_OK){
            try {
                shelfBean = DbHelper.initUserDb(mContext).findFirst(ShelfBean.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers to this activity after the base onCreate.
        ButterKnife.bind(this);
    }
}
