/*
 * Shows one book on the shelf grid: its title, a cover loaded by Glide, and either a hidden marker
 * or a selection checkbox. Which one appears depends on the mode fixed when the holder is created.
 * The book's hidden value drives both cases: in normal mode a nonzero value shows the marker, and
 * in edit mode it checks the box.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.view.SmoothCheckBox;

/**
 * 书架图书子项holder
 *
 */
public class CollectBookHolder extends BaseViewHolder<CollectBookBean.BookBean> {

    private ImageView coverImage;
    private TextView nameText;
    private LinearLayout hiddenFlagLayout;
    private LinearLayout flagLayout;
    private boolean editMode;
    private SmoothCheckBox selectBox;

    public CollectBookHolder(Context context, ViewGroup root, BaseAdapter adapter,
                             boolean mode) {
        super(context, root, adapter);
        // The mode is set only here, so switching between normal and edit mode needs new holders.
        editMode = mode;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.item_gridview_book_info, null);
    }

    @Override
    protected void initViews(View root) {
        hiddenFlagLayout = (LinearLayout) root.findViewById(R.id.shelf_flag_false_iv);
        coverImage = findView(R.id.shelf_book_cover_iv);
        nameText = findView(R.id.shelf_book_name);
        flagLayout = findView(R.id.shelf_flag_false_iv);
        selectBox = findView(R.id.cb_select_item);
    }

    @Override
    protected void bindData(CollectBookBean.BookBean bookBean, int position) {

        // A null title shows as empty text, so a recycled cell does not keep the previous book's
        // name.
        nameText.setText(bookBean.getBooktitle() == null ? "" : bookBean.getBooktitle());

        // getBook() must not return null, since its picture is read right after.
        // Glide.with(context) ties the load to that screen's lifecycle.
        BookInfo bookInfo = bookBean.getBook();

        // 图像加载
        com.bumptech.glide.Glide.with(context)
                .load(bookInfo.getPic())
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverImage);

        if (!editMode) {
            selectBox.setVisibility(View.GONE);
            if (bookBean.getHidden() == 0) {
                hiddenFlagLayout.setVisibility(View.GONE);
            } else {
                hiddenFlagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            selectBox.setVisibility(View.VISIBLE);
            // The box is neither focusable nor clickable, so taps reach the grid item's own click
            // handling instead of toggling the box.
            selectBox.setFocusable(false);
            selectBox.setClickable(false);
            hiddenFlagLayout.setVisibility(View.GONE);
            if (bookBean.getHidden() == 0) {
                selectBox.setChecked(false);
            } else {
                selectBox.setChecked(true);
            }
        }

    }
}
