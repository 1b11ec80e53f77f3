/*
 * Shows one of a user's books in a grid: a cover loaded through UiHelper, the title, and a corner
 * label image. The floating flag is set once per holder, so every row it binds gets the same
 * label: the piaoliu drawable when true, the personal label otherwise.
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
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.utils.UiHelper;

public class PersonalBookHolder extends BaseViewHolder<BookInfo> {

    private ImageView coverImage;
    private TextView titleText;
    private ImageView labelImage;
    /**
     * Fixed at construction; chooses the label drawable for every row this holder binds.
     */
    boolean floating;


    public PersonalBookHolder(Context context, ViewGroup viewGroup,
                              BaseAdapter adapter, boolean floating) {
        super(context, viewGroup, adapter);
        this.floating = floating;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_personal_book_layout, null);
    }

    @Override
    protected void initViews(View v) {
        coverImage=(ImageView) findView(R.id.iv_book_cover);
        titleText=(TextView) findView(R.id.tv_book_name);
        labelImage=(ImageView) findView(R.id.iv_label);
    }

    @Override
    protected void bindData(BookInfo data, int position) {
        // Both label branches set an image, so a reused row never keeps a stale label.
        UiHelper.loadBookCover(coverImage,data.getPic());
        titleText.setText(data.getTitle());
        if (floating){
            labelImage.setImageResource(R.drawable.piaoliu);
        }else {
            labelImage.setImageResource(R.drawable.personal_label);
        }

    }
}
