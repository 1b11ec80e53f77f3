/*
 * Displays a book file page by page with a page-turn view, and keeps the reading position and
 * bookmarks. The page factory opened in initView renders pages into two full-screen bitmaps: the
 * front holds the page shown and the back holds the page a turn reveals. Every jump or turn
 * redraws both before handing them to the page widget. The top and bottom bars, the progress seek
 * bar and the bookmark drawer are driven by toggleBars and the barsVisible flag, which also
 * decides whether a touch on the page turns it or only hides the bars. initData and initListener
 * rely on the factory and views set up in initView, and onPause stores the position and the marks.
 */
package com.syrania.exbook.ui.res;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.MarkAdapter;
import com.syrania.exbook.bean.MarkBean;
import com.syrania.exbook.bean.ReadNoteBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.BookDbHelper;
import com.syrania.exbook.utils.BookPageFactory;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.LogUtils;
import com.syrania.exbook.utils.UiUtils;
import com.syrania.exbook.view.PageWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 阅读页
 */
public class ReaderActivity extends BaseActivity implements View.OnClickListener{

    private PageWidget pageWidget;
    /**
     * Page factory holding the open book and its current begin position; every jump, turn and save
     * below reads or moves that position.
     */
    BookPageFactory reader;

    /**
     * Screen-sized page images; the canvases below wrap them, so drawPage output lands in the
     * bitmaps the page widget shows.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;
    Canvas frontCanvas;
    Canvas backCanvas;
    private int screenWidth;
    private int screenHeight;
    private String bookPath;
    private int bookId;

    private View controlView;
    private LinearLayout bottomBar;
    private LinearLayout topBar;
    private SeekBar seekBar;
    private TextView progressText;
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private ListView drawerListView;

    private CheckBox markCheckBox;

    private ListView markListView;

    /**
     * The same list instance is handed to the adapter and saved to the database, so edits here are
     * followed by updateData and saveMarks.
     */
    private List<MarkBean> markList;     //书签列表
    private MarkAdapter markAdapter;             //书签适配器
    private LinearLayout leftPanel;
    /**
     * Cleared when the user starts dragging the seek bar and set again in updateProgress; seek bar
     * changes move the reading position only while it is false, so setProgress calls from code
     * don't jump the book.
     */
    boolean progressSynced=true;       //进度条滑动状态
    /**
     * toggleBars shows the bars when this is true and hides them when false, then flips it, so
     * once the startup hide has run, true means the bars are off screen; the touch and back-key
     * handlers branch on it.
     */
    boolean barsVisible=true;           //当前上下topBar  bottomBar是否显示
    boolean barsAnimating=barsVisible;

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getContentId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initView() {

        mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        pageWidget = (PageWidget) findViewById(R.id.page_widget);
        bottomBar= (LinearLayout) findViewById(R.id.lly_bottom_bar);
        topBar= (LinearLayout) findViewById(R.id.lly_top_bar);
        TextView title= (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        markListView= (ListView) findViewById(R.id.left_drawer);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // Progress is counted in tenths of a percent: with 1000 steps, 250 reads as 25.0%.
        seekBar.setMax(1000);
        drawerLayout= (DrawerLayout) findViewById(R.id.drawer_layout);
        menuButton= (ImageView) findViewById(R.id.iv_menu);
        drawerListView= (ListView) findViewById(R.id.left_drawer);
        markCheckBox= (CheckBox) findViewById(R.id.cb_book_mark);
        progressText= (TextView) findViewById(R.id.tv_progress);
        leftPanel= (LinearLayout) findViewById(R.id.lly_left);

        // Hides both bars half a second after start without changing barsVisible, which stays
        // true, so the first tap through toggleBars shows them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createHideAnimator(topBar,1,500).start();
                createHideAnimator(bottomBar, 0, 500).start();
            }
        }, 500);

        // The drawer stays locked shut so it can't be swiped open; the menu button unlocks it and
        // onDrawerClosed locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        topBar.setPadding(0,UiUtils.getStatusBarHeight(),0,0);
        controlView = findViewById(R.id.control_view);

        screenWidth = (int) UiUtils.screenWidth;
        screenHeight = (int) UiUtils.screenHeight;

        // Each bitmap is ARGB_8888 at full screen size, so it holds 4 bytes per pixel.
        frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        frontCanvas = new Canvas(frontBitmap);
        backCanvas  = new Canvas(backBitmap);
        reader = new BookPageFactory(screenWidth, screenHeight);
        Bitmap nightBkg = BitmapFactory.decodeResource(getResources(), R.drawable.reader_background_brown_big_img);
        reader.setBackground(nightBkg);

        //接收得到的intent中包含的电子书信息
        Intent intent=getIntent();
            bookPath=intent.getStringExtra("path");
            // A missing id gives 0, which is then the key used to load and save marks.
            bookId=intent.getIntExtra("id",0);

        LogUtils.debug("id:"+bookId+"  path:"+bookPath);
        title.setText(intent.getStringExtra("title"));


        // 从电子书首先读取一页
        int beginPos = 0;
        // Resumes from the note saved for this path, or from position 0 without one; only the
        // front image is drawn here, and the back image is filled on the first touch.
        try {
            reader.openBook(bookPath);
            ReadNoteBean note = BookDbHelper.getReadNote(bookPath,this);

            if (note == null) {
                beginPos = 0;
                reader.setBeginPosition(beginPos);
            } else {
                beginPos = note.getBegin();
                reader.setBeginPosition(beginPos);
            }

            updateProgress(beginPos);

            reader.drawPage(frontCanvas);

        } catch (IOException e) {
            // A missing file only shows a toast; the activity stays open with a blank front image
            // and the seek bar is not updated.
            e.printStackTrace();
            UiUtils.showToast("电子书不存在,请尝试重新下载");
        } catch (DbException e) {
            e.printStackTrace();
        }

        pageWidget.setBitmaps(frontBitmap, backBitmap);
    }

    /**
     * Maps a reading position to the 0–1000 seek range: beginPos 25000 in a book of length 100000
     * gives 0.25 × 1000 = 250, and the int cast drops any fraction. Setting progressSynced first
     * keeps the listener from treating this setProgress as a drag.
     */
    private void updateProgress(float beginPos){
        progressSynced=true;
        int i=(int) (beginPos / reader.getBookLength() * 1000);
        seekBar.setProgress(i);
        progressText.setText("进度: "+reader.getProgressText());
    }
    @Override
    protected void initData() {
        try {
            markList = BookDbHelper.getMarks(bookId,mContext);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // An empty list stands in when no marks load, so adding, iterating and the adapter all
        // work.
        if(markList==null){
            markList=new ArrayList<>();
        }

        markAdapter=new MarkAdapter(mContext,markList);
        markListView.setAdapter(markAdapter);

    }

    @Override
    protected void initListener() {
        //书签列表点击跳转到指定页
        markListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps to the mark's stored position and draws it as the front page, then steps
                // the reader back one page and draws that into the back image, so the reader ends
                // up positioned on the preceding page.
                MarkBean markBean=markList.get(position);
                drawerLayout.closeDrawers();
                reader.setBeginPosition(markBean.getPage());
                reader.drawPage(frontCanvas);
                try {
                    reader.prePage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader.drawPage(backCanvas);
                pageWidget.setBitmaps(frontBitmap, backBitmap);
            }
        });
        //添加书签
        markCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking adds a mark at the current begin position with the page text and the
                // current time; unchecking removes marks at that exact position. Both branches
                // save the whole list.
                if (markCheckBox.isChecked()) {
                    //获取时间戳.根据时间戳转本地日期,生成bookmark
                    String date = HttpDealUtils.formatDate(System.currentTimeMillis() + "","yyyy-MM-dd HH:mm:ss");
                    markList.add(new MarkBean(reader.getBeginPosition(), reader.getPageText(), date));
                    //刷新并保存书签
                    markAdapter.updateData(markList);
                    BookDbHelper.saveMarks(bookId, mContext, bookPath, markList);
                } else {
                    //删除相应书签
                    Iterator<MarkBean> iterator=markList.iterator();
                    while (iterator.hasNext()){
                        MarkBean markBean=iterator.next();
                        if(markBean.getPage()==reader.getBeginPosition()){
                            iterator.remove();
                        }
                    }
                    markAdapter.updateData(markList);
                    BookDbHelper.saveMarks(bookId, mContext, bookPath, markList);
                }
            }
        });

        controlView.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        pageWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean ret = false;
                // While barsVisible is false the bars are showing, so a tap only hides them and is
                // consumed; otherwise the gesture drives a page turn.
                if (v == pageWidget) {
                    if (!barsVisible) {
                        toggleBars();
                        ret=true;
                    }else{
                        // On ACTION_DOWN the current page is redrawn to the front image and the
                        // reader moves one page in the direction the widget reports, drawing that
                        // page to the back image, so the reader already sits on the target page
                        // while the turn runs.
                        if (event.getAction()== MotionEvent.ACTION_DOWN){

                            pageWidget.stopAnimation();
                            pageWidget.setTouchStart(event.getX(),event.getY());
                            reader.drawPage(frontCanvas);

                            if((pageWidget.isTurningNext())) {
                                //向后翻页,绘制后一页内容
                                try {
                                    reader.nextPage();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // At the end of the book the handler returns false without passing
                                // the event to the widget, so no turn starts; the first-page check
                                // below does the same going backward.
                                if (reader.isLastPage()) return ret;
                                reader.drawPage(backCanvas);
                            }else {
                                //向前翻页,绘制前一页内容
                                try {
                                    reader.prePage();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (reader.isFirstPage()) return ret;
                                reader.drawPage(backCanvas);
                            }
                            pageWidget.setBitmaps(frontBitmap,backBitmap);

                        }//-->笔记：绘制部分结束
                        // Move and up events skip the drawing step and go straight to the widget.
                        ret=pageWidget.handleTouchEvent(event);
                    }
                }
                return ret;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags reposition the book: progress 250 shows 25.0% and sets the position
                // to 0.25 × book length. That page goes to the front image, and the one after it
                // to the back.
                if(!progressSynced){
                    LogUtils.debug("拖动的进度:"+progress);
                    progressText.setText("进度: "+(float)progress/10.0+"%");
                    int position=(int)((float)(1.0*seekBar.getProgress()/1000)*(reader.getBookLength()));
                    reader.setBeginPosition(position);                    //将进度条的值换算成阅读位置
                    reader.drawPage(frontCanvas);
                    try {
                        reader.nextPage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    reader.drawPage(backCanvas);
                    pageWidget.setBitmaps(frontBitmap,backBitmap);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.debug("触摸了:seek");
                // Stays false until updateProgress runs again when the bars are next shown.
                progressSynced=false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current begin position together with the marks as JSON, so reopening the same
        // path resumes here.
        int beginPos = reader.getBeginPosition();

        BookDbHelper.saveReadNote(this,new ReadNoteBean(bookId,bookPath,beginPos,new Gson().toJson(markList)));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:                //返回按钮
                // Restores the system UI before leaving, since the reader ran fullscreen.
                mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                finish();
                break;
            case R.id.iv_menu:                //书签右上角按钮
                // Shows the bars, then opens the drawer and unlocks it so it can be swiped closed.
                toggleBars();
                drawerLayout.openDrawer(leftPanel);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case R.id.control_view:           //控制区域
                toggleBars();
                break;
        }
    }

    /**
     * When showing, the method first syncs the bookmark box and the seek bar with the current
     * position, so they reflect the page reached by turning. Hiding returns to fullscreen. Both
     * bars animate over 300 ms: the top one (1) moves vertically up and the bottom one (0) moves
     * down.
     */
    private void toggleBars(){
        if(barsVisible){
            markCheckBox.setChecked(isCurrentPageMarked());
            mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            updateProgress(reader.getBeginPosition());
            createShowAnimator(topBar,1,300).start();                    //显示隐藏的topbar/bottombar动画
            createShowAnimator(bottomBar, 0, 300).start();
        }else{
            mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            createHideAnimator(topBar,1,300).start();
            createHideAnimator(bottomBar, 0, 300).start();
        }
        barsVisible=!barsVisible;
    }
    //判断书签是否存在
    private boolean isCurrentPageMarked(){

        // Only an exact match of the begin position counts as marked.
        for (MarkBean mark : markList) {
            if(mark.getPage()==reader.getBeginPosition()){
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    //bottom/top bar 隐藏动画
    public ValueAnimator createHideAnimator(final View view,int velocity,int duration){
        ValueAnimator valueAnimator;
        if(velocity==0){
            valueAnimator=ValueAnimator.ofFloat(0,view.getHeight());
        }else{
            valueAnimator=ValueAnimator.ofFloat(0,-view.getHeight());

        }
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value= (float) animation.getAnimatedValue();
                view.setTranslationY(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                barsAnimating=true;
            }
        });
        return valueAnimator;
    }

    //bottom/top bar 显示动画
    private ValueAnimator createShowAnimator(final View view,int velocity,int duration){// 0为底部栏,1为顶部栏
        ValueAnimator valueAnimator;
        if(velocity==0){
            valueAnimator=ValueAnimator.ofFloat(view.getHeight(),0);
        }else{
            valueAnimator=ValueAnimator.ofFloat(-view.getHeight(),0);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(view);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value= (float) animation.getAnimatedValue();
                view.setTranslationY(value);

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                barsAnimating=false;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        return valueAnimator;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Only the first press event counts, and auto-repeats go to the superclass. If the bars
        // are showing (flag false), the key hides them; otherwise it closes the reader. Either way
        // the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if(!barsVisible){
                toggleBars();
            }else{
                finish();
            }
            ret =true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
