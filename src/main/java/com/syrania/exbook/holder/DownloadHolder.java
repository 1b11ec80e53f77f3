/*
 * Binds one grid cell of a download list. The cell shows a cover decoded from a local cache file
 * named after the e-book id, the file name, and a circular progress bar plus hint text that mirror
 * the xUtils HttpHandler state. updateState reads the bound DownloadInfo, so bindData must run
 * first. updateState can be called again to refresh the cell as progress changes.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.notify.DownloadCallback;
import com.syrania.exbook.view.ColorArcProgressBar;
import com.lidroid.xutils.http.HttpHandler;

public class DownloadHolder extends BaseViewHolder<DownloadInfo> {
    private ColorArcProgressBar progressBar;
    private ImageView coverImage;
    private TextView bookNameText;
    private TextView hintText;
    private DownloadInfo downloadInfo;

    private LinearLayout barLayout;
    private DownloadCallback listener;
    private String bookId;

    public DownloadHolder(Context context, ViewGroup parent, BaseAdapter adapter,
                          DownloadCallback listener) {
        super(context, parent, adapter);
        this.listener=listener;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_down_gridview, null, false);
    }

    @Override
    protected void initViews(View v) {
        coverImage = (ImageView) v.findViewById(R.id.iv_res_book_cover);
        bookNameText = (TextView) v.findViewById(R.id.tv_book_name);
        progressBar = (ColorArcProgressBar) v.findViewById(R.id.color_bar);
        hintText = (TextView) v.findViewById(R.id.tv_hint);
        barLayout= (LinearLayout) v.findViewById(R.id.lly_bar);
    }

    @Override
    protected void bindData(final DownloadInfo data, int position) {
        downloadInfo=data;
        bookId=downloadInfo.geteBookId();
        // The bar container is made visible on every bind because updateState hides it on SUCCESS,
        // and a reused cell may still be hidden.
        barLayout.setVisibility(View.VISIBLE);
        updateState();
        // cover image cached locally by book id
        Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/syrania/cache/" + downloadInfo.geteBookId() + ".img");
        // BitmapFactory.decodeFile returns null when the cached file is missing or can't be
        // decoded, so the image is cleared rather than left showing a previous row's cover.
        coverImage.setImageBitmap(bitmap);

        String bookFullName=downloadInfo.getFileName();
        bookNameText.setText(bookFullName);
    }


    /**
     * Maps the bound download's state to the hint text and the bar value.
     */
    public void updateState() {
        long total = downloadInfo.getFileLength();
        long current = downloadInfo.getProgress();
        HttpHandler.State curState = downloadInfo.getState();
        switch (curState){

            case WAITING:
                hintText.setText("等待");
                break;
            case STARTED:
            case LOADING:
            case CANCELLED:
                // The percentage is computed in long before the cast, e.g. 512 of 2048 bytes gives
                // 51200 / 2048 = 25. A zero or unknown length skips the division and shows 0.
                if (total > 0) {
                    int progress = (int) (current * 100 / total);
                    progressBar.setCurrentValues(progress);
                    hintText.setText("正在下载");
                } else {
                    progressBar.setCurrentValues(0);
                }
                // A cancelled download keeps its progress value, but the hint reads "pause" and
                // replaces "downloading".
                if (curState==HttpHandler.State.CANCELLED){
                    hintText.setText("暂停");
                }
                break;
            // Success fills the bar to 100, sets the hint to "open" and hides the bar container.
            case SUCCESS:
                progressBar.setCurrentValues(100);
                hintText.setText("打开");
                barLayout.setVisibility(View.GONE);
                break;
            case FAILURE:
                hintText.setText("重试");
                break;
            default:
                break;
        }
    }

}
