/*
 * Shows a pull-to-refresh list of magazines whose category is picked from a full-width left
 * drawer. Loading starts with the category request (request code 0). Its handler keeps only
 * categories of type 1, fills the drawer list, then requests the books of the first kept category
 * (request code 1), and that result replaces the shown list. Drawer clicks, pull-to-refresh and
 * EventBus events of type 209 all lead into these same two requests, and both HTTP outcomes end
 * the refresh animation. A scroll listener fades the top bar from transparent to opaque white as
 * the list moves.
 */
package com.syrania.exbook.ui.res;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.NewsTypeAdapter;
import com.syrania.exbook.adapter.EBookAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookTypeBean;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.MagazineDetailActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.blur.BitmapBlur;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志
 */
public class MagazineActivity extends BaseActivity implements View.OnClickListener, HttpCallback<BaseListBean> {
    /**
     * Replaced as a whole by each successful book response; item clicks index into it, so it must
     * match what the adapter shows.
     */
    private List<EBookBean.EBook> ebooks;//电子书
    private ListView magazineList;
    private LinearLayout barLayout;
    private ImageView menuIcon;
    private ImageView backIcon;
    private PtrFrameLayout refreshLayout;
    private EBookAdapter magazineAdapter;
    private EventBus eventBus;
    /**
     * Changed only by type-209 events; -1 and 0 make pull-to-refresh reload the categories instead
     * of one category's books.
     */
    private int selectedTypeId = -1;
    /**
     * Null until the first category response arrives; drawer clicks read it by position.
     */
    private List<BookTypeBean> bookTypes;
    private DrawerLayout drawerLayout;
    private View leftDrawer;
    private ListView typeListView;
    private View typeFooterView;
    private TextView titleText;

    /**
     * Registers with the default EventBus here, guarded by isRegistered so a repeated call cannot
     * register twice; onDestroy undoes it.
     */
    @Override
    public int getContentId() {
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return R.layout.activity_magazine;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        magazineList = (ListView) findViewId(R.id.lv_magazine);
        barLayout = (LinearLayout) findViewById(R.id.lly_bar);
        backIcon = (ImageView) findViewId(R.id.iv_back);
        menuIcon = (ImageView) findViewId(R.id.iv_menu);
        titleText = (TextView) findViewById(R.id.tv_tran_title);
        leftDrawer = findViewById(R.id.left_drawer);
        typeListView = (ListView) findViewById(R.id.lv_news_type);
        // The footer adds a row past the last category, which the drawer click handler treats as
        // close-only.
        typeFooterView = View.inflate(mContext, R.layout.item_news_type_foot, null);
        typeListView.addFooterView(typeFooterView);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) leftDrawer.getLayoutParams();
        // The drawer is stretched to the full screen width and padded by the status bar height so
        // its content starts below the bar.
        layoutParams.width = (int) ToastUtils2.screenWidth;
        leftDrawer.setLayoutParams(layoutParams);
        leftDrawer.setPadding(ToastUtils2.dp2px(10), ToastUtils2.getStatusBarHeight(), ToastUtils2.dp2px(10), 0);
        refreshLayout = (PtrFrameLayout) findViewId(R.id.store_house_ptr_frame);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ebooks = new ArrayList<>();
        // With a translucent status bar the top bar would sit underneath it, so it is pushed down
        // by the bar's height.
        if (ToastUtils2.isStatusBarTranslucent()) {
            barLayout.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        }
        initRefreshHeader();
    }

    @Override
    protected void initData() {
        loadBookTypes();
    }

    @Override
    protected void initListener() {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Any position past the last category, such as the footer, just closes the drawer;
                // drawer clicks never change selectedTypeId.
                if (position > bookTypes.size() - 1) {
                    drawerLayout.closeDrawers();//点击头或者尾
                    return;
                }
                int catagoryId = bookTypes.get(position).getId();
                loadEBooks(catagoryId);
                drawerLayout.closeDrawers();
            }
        });
        backIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        magazineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, MagazineDetailActivity.class);
                // The clicked position indexes ebooks directly.
                intent.putExtra("eBookId", ebooks.get(i).getId());
                startActivity(intent);
            }
        });
        //测量第一个条目的高度，目的是透明状态栏，并且透明渐变
        magazineList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the first visible position so computeScrollOffset knows how many row
            // heights to add up.
            private int lastFirstVisible;
            // Cache from list position to ItemOffset, filled as each row becomes the first visible
            // one; heights of rows already scrolled past are read back from here.
            private SparseArray itemOffsets = new SparseArray(0);///可以是map

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastFirstVisible = firstVisibleItem;
                View item = view.getChildAt(0);
                if (item != null) {
                    ItemOffset itemOffset = (ItemOffset) itemOffsets.get(firstVisibleItem);
                    if (itemOffset == null) {
                        itemOffset = new ItemOffset();
                    }
                    itemOffset.height = item.getHeight();
                    itemOffset.top = item.getTop();
                    // append stores or overwrites the entry for this position with the latest
                    // height and top.
                    itemOffsets.append(firstVisibleItem, itemOffset);
                    int scrollOffset = 700;
                    // If some earlier row was never recorded, its lookup is null and the sum
                    // throws; the catch keeps the default 700 so the bar is drawn fully opaque.
                    try {
                        scrollOffset = computeScrollOffset();//透明度
                    } catch (Exception e) {

                    }
                    if (scrollOffset < 700) {
                        // Alpha grows linearly with scroll distance: at 350 px the bar gets
                        // 350/700*255 = 127, and at 0 it is fully transparent; white text and
                        // icons stay readable over the list.
                        barLayout.setBackgroundColor(Color.argb((int) (scrollOffset / 700f * 255f), 255, 255, 255));
                        titleText.setTextColor(getResources().getColor(R.color.white));//白色
                        backIcon.setImageResource(R.drawable.back_up);
                        menuIcon.setImageResource(R.drawable.gengduo);
                    } else {
                        barLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));//渐变结束的颜色
                        titleText.setTextColor(getResources().getColor(R.color.text_gray_color));//黑灰色
                        backIcon.setImageResource(R.drawable.back_black);
                        menuIcon.setImageResource(R.drawable.menu_black);
                    }
                }
            }

            // Returns how far the list has scrolled in pixels: the heights of all rows before the
            // first visible one plus how far that row is pushed above the top. Example: rows 0 and
            // 1 at 300 px each and row 2 first visible with top -100 give 600 - (-100) = 700.
            public int computeScrollOffset() {
                ItemOffset first = null;
                int height = 0;
                for (int i = 0; i < lastFirstVisible; ++i) {
                    first = (ItemOffset) itemOffsets.get(i);
                    height += first.height;
                }
                ItemOffset itemOffset = (ItemOffset) itemOffsets.get(lastFirstVisible);
                // A missing entry counts as top 0.
                if (itemOffset == null) {
                    itemOffset = new ItemOffset();
                }
                return height - itemOffset.top;
            }

            class ItemOffset {
                int height = 0;
                int top = 0;
            }
        });
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    private void loadBookTypes() {
        String url = "https://app.reader.example/stp/ebook_txt/catagory";//资源接口
        BeanListRequest request = new BeanListRequest(url, BookTypeBean.class);
        // Request code 0 routes the answer to handleBookTypes in onSucceed.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                // The blur is captured before the drawer opens, so the image shows the list screen
                // without the drawer.
                captureBlurredBackground();
                drawerLayout.openDrawer(leftDrawer);//打开
                break;
            default:
                break;
        }
    }

    /*背景虚化，并且设置左侧菜单的背景色*/
    private void captureBlurredBackground() {
        // run() is invoked directly, so capture and blur happen on the calling thread before
        // openDrawer is reached.
        new Runnable() {
            @Override
            public void run() {
                Window window = getWindow();
                final View decorView = window.getDecorView();
                decorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);//缓存质量
                decorView.setDrawingCacheEnabled(true);
                // Snapshot of the whole window at low cache quality.
                decorView.buildDrawingCache();
                Bitmap drawingCache = decorView.getDrawingCache();
                final Bitmap blurred = BitmapBlur.blur(mContext, drawingCache, 25);//模糊
                ToastUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), blurred);
                        // Alpha 150 of 255 lets the drawer background show through only partly;
                        // DST_ATOP with white tints the blurred image.
                        drawable.setAlpha(150);
                        drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DST_ATOP);
                        leftDrawer.setBackground(drawable);
                        // The drawing cache is released only after the blurred copy has been built
                        // and set as the background.
                        decorView.destroyDrawingCache();
                        decorView.setDrawingCacheEnabled(false);
                    }
                });
            }
        }.run();
    }

    private void initRefreshHeader() {
        final StoreHouseHeader header = new StoreHouseHeader(mContext);
        header.setPadding(0, ToastUtils2.dp2px(60), 0, 0);
        // The header animates this text while pulling; onUIReset reinitialises it each time the
        // frame resets.
        header.initWithString("reader");
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            private int refreshCount = 0;

            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                refreshCount++;
                header.initWithString("reader");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
        // After a refresh completes, the header takes 1500 ms to close.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        // Registered as a UI handler as well so the header receives pull progress and animates.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Without a chosen category (-1 at start, 0 from an event) the whole chain reloads
                // from the categories; otherwise only the chosen category's books are fetched.
                if (selectedTypeId == -1 || selectedTypeId == 0) {
                    loadBookTypes();
                } else {
                    loadEBooks(selectedTypeId);
                }
            }
        });
    }

    /*类别*/
    public void onEventMainThread(MyEvent event) {
        int type = event.type;
        if (type == 209) {
            selectedTypeId = event.catagoryId;
            if (selectedTypeId == 0) {
                loadBookTypes();
            } else {
                loadEBooks(selectedTypeId);
            }
            // Jumps the list back to its first row so the new content starts at the top.
            magazineList.setSelection(0);
        }
    }

    /*加载电子书籍或者杂志*/
    private void loadEBooks(int catagory) {
        String url = "https://app.reader.example/stp/ebook/special_catagory/" + catagory;
        // Asks for page 1 with 50 items; request code 1 routes the answer to the book branch of
        // onSucceed.
        BeanListRequest request = new BeanListRequest(url, EBookBean.EBook.class, 1, 50);
        RequestManager.getInstance().request(this, 1, request, this, true, true);
    }

    /*刷新adapter*/
    private void refreshEBookAdapter() {
        // The adapter is created once, on the first book result; later results hand it the new
        // list.
        if (magazineAdapter == null) {
            magazineAdapter = new EBookAdapter(mContext, ebooks);
            magazineList.setAdapter(magazineAdapter);
        } else {
            magazineAdapter.setItems(ebooks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getContentId.
        eventBus.unregister(this);
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Both outcomes end the pull-to-refresh animation, whether or not a pull started the
        // request.
        refreshLayout.refreshComplete();
        switch (what) {
            case 0:
                handleBookTypes(response.get());
                break;
            case 1:
                // The response list replaces ebooks, so the item click handler reads the same list
                // the adapter shows.
                ebooks = response.get().getObj();
                refreshEBookAdapter();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        refreshLayout.refreshComplete();
    }

    /**
     * Rebuilds bookTypes from scratch, keeping only entries whose type is 1 in server order, and
     * installs a new adapter on the drawer list.
     */
    private void handleBookTypes(BaseListBean listBean) {
        bookTypes = new ArrayList<>();
        for (BookTypeBean bookTypeBean : (List<BookTypeBean>) listBean.getObj()) {
            if (bookTypeBean.getType() == 1) {
                bookTypes.add(bookTypeBean);
            }
        }
        NewsTypeAdapter adapter = new NewsTypeAdapter(mContext, bookTypes);
        typeListView.setAdapter(adapter);
        // Books are loaded only when at least one type-1 category exists.
        if (!bookTypes.isEmpty()) {
            loadEBooks(bookTypes.get(0).getId());//一定在上一句类别请求完成后
        }
    }
}
