/*
 * Shows one EBookBean.EBook as a magazine row with a title and cover, switching layout by whether
 * yearno is present. With a yearno it shows a category and issue line plus a divider, and loads
 * the cover from a path built from category and title. Without one it hides both and loads the
 * item's own pic. Glide shows book_cover as placeholder and on error.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.EBookBean;

public class MagazineHolder extends BaseViewHolder<EBookBean.EBook> {

  private TextView dateView;
  private TextView titleView;
  private ImageView coverView;
  private View divider;

  public MagazineHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
    super(context, parent, adapter);
  }

  @Override
  protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_magazine_layout, null);

    return view;
  }

  @Override
  protected void initViews(View itemView) {
    dateView = (TextView) findView(R.id.tv_type_time);
    titleView = (TextView) findView(R.id.tv_maga_name);
    coverView = (ImageView) findView(R.id.iv_magazine_cover);
    divider = findView(R.id.v);
  }

  @Override
  protected void bindData(EBookBean.EBook data, int position) {
    titleView.setText(data.getTitle());
    String yearno = data.getYearno();
    // Both branches set visibility explicitly, since a recycled row may carry the other branch's
    // state.
    if (!TextUtils.isEmpty(yearno)) {
      // For example, category Reader and yearno 12 give "Reader  #12.01.03", with two spaces
      // before the #.
      String timeStr = data.getCatagory() + "  " + "#" + yearno + ".01.03";
      dateView.setText(timeStr);
      dateView.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      String originDir = "books/magazine/";
      // The path is the base, then books/magazine/, the category, the title and logo.jpg,
      // separated by slashes; the title is inserted without escaping.
      Glide.with(context).load(
          "http://cdn.example/" + originDir + data.getCatagory() + "/" + data.getTitle() + "/logo.jpg")
          .placeholder(R.drawable.book_cover)
          .error(R.drawable.book_cover)
          .crossFade().into(coverView);
    } else {
      dateView.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      Glide.with(context).load(data.getPic()).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade()
          .into(coverView);

    }

  }
}
