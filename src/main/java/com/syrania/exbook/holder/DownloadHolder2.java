/*
 * Shows a downloaded e-book in the shelf grid layout, with its file name and a cover read from a
 * local cache directory.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.utils.ToastUtils2;

import java.io.File;

public class DownloadHolder2 extends BaseViewHolder<DownloadInfo> {

    private ImageView coverImage;
    private TextView  nameText;

    public DownloadHolder2(Context context, ViewGroup root,
                           BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater,
                               ViewGroup container) {
        return inflater.inflate(R.layout.item_gridview_book_info, null);
    }

    @Override
    protected void initViews(View root) {
        coverImage = (ImageView) root.findViewById(R.id.shelf_book_cover_iv);
        nameText = (TextView) root.findViewById(R.id.shelf_book_name);
        // bindData never touches the checkbox or the hidden marker, so hiding them once here holds
        // for every item this view later shows.
        findView(R.id.cb_select_item).setVisibility(View.GONE);
        findView(R.id.shelf_flag_false_iv).setVisibility(View.GONE);
    }

    /**
     * The cover file path is built from the e-book id: id 42 reads /sdcard/syrania/cache/42.img. A
     * missing file falls back to the default cover through the error drawable.
     */
    @Override
    protected void bindData(DownloadInfo downloadInfo, int position) {
        nameText.setText(downloadInfo.getFileName());

        // 图像加载
        com.bumptech.glide.Glide.with(ToastUtils2.application)
                .load(new File("/sdcard/syrania/cache/" + downloadInfo.geteBookId() + ".img"))
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverImage);
    }
}
