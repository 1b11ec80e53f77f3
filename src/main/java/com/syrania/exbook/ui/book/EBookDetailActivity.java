/*
 * Shows the details of one e-book and lets the user download it and open it in the reader. The
 * book id comes from the launching Intent, and one GET request fetches the book. The response
 * fills the `book` field and the views. The download button then uses the shared
 * `DownloadManager`, keyed by the book id as a string, to choose an action. A new download starts,
 * an active one stops, a stopped or failed one resumes, and a finished one opens `ReaderActivity`.
 * Events from both new and resumed downloads come through one `DownloadCallback`, which refreshes
 * the button and shows or hides the progress dialog.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.bean.TEXTBookListBean;
import com.syrania.exbook.bean.TextBookBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.download.DownloadManager;
import com.syrania.exbook.service.DownloadService;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.res.ReaderActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.ExpandableTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 电子书详情
 */

public class EBookDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the book id; it is read back with `getIntExtra`, so callers must put an
     * int.
     */
    public static final String textBookId = "text_book_id";

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.detail_desc_tv)
    TextView detailDescTv;
    @BindView(R.id.expand_collapse)
    ImageButton expandCollapse;
    @BindView(R.id.etv_detail_desc)
    ExpandableTextView etvDetailDesc;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.lly_top)
    LinearLayout llyTop;

    /**
     * A single instance serves both new and resumed downloads, so every progress event for this
     * book reaches this screen.
     */
    private DownloadCallback downloadCallback = new DownloadCallback();
    /**
     * Stays null until the detail request returns status 0; the download click handler checks this
     * before doing anything.
     */
    private TEXTBookListBean.TextBook book;
    private DownloadManager downloadManager;

    @Override
    public int getContentId() {
        return R.layout.activity_e_book_detail;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The top padding equals the status bar height, because this screen uses a transparent
        // status bar (see `setStatusBarColor`) and the header would otherwise sit under it.
        llyTop.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
    }


    @Override
    protected void initData() {
        // A missing extra gives 0, and the request below is still sent for id 0.
        int textBookId = getIntent().getIntExtra(EBookDetailActivity.textBookId, 0);
        downloadManager = DownloadService.getDownloadManager(ToastUtils2.appContext);

        HttpUtils httpU = new HttpUtils();
        // The token goes as request parameters; the book id is appended to the path, so id 42
        // requests ".../ebook_txt/42".
        httpU.send(HttpRequest.HttpMethod.GET, "https://app.bookshare.example/stp/ebook_txt/" + textBookId,
                HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
                new JsonCallback<TextBookBean>(TextBookBean.class) {

                    @Override
                    protected void onResponse(TextBookBean bean) {
                        // Status 0 is the only success value; any other status, or a transport
                        // error, shows a toast and leaves `book` null, so the download button
                        // stays inert.
                        if (bean.getStatus() == 0) {
                            book = bean.getObj();
                            showBookInfo();
                        } else {
                            ToastUtils2.showToast("服务端开小差了,请稍后再试");
                        }
                    }

                    @Override
                    protected void onError(String errorInfo) {
                        ToastUtils2.showToast("网络开小差了,请稍后再试");
                    }
                });
    }

    private void showBookInfo() {

        // The same cover URL is loaded twice: once sharp into the cover view with a default cover
        // as placeholder and error image, once blurred (radius 25) as the page background.
        Glide.with(ToastUtils2.appContext).load(book.getPicPath())
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade().into(ivBookCover);
        Glide.with(ToastUtils2.appContext).load(book.getPicPath())
                .bitmapTransform(new BlurTransformation(mContext, 25))
                .error(R.drawable.book_detail_bg)
                .into(ivBg);
        tvAuthor.setText(book.getAuthor());
        tvTitle.setText(book.getTitle());
        // Every occurrence of the "简介" label is stripped, so the expandable text starts with the
        // description itself.
        etvDetailDesc.setText(book.getMemo().replace("简介", ""));
        tvNew.setText("最新章节: " + book.getLateastDesc());

        downloadManager.getDownloadInfo(book.getId() + "");
        refreshDownloadButton();
    }


    @Override
    protected void initListener() {
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the book has loaded are ignored, because every download step
                // dereferences `book`.
                if (book != null) {
                    onDownloadClick();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void onDownloadClick() {
        // Looks up the download record by the book id string (42 becomes "42"); a null record
        // means this book was never queued.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(book.getId() + "");
        if (downloadInfo == null) {
            startDownload();
        } else {
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    try {
                        // Waiting, started and loading downloads are stopped; a `DbException` from
                        // the manager's database is logged, and the state stays as it was.
                        downloadManager.stopDownload(downloadInfo);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
                case CANCELLED:
                case FAILURE:
                    try {
                        // Cancelled or failed downloads resume with the shared callback, so the
                        // progress dialog and reader launch work as for a fresh download.
                        downloadManager.resumeDownload(downloadInfo, downloadCallback);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
                case SUCCESS:
                    // A finished download opens straight from its stored save path, with no new
                    // network call.
                    String path = downloadInfo.getFileSavePath();
                    openReader(path);
                    break;
            }
        }
    }

    /**
     * Snapshots the cover image view and writes it to the cache as "<id>.img" on a new thread, so
     * the disk write stays off the UI thread.
     */
    private void saveCoverImage() {
        // The capture runs on the calling (UI) thread before the worker starts, because views must
        // be read from the main thread.
        final Bitmap bitmap = HttpDealUtils.captureView(ivBookCover);
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    HttpDealUtils.saveBitmapToCache(bitmap, book.getId() + ".img");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        th.start();
    }

    private void startDownload() {
        saveCoverImage();
        // Only the last path segment of the title is kept, so a title "a/b" gives "b" and a save
        // path ending in "/b.ex"; a null title becomes "null".
        String fileName = new File(String.valueOf(book.getTitle())).getName();
        String savePath = "/sdcard/bookshare/download/" + fileName + ".ex";
        File file = new File(savePath);
        // Any file already at this path is deleted first, so the new download starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }

        try {
            String fileUrl = book.getFilePath();
            // The book id string is the manager's key, the same key that `onDownloadClick` and
            // `refreshDownloadButton` look up later.
            downloadManager.addNewDownload(book.getId() + "",
                    fileUrl,
                    book.getTitle(),
                    savePath,
                    true,
                    false,
                    downloadCallback);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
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
     * Inner class, so it reaches the activity's `book`, `downloadManager` and dialog helpers; it
     * uses `book`, so it assumes the book has loaded.
     */
    public class DownloadCallback extends RequestCallBack<File> {

        @Override
        public void onStart() {
            refreshDownloadButton();
            showProgressDialog("正在努力加载中,请稍候...");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshDownloadButton();
            TestLogger.debug("正在下载");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            dismissProgressDialog();
            refreshDownloadButton();
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(book.getId() + "");
            openReader(downloadInfo.getFileSavePath());
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshDownloadButton();
            dismissProgressDialog();
            ToastUtils2.showToast("加载失败,请重试");
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            refreshDownloadButton();
        }
    }

    /**
     * Reads the current download record on every call; with no record, the button shows "进入阅读".
     */
    public void refreshDownloadButton() {
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(book.getId() + "");
        if (downloadInfo == null) {
            tvDown.setText("进入阅读");
        } else {
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case STARTED:
                case LOADING:
                case CANCELLED:
                    TestLogger.debug("下载进度:" + downloadInfo.getFileLength());
                    if (downloadInfo.getFileLength() > 0) {
                        int progress = (int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength());
                    }
                    if (state == HttpHandler.State.CANCELLED) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the file path, book id and title to `ReaderActivity` under the keys "path", "id" and
     * "title".
     */
    private void openReader(String path) {
        Intent it = new Intent(mContext, ReaderActivity.class);
        it.putExtra("path", path);
        it.putExtra("id", book.getId());
        it.putExtra("title", book.getTitle());
        startActivity(it);
    }
}
