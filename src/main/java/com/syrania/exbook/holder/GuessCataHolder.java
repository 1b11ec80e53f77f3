/*
 * Shows one guess-you-like category in a single TextView: the category name, then on a new line
 * each book title wrapped in 《》 with no separator.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.GuessLikeBean;

/**
 * Row for one guess-you-like category: its name, then the titles of its books.
 */
public class GuessCataHolder extends BaseViewHolder<GuessLikeBean.GuessCataBean> {

    private TextView nameView;

    public GuessCataHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the layout params on the row layout's root are not
        // applied.
        return inflater.inflate(R.layout.item_e_book_type, null);
    }

    @Override
    protected void initViews(View convertView) {
        nameView = (TextView) convertView.findViewById(R.id.tv_type_name);
    }

    @Override
    protected void bindData(GuessLikeBean.GuessCataBean cata, int position) {
        // A null category name becomes empty, so the text can begin with the newline.
        StringBuilder text = new StringBuilder(cata.getCatagory() == null ? "" : cata.getCatagory());
        // Without a book list only the name is shown, with no trailing newline.
        if (cata.getBooks() != null) {
            // e.g. "小说\n《活着》《围城》"
            text.append("\n");
            for (BookInfo book : cata.getBooks()) {
                text.append("《").append(book.getTitle()).append("》");
            }
        }
        nameView.setText(text);
    }
}
