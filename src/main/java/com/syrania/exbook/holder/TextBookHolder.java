/*
 * Shows one textbook as a list row with its cover, title, author and description. initViews looks
 * up the views directly on the inflated row. bindData loads the cover with Glide and fills the
 * text fields from a TextBook.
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
import com.syrania.exbook.bean.TEXTBookListBean;

public class TextBookHolder extends BaseViewHolder<TEXTBookListBean.TextBook> {

    private TextView descView;
    private TextView authorView;
    private TextView titleView;
    private ImageView coverView;

    public TextBookHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_e_book_layout, null);
    }

    @Override
    protected void initViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.tv_book_name);
        authorView = (TextView) convertView.findViewById(R.id.tv_author);
        descView = (TextView) convertView.findViewById(R.id.tv_desc);
        coverView = (ImageView) convertView.findViewById(R.id.iv_book_cover);
    }

    @Override
    protected void bindData(TEXTBookListBean.TextBook datas, int position) {
        // Glide shows the default cover while the image loads and fades the loaded image in with
        // crossFade.
        TEXTBookListBean.TextBook book = datas;
        // Load the cover, falling back to the default cover image
        com.bumptech.glide.Glide.with(context).load(book.getPicPath())
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .crossFade()
                .into(coverView);
        titleView.setText(book.getTitle());
        // The author is prefixed with the label meaning author. A null author shows as the text
        // null after the label.
        authorView.setText("作者: " + book.getAuthor());
        // The memo field supplies the description text.
        descView.setText(book.getMemo());
    }


}
