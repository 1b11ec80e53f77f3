/*
 * Renders one quick-search result row: the book title, and the author run through
 * UiHelper.sanitizeName and shown after an "author:" label. The row also has a user area that
 * opens FriendInfoActivity when tapped. Views are found once in initViews, and every bindData call
 * rewrites both texts.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ResSearchBean;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.UiHelper;

public class QuickSearchHolder extends BaseViewHolder<ResSearchBean.ResBookBean>{

    private TextView titleText;
    private TextView authorText;
    private LinearLayout userLayout;

    public QuickSearchHolder(Context context, ViewGroup viewGroup,
                             BaseAdapter adapter) {
        super(context, viewGroup, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_lv_quick, null);
    }

    @Override
    protected void initViews(View v) {
        titleText=(TextView) v.findViewById(R.id.tv_book_name);
        authorText=(TextView) v.findViewById(R.id.tv_book_author);
        userLayout=(LinearLayout) v.findViewById(R.id.lly_book_user);
    }

    @Override
    protected void bindData(ResSearchBean.ResBookBean data, int position) {
        String bookName=data.getTitle();
        titleText.setText(bookName);

        // The author string is passed through sanitizeName before the label is prepended, so the
        // prefix itself is never altered.
        authorText.setText("作者: "+ UiHelper.sanitizeName(data.getAuthor()));

        // A fresh listener is attached on each bind and replaces the previous one, so a reused row
        // never keeps a stale handler.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FriendInfoActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
