/*
 * Shows one movie from a book record passed in the intent and plays its video fullscreen. initView
 * hides the unused bar items, initData binds the record, and initListener wires the back and play
 * buttons. The record's title and summary are shown at once, while the cover image loads
 * asynchronously. A blurred copy of the cover becomes the page background. Playing registers this
 * activity as the player's user-action listener, so the fullscreen flag set before playback is
 * cleared when the user quits fullscreen.
 */
package com.syrania.exbook.ui.res;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.EBookBean.EBook;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.BitmapBlurUtils;
import com.syrania.exbook.utils.CircleImageUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MovieDetailActivity extends BaseActivity implements JCUserAction {

    private TextView titleView;
    private ImageView backgroundView;
    private ImageView movieCover;
    private TextView descView;
    /**
     * Set once in initData and read again by the play button for the video file name and title.
     */
    private EBook book;
    private ImageView playButton;

    @Override
    public int getContentId() {
        return R.layout.fragment_detail_movie;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        this.movieCover= (ImageView) findViewById(R.id.iv_movie_cover);
        this.playButton = (ImageView) findViewById(R.id.iv_bofang);
        this.backgroundView= (ImageView)findViewById(R.id.iv_bg);
        this.titleView= (TextView)findViewById(R.id.tv_title);
        this.descView= (TextView)findViewById(R.id.tv_desc);
        // The bar's own title and menu icon are hidden here, because titleView in the body shows
        // the movie title.
        findViewById(R.id.tv_tran_title).setVisibility(View.GONE);
        findViewById(R.id.iv_menu).setVisibility(View.GONE);
        // Padding by the status bar height keeps the bar below the transparent status bar
        // requested by setStatusNotHeight and setStatusBarColor.
        findViewById(R.id.lly_bar).setPadding(0,ToastUtils2.getStatusBarHeight(),0,0);


    }

    @Override
    protected void initData() {
        // Reads the record stored under "movie". When it is null, nothing is bound and the views
        // keep their layout content.
        book = (EBook) this.getIntent().getExtras().getSerializable("movie");
        if (book!=null){
            bindBook(book);
        }
    }

    private void bindBook(EBook book) {
        this.titleView.setText(book.getTitle());
        // Loads the cover through the shared BitmapUtils. The callback below decides what the
        // cover and background views show.
        BitmapUtils bitmapUtils = CircleImageUtils.getBitmapUtils();
        bitmapUtils.display(movieCover, book.getPic(), new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                showLoadedCover(imageView, s, bitmap,bitmapDisplayConfig,bitmapLoadFrom);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                showFallbackCover(imageView,s,drawable);
            }
            public void showLoadedCover(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                // A blurred copy of the loaded bitmap fills the background, and the sharp original
                // goes on the cover.
                Bitmap bg = BitmapBlurUtils.blur(bitmap,100, false);
                backgroundView.setImageBitmap(bg);
                movieCover.setImageBitmap(bitmap);
            }
            public void showFallbackCover(ImageView imageView, String s, Drawable drawable) {
                // On failure only the cover gets the placeholder. The background stays as the
                // layout left it.
                movieCover.setImageResource(R.drawable.book_cover);
            }
        });
        // The summary is set right away and does not wait for the cover to load.
        descView.setText(book.getSummary());
    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen is set before playback starts, and clearSystemUiFlags() below sets the
                // system UI back to visible.
                mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Registering this activity routes player events to onEvent, which is where the
                // fullscreen flag gets cleared.
                JCVideoPlayer.setJcUserAction(MovieDetailActivity.this);
                // The record's file name is passed as the video URL and its title as the player
                // title.
                JCVideoPlayer.startFullscreen(MovieDetailActivity.this,JCVideoPlayerStandard.class,book.getFilename(),book.getTitle());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video when the screen loses the foreground stops any fullscreen playback
        // started here.
        JCVideoPlayer.releaseAllVideos();
    }

    // The player keeps this listener weakly; leaving fullscreen runs clearSystemUiFlags().
    @Override
    public void onEvent(int type, String url, int screen, Object... objects) {
        // Only quitting fullscreen matters here; every other player event is ignored.
        if (type == ON_QUIT_FULLSCREEN) {
            clearSystemUiFlags();
        }
    }

    public void clearSystemUiFlags() {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears the fullscreen flag that the play click
        // set.
        mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
