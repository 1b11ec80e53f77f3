/*
 * Binds a shelf book from a SearchBookBean.Borrowlog: the title, a Glide-loaded cover, and either
 * a flag or a checkbox depending on the mode fixed at construction. Both indicators read the same
 * hidden value. Outside select mode the flag appears when hidden is nonzero. In select mode the
 * checkbox is checked when hidden is nonzero, so its state comes only from the data on each bind.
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

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.view.SmoothCheckBox;
import com.lidroid.xutils.BitmapUtils;

/**
 * Description : 书架图书
 * 根据是否是选择模式显示或隐藏选择框和隐藏标记。
 */

public class ShelfBookHolder extends BaseViewHolder<SearchBookBean.Borrowlog> {

  private BitmapUtils bitmapUtils;
  private ImageView coverView;
  private TextView nameView;
  private SmoothCheckBox checkBox;
  private LinearLayout flagContainer;
  /**
   * Nothing here changes this after construction, so a holder keeps one mode for its whole life.
   */
  private boolean selectMode;
  private LinearLayout flagLayout;

  public ShelfBookHolder(Context context, ViewGroup parent, BaseAdapter adapter, boolean selectMode) {
    super(context, parent, adapter);
    this.selectMode = selectMode;
  }

  @Override
  protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_gridview_book_info, null);

    return view;
  }

  @Override
  protected void initViews(View itemView) {
    // flagLayout and flagContainer are looked up by the same id, so they refer to the same view.
    flagLayout = (LinearLayout) itemView.findViewById(R.id.shelf_flag_false_iv);
    coverView = (ImageView) findView(R.id.shelf_book_cover_iv);
    nameView = (TextView) findView(R.id.shelf_book_name);
    flagContainer = (LinearLayout) findView(R.id.shelf_flag_false_iv);
    checkBox = (SmoothCheckBox) findView(R.id.cb_select_item);
  }

  @Override
  protected void bindData(SearchBookBean.Borrowlog data, int position) {
    BookInfo bookInfo = data.getBook();

    // A null title is shown as an empty string.
    nameView.setText(bookInfo.getTitle() == null ? "" : bookInfo.getTitle());
    String pic = bookInfo.getPic();
    //使用Glide进行封面的加载
    Glide.with(context).load(bookInfo.getPic()).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(coverView);

    if (!selectMode) {
      checkBox.setVisibility(View.GONE);
      // The flag is hidden first, then shown only when hidden is nonzero: hidden 1 shows it, and 0
      // keeps it gone.
      flagLayout.setVisibility(View.GONE);
      if (data.getHidden() == 0) {
        flagLayout.setVisibility(View.GONE);
      } else {
        flagLayout.setVisibility(View.VISIBLE);
      }

    } else {
      checkBox.setVisibility(View.VISIBLE);
      // Not focusable or clickable, so touches reach the row's item click handling instead of
      // toggling the box.
      checkBox.setFocusable(false);
      checkBox.setClickable(false);

      flagLayout.setVisibility(View.GONE);
      if (data.getHidden() == 0) {
        checkBox.setChecked(false);
      } else {
        checkBox.setChecked(true);
      }

    }
  }
}
