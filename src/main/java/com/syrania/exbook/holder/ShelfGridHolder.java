/*
 * Shows a book from a request as a grid cell with only its cover and title. initViews hides the
 * selection checkbox in the cell layout, so cells cannot be marked. bindData takes the BookInfo
 * nested in the RequestMsgBean and loads its cover through UiHelper.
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
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.SmoothCheckBox;

public class ShelfGridHolder extends BaseViewHolder<RequestMsgBean> {

    private ImageView coverView;
    private TextView nameView;
    private LinearLayout flagContainer;
    private LinearLayout flagLayout;
    private SmoothCheckBox checkBox;

    public ShelfGridHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_gridview_book_info, null);
    }

    @Override
    protected void initViews(View convertView) {
        // flagLayout and flagContainer both refer to the view with id shelf_flag_false_iv.
        flagLayout = (LinearLayout) convertView.findViewById(R.id.shelf_flag_false_iv);
        coverView = (ImageView) findView(R.id.shelf_book_cover_iv);
        nameView = (TextView) findView(R.id.shelf_book_name);
        flagContainer = (LinearLayout) findView(R.id.shelf_flag_false_iv);
        // The checkbox is hidden once, when the cell is set up, rather than on each bind.
        findView(R.id.cb_select_item).setVisibility(View.GONE);
    }

    @Override
    protected void bindData(RequestMsgBean datas, int position) {
        RequestMsgBean book = datas;
        // getBook must return a non-null BookInfo.
        BookInfo bookInfo = book.getBook();
        UiHelper.loadBookCover(coverView, bookInfo.getPic());
        nameView.setText(bookInfo.getTitle());
    }

}
