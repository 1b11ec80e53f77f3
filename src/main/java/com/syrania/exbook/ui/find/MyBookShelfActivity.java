/*
 * Shows a bookshelf for the current user, or for another user when a ShelfBean extra is passed.
 * For the own shelf, the school and status come from the last stored user. The shelf name is shown
 * from the local database first, then refreshed from the network and saved back. For another user,
 * the intent extras and the ShelfBean's opening flags decide whether pages appear at all. When
 * allowed, three fragments (shelf, personal, drifting) fill the pager, and updateTabColors keeps
 * the tab highlight matched to the page, whether changed by tab click or by swipe. The menu's
 * action sheet opens settings, whose result reloads the shelf name from the database.
 */
package com.syrania.exbook.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.syrania.exbook.adapter.SimpleFragmentPagerAdapter2;
import com.syrania.exbook.adapter.OptionalAvatarAdapter;
import com.syrania.exbook.bean.BookShelfBean;
import com.syrania.exbook.bean.ShelfBean;
import com.syrania.exbook.fragment.bookshelf.BookShelfFragment;
import com.syrania.exbook.fragment.bookshelf.DriftingBookFragment;
import com.syrania.exbook.fragment.bookshelf.PersonalBookFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.MyCollectActivity;
import com.syrania.exbook.ui.setting.ShelfSettingActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.AutnStatusView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBookShelfActivity extends BaseActivity {
    private TextView shelfNameTv;
    private AutnStatusView statusView;

    private TextView libTab, colTab;
    private View leftIndicator, rightIndicator;
    private ViewPager viewPager;
    private OptionalAvatarAdapter avatarAdapter;
    private LinearLayout powerLayout;
    private ImageView backIv, menuIv;
    private TextView titleTv;
    private View maskView;
    private TextView schoolTv;

    @Override
    public int getContentId() {
        return R.layout.activity_bookshelf;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Pairs a numeric tag with a key; initData passes tag 0 with key "my" for the own shelf, or
     * the other user's id as text.
     */
    public static class BookType implements Serializable {
        public BookType(int tag, String key) {
            this.tag = tag;
            this.key = key;
        }

        public int tag;
        public String key;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the own shelf refreshes here; another user's school and status come from intent
        // extras that stay fixed once the screen is open.
        if (isOwnShelf){
            //自己的书架需要实时更新状态信息
            String school = DbHelper.getLastUser(mContext).getSchool();
            schoolTv.setText(school==null?"未知大学":school);
            statusView.setStatus(DbHelper.getLastUser(mContext).getStatus());
        }
    }

    @Override
    protected void initView() {
        // Fills tvDrift and vDrift, which updateTabColors reads, so this has to run before any tab
        // color update.
        ButterKnife.bind(this);
        //设置状态栏距离顶部高度
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.lly_bar);
        // The top padding equals the status bar height, so the title bar sits below the
        // transparent status bar set in setStatusBarColor.
        llTitle.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);

        shelfContent = (FrameLayout) findViewById(R.id.fly_shelf_content);
        schoolTv = (TextView) findViewById(R.id.tv_school);
        shelfNameTv = (TextView) findViewById(R.id.tv_shelf_name);
        statusView = (AutnStatusView) findViewById(R.id.asv_status);
        libTab = (TextView) findViewById(R.id.tv_lib);
        colTab = (TextView) findViewById(R.id.tv_col);
        leftIndicator = findViewById(R.id.v_left);
        rightIndicator = findViewById(R.id.v_right);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backIv = (ImageView) findViewById(R.id.iv_back);
        titleTv = (TextView) findViewById(R.id.tv_tran_title);
        menuIv = (ImageView) findViewById(R.id.iv_menu);
        powerLayout = (LinearLayout) findViewById(R.id.lly_power);
        titleTv.setText("我的书架");
        maskView = findViewById(R.id.iv_mask);
    }

    @Override
    protected void initData() {
        // The guide mask shows only on the first visit; the flag is set to 1 at once, so later
        // opens skip it even if the mask is never tapped away.
        if ((int) SharedPrefs.getValue(mContext, "shelf_first", 0) == 0) {
            maskView.setVisibility(View.VISIBLE);
            SharedPrefs.putValue(mContext, "shelf_first", 1);
        }
        // Missing extras, or a missing "ShelfBean" key, leave shelfBean null, which selects the
        // own-shelf branch.
        Bundle bundle = getIntent().getExtras();
        ShelfBean shelfBean = null;
        if (bundle != null) {
            shelfBean = (ShelfBean) bundle.getSerializable("ShelfBean");
        }
        token = HttpDealUtils.getToken();

        if (shelfBean == null) {// 为我的书架
            isOwnShelf = true;
            String school = DbHelper.getLastUser(mContext).getSchool();
            schoolTv.setText(school==null?"未知大学":school);
            statusView.setStatus(DbHelper.getLastUser(mContext).getStatus());
            // dbUtils is set only for the own shelf; loadShelf and onActivityResult depend on it,
            // and the menu that leads to onActivityResult is hidden for other users' shelves.
            dbUtils = DbHelper.initUserDb(mContext);
            loadShelf();
            userPath = "";
            // -1 marks the own shelf; the fragment setup below checks userId against -1.
            userId = -1;
            powerLayout.setVisibility(View.GONE);
        } else {// 为别人书架
            //从上一个界面获取参数
            int status = getIntent().getIntExtra("status", 0);
            String school = getIntent().getStringExtra("school");
            schoolTv.setText(school==null?"未知大学":school);
            statusView.setStatus(status);
            setShelfName(shelfBean);

            titleTv.setText("他的书架");
            menuIv.setVisibility(View.GONE);
            // 是否可以查看他人的图书馆和收藏
            if (shelfBean.getOpening() == 0) {
                powerLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The friend extra picks which flag applies. For example, friend 1 with friendOpening
            // 0 returns early. Any friend value other than 0 or 1 falls through to the shown case.
            int friend = getIntent().getIntExtra("friend", 0);
             if (friend == 0 && shelfBean.getStrangerOpening() == 0) {
                powerLayout.setVisibility(View.VISIBLE);
                return;
            } else if (friend == 1 && shelfBean.getFriendOpening() == 0) {
                powerLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                 powerLayout.setVisibility(View.GONE);
            }
            int userBook = shelfBean.getStrangerOpening();
            userId = shelfBean.getUserId();
            userPath = "/" + shelfBean.getUserId();
        }
        // Page order is 0 shelf, 1 personal, 2 drifting, matching the tab indices in
        // updateTabColors.
        List<Fragment> lists = new ArrayList<>();
        PersonalBookFragment fragment2 = new PersonalBookFragment();
        Bundle bundle2 = new Bundle();
        if (userId == -1) {
            lists.add(BookShelfFragment.newInstance(new BookType(0, "my")));
            // PersonalBookFragment gets the uid as a String, while DriftingBookFragment below gets
            // it as an int, which is -1 on the own shelf.
            bundle2.putString("uid", DbHelper.getLastUser(mContext).getId() + "");
        } else {
            lists.add(BookShelfFragment.newInstance(new BookType(0, userId + "")));
            bundle2.putString("uid", userId + "");
        }
        fragment2.setArguments(bundle2);
        lists.add(fragment2);
        DriftingBookFragment fragment3 = new DriftingBookFragment();
        bundle2 = new Bundle();
        bundle2.putInt("uid", userId);
        fragment3.setArguments(bundle2);
        lists.add(fragment3);
        viewPager.setAdapter(new SimpleFragmentPagerAdapter2(getSupportFragmentManager(), lists));
        // A limit of 2 keeps all three pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        int personal = getIntent().getIntExtra("is_personal", 0);
        // Colors are set directly because selecting page 0, already the pager's current page,
        // fires no page-selected event.
        updateTabColors(personal); // 设置初始tab颜色
        viewPager.setCurrentItem(personal);


    }

    /**
     * Shows the cached name right away, then replaces it after the network reply. Dropping the
     * table before saving keeps at most one ShelfBean row, which findFirst reads here and in
     * onActivityResult.
     */
    private void loadShelf() {
        try {
            shelfBean = dbUtils.findFirst(ShelfBean.class);
            if (shelfBean != null) {
                System.out.println("shelfBean" + shelfBean);
                setShelfName(shelfBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        // A cache expiry of 0 means the reply is not served from the HTTP client's cache.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        // Logs only whether a token exists, never its value; the header then reads the token again
        // from HttpDealUtils.
        TestLogger.verbose("token:" + (token == null ? "null" : "***"));
        params.addHeader("token", HttpDealUtils.getToken());
        utils.send(HttpRequest.HttpMethod.GET, "https://app.readshare.example/stp/bookself", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                TestLogger.verbose("获取书架信息成功:"+responseInfo.result);
                BookShelfBean bean = JsonUtil.fromJson(responseInfo.result, BookShelfBean.class);
                shelfBean = bean.getObj();
                // A reply without an obj leaves the stored shelf and the name on screen unchanged
                // and only shows a toast.
                if (shelfBean!=null){
                    try {
                        dbUtils.dropTable(ShelfBean.class);
                        dbUtils.save(shelfBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                        ToastUtils2.showToast("保存出错");
                    }
                    setShelfName(shelfBean);
                }else {
                    ToastUtils2.showToast("服务器出小差了,请稍后再试");
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                TestLogger.verbose("获取书架信息失败:"+arg1);
                ToastUtils2.showToast("网络出错,请重试");
            }
        });
    }

    /**
     * The shelfBean argument must be non-null; a null name falls back to the default shelf name
     * string.
     */
    protected void setShelfName(ShelfBean shelfBean) {
        shelfNameTv.setText(shelfBean.getBname() == null ? getResources().getString(R.string.book_shelf_name) :
                shelfBean.getBname());
    }

    @Override
    protected void initListener() {
        // Tapping the first-visit mask hides it; nothing else clears it.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
            }
        });
        libTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab clicks update colors themselves as well as through onPageSelected, so
                // the highlight changes even if the page is already selected.
                viewPager.setCurrentItem(0);
                updateTabColors(0);
            }
        });

        colTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                updateTabColors(1);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchOnClick(v);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
                // currentPage follows every page change, including swipes.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Index 0 highlights the shelf tab and 1 the personal tab. Any other value, such as 2,
     * highlights the drifting tab.
     */
    private void updateTabColors(int tabIndex) {
        if (tabIndex == 0) {
            leftIndicator.setBackgroundResource(R.color.bar_theme_back);
            rightIndicator.setBackgroundResource(R.color.white);
            vDrift.setBackgroundResource(R.color.white);
            libTab.setTextColor(getResources().getColor(R.color.bar_theme_back));
            colTab.setTextColor(getResources().getColor(R.color.text_gray_color));
            tvDrift.setTextColor(getResources().getColor(R.color.text_gray_color));
        } else if (tabIndex == 1) {
            leftIndicator.setBackgroundResource(R.color.white);
            rightIndicator.setBackgroundResource(R.color.bar_theme_back);
            vDrift.setBackgroundResource(R.color.white);
            libTab.setTextColor(getResources().getColor(R.color.text_gray_color));
            colTab.setTextColor(getResources().getColor(R.color.bar_theme_back));
            tvDrift.setTextColor(getResources().getColor(R.color.text_gray_color));
        } else {
            leftIndicator.setBackgroundResource(R.color.white);
            rightIndicator.setBackgroundResource(R.color.white);
            vDrift.setBackgroundResource(R.color.bar_theme_back);
            libTab.setTextColor(getResources().getColor(R.color.text_gray_color));
            colTab.setTextColor(getResources().getColor(R.color.text_gray_color));
            tvDrift.setTextColor(getResources().getColor(R.color.bar_theme_back));
        }
    }

    @Override
    protected void searchOnClick(View view) {
        // Positions 0 to 2 follow the three item labels; any other position builds an intent but
        // starts nothing.
        new AlertView("提示", null, "取消", null,
                new String[]{"书架设置", "我的收藏", "发布记录"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                Intent intent = new Intent();
                if (position == 0) {
                    intent.setClass(mContext, ShelfSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", shelfBean);
                    intent.putExtras(bundle);
                    intent.putExtra("token", token);
                    // The result comes back to onActivityResult, which re-reads the stored shelf
                    // rather than reading the returned Intent.
                    startActivityForResult(intent, REQUEST_SETTING);
                } else if (position == 1) {
                    intent.setClass(mContext, MyCollectActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    intent.setClass(mContext, RequestNoteActivity.class);
                    startActivity(intent);
                }
            }
        }).setCancelable(true).show();
    }

    private ShelfBean shelfBean;

    private FrameLayout shelfContent;
    public static final int REQUEST_SETTING = 1;

    private DbUtils dbUtils;
    public boolean isOwnShelf = false;
    String userPath = "";
    private String token;
    int currentPage = 0;
    private int userId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK) {
            try {
                shelfBean = dbUtils.findFirst(ShelfBean.class);
                setShelfName(shelfBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @BindView(R.id.tv_drift)
    TextView tvDrift;

    @BindView(R.id.v_drift)
    View vDrift;

    /**
     * Only the drifting text switches pages; a click on the drifting indicator view does nothing.
     */
    @OnClick({R.id.tv_drift, R.id.v_drift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drift:
                updateTabColors(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.v_drift:
                break;
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * Works together with the status-bar padding applied in initView.
     */
    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
