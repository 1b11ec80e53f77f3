/*
 * Shows a two-tab pager of CommonFragment pages 0 and 1 under a tab strip, with the current user's
 * school as the title and a popup menu anchored to the contact icon. initView binds the views and
 * builds the pager. initData then builds the popup once and stores it in popupWindow, which both
 * onViewClicked and the menu listener use, so the popup exists only after initData has run.
 * Choosing a menu row starts another screen based on the row's position and then closes the popup.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.MenuAdapter;
import com.syrania.exbook.adapter.TitledFragmentPagerAdapter;
import com.syrania.exbook.bean.MenuBean;
import com.syrania.exbook.fragment.CommonFragment;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:疾速借阅
 */
public class QuickBookActivity extends BaseActivity {


    @BindView(R.id.ps_tab)
    FixedIndicatorView psTab;
    @BindView(R.id.vp_command)
    ViewPager vpCommand;
    @BindView(R.id.iv_contact)
    ImageView ivContact;
    /**
     * Titles go to the pager adapter in the same order as the fragments built in initView, so
     * title 0 pairs with CommonFragment 0 and title 1 with CommonFragment 1.
     */
    String[] tabTitles = new String[]{"想借入", "想借出"};
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    /**
     * Built once in initPopupMenu and reused for every tap on the contact icon; it is null until
     * initData runs.
     */
    private PopupWindow popupWindow;
    /**
     * @describe: 快速借阅
     */
    public static final String QUICK_BOOK_KEY = "quick_book";

    @Override
    public int getContentId() {
        return R.layout.activity_book_quick;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected void initView() {
        // Binding must come first: every field annotated with BindView is null until this call,
        // and the lines below read titleNameTv, psTab and vpCommand.
        ButterKnife.bind(this);
        Resources resources = getResources();
        // The title is the school of the last stored user, read from the local store through
        // DbHelper.
        titleNameTv.setText(DbHelper.getLastUser(mContext).getSchool());
        titleBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int selectColor = resources.getColor(R.color.tab_top_text_2);
        int unSelectColor = resources.getColor(R.color.tab_top_text_1);
        // The bar under the selected tab uses the selected text colour and a height of 5.
        psTab.setScrollBar(new ColorBar(this, selectColor, 5));
        float unSelectSize = 13;
        // Selected tab text is 10% larger than unselected: 13 × 1.1 = 14.3.
        float selectSize = unSelectSize * 1.1f;
        psTab.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        // With two pages, a limit of 2 keeps both fragments alive while swiping, so neither is
        // rebuilt when the user comes back to it.
        vpCommand.setOffscreenPageLimit(2);
        // Ties the tab strip to the pager; the adapter set on it below supplies both the tab
        // titles and the pages.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(psTab, vpCommand);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonFragment.newInstance(0));
        fragments.add(CommonFragment.newInstance(1));
        indicatorViewPager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext(), tabTitles, fragments));


    }

    @Override
    protected void initData() {
        initPopupMenu();
    }

    @Override
    protected void initListener() {

    }

    private void initPopupMenu() {
        // Inflated with a null parent because this view is the popup's own root, not part of the
        // activity layout.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_menu_layout, null);
        RecyclerView rvMenu = (RecyclerView) popupView.findViewById(R.id.rv_menu);
        rvMenu.setHasFixedSize(true);
        rvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        // The row order here sets the positions the click listener switches on: 0, 1 and 2.
        List<MenuBean> list = buildMenuItems();
        MenuAdapter menuAdapter = new MenuAdapter(list);
        rvMenu.setAdapter(menuAdapter);
        //设置item的点击事件
        menuAdapter.setOnItemClickListener(menuItemClickListener);
        popupWindow = new PopupWindow(popupView);
        // WRAP_CONTENT in both directions sizes the popup to the menu list.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可点击
        popupWindow.setOutsideTouchable(true);
        // 获取焦点
        popupWindow.setFocusable(true);
    }

    /**
     * Builds a new list on each call, holding three rows that each pair an icon resource with a
     * label.
     */
    private List<MenuBean> buildMenuItems() {
        List<MenuBean> menuItems = new ArrayList<>();
        menuItems.add(new MenuBean(R.drawable.submit_icon, "我要借入"));
        menuItems.add(new MenuBean(R.drawable.lent_icon, "我要借出"));
        menuItems.add(new MenuBean(R.drawable.borrow_note, "发布记录"));
        return menuItems;
    }


    /**
     * 弹出的item的点击事件监听器
     */
    BaseQuickAdapter.OnItemClickListener menuItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Dispatches on the row position reported by the adapter; positions follow the order
            // in buildMenuItems.
            switch (position) {
                case 0://我要借入
                    Intent intent = new Intent(mContext, AddRequestActivity.class);
                    startActivity(intent);
                    break;
                case 1://我要借出
                    Intent intent2 = new Intent(mContext, BookSelectActivity.class);
                    intent2.putExtra(QUICK_BOOK_KEY, 258);
                    startActivity(intent2);
                    break;
                case 2://发布记录
                    Intent intent3 = new Intent(mContext, RequestNoteActivity.class);
                    startActivity(intent3);
                    break;
                case 3://我的校友
                    startActivity(new Intent(mContext, QuickContactActivity.class));
                    break;
                default:
                    break;
            }
            // Dismissed after every click, including positions the switch does not handle, so the
            // popup never stays open after a choice.
            popupWindow.dismiss();
        }
    };

    @OnClick(R.id.iv_contact)
    public void onViewClicked() {
        // Shifts the popup left by the amount UiHelper.calcPopupOffset gives for this anchor and
        // popup, plus 10 dp converted to pixels; a y offset of 0 places it directly under the
        // icon.
        int xOff = -UiHelper.calcPopupOffset(this, ivContact, popupWindow) - ToastUtils2.dp2px(10);
        popupWindow.showAsDropDown(ivContact, xOff, 0);
    }
}
