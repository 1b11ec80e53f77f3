/*
 * Shows a collected book as a shelf tile with its cover, its title and a badge when the entry is
 * hidden. The overdue badge from the tile layout is hidden once in initViews, and bindData never
 * shows it.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.utils.CircleImageUtils;
import com.lidroid.xutils.BitmapUtils;

public class ShelfBookHolder2 extends BaseViewHolder {

    private ImageView coverView;
    private ImageView overdueView;
    private ImageView hiddenView;
    private TextView titleView;
    private FrameLayout overlayLayout;

    public ShelfBookHolder2(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_shelf_lib_layout, null);
    }

    @Override
    protected void initViews(View convertView) {
        coverView = (ImageView) findView(R.id.iv_book_cover);
        overdueView = (ImageView) findView(R.id.iv_book_overdue);
        overdueView.setVisibility(View.GONE);
        hiddenView = (ImageView) findView(R.id.iv_book_hide);
        titleView = (TextView) findView(R.id.tv_book_name);
    }

    @Override
    protected void bindData(Object datas, int position) {
        // The item must be a CollectBookBean.BookBean, and getBook must return a non-null object
        // for the cover URL.
        CollectBookBean.BookBean book = (CollectBookBean.BookBean) datas;
        // Hidden value 0 hides the badge, and any other value shows it.
        if (book.getHidden() == 0) {
            hiddenView.setVisibility(View.GONE);
        } else {
            hiddenView.setVisibility(View.VISIBLE);
        }
        // The default cover is the image shown when loading fails.
        BitmapUtils bitmapUtils = CircleImageUtils.getBitmapUtils();
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.book_cover)
                .display(coverView, book.getBook().getPic());
        // The title comes from the collection entry's own booktitle, not from the nested book
        // object.
        titleView.setText(book.getBooktitle());
    }


}
