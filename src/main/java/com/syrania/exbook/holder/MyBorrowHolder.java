/*
 * Binds one borrowing record: a source label, cover, title, counterpart name, creation time and a
 * status description. borrowMode is fixed at construction and decides whether the name is
 * captioned as lender or borrower, so one holder class serves both directions of the list.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.MyBorrowBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;

public class MyBorrowHolder extends BaseViewHolder{

    private ImageView coverImage;
    private TextView bookNameText;
    private TextView borrowNameText;
    private TextView descText;
    private TextView timeText;
    private TextView labelText;
    int borrowMode;

    public MyBorrowHolder(Context context, ViewGroup viewGroup,
                          BaseAdapter adapter, int borrowMode) {
        super(context, viewGroup, adapter);
        this.borrowMode=borrowMode;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_rlv_my_borrow, null);
    }

    @Override
    protected void initViews(View v) {
        coverImage=(ImageView) findView(R.id.iv_res_book_cover);
        bookNameText=(TextView) findView(R.id.tv_book_name);
        borrowNameText=(TextView) findView(R.id.tv_borrow_name);
        descText=(TextView) findView(R.id.tv_desc);
        timeText=(TextView) findView(R.id.tv_time);
        labelText=(TextView) findView(R.id.label);
    }

    @Override
    protected void bindData(Object data, int position) {
        MyBorrowBean.MyBorrowInfo borrowInfo= (MyBorrowBean.MyBorrowInfo) data;
        // Type 1 marks a library book with a green "library" label; any other type is shown as
        // "personal".
        if (borrowInfo.getType()==1){
            labelText.setText("图书馆");
            labelText.setBackgroundResource(R.color.green_label);
        }else {
            labelText.setText("个人");
            labelText.setBackgroundResource(R.color.bar_theme_back);
        }

        bookNameText.setText(borrowInfo.getBookTitle());

        // Falls back to the username only when the nickname is null, so an empty nickname is still
        // shown as is.
        String name=borrowInfo.getNickName()==null?borrowInfo.getUname():borrowInfo.getNickName();
        // Glide is bound to the context stored on ToastUtils2, not to this holder's context. The
        // default book cover shows while the image loads and on error.
        Glide.with(ToastUtils2.context).load(borrowInfo.getBookPic()).
                placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(coverImage);

        timeText.setText(HttpDealUtils.formatTimestamp(""+borrowInfo.getCreateTime(),"MM-dd HH:mm"));

        // Mode 0 captions the name as the lender, since this user received the book; any other
        // mode captions it as the borrower.
        if (borrowMode==0){
            //我作为接收者
            borrowNameText.setText("借出人: "+name);
        }else {
            borrowNameText.setText("借入人: "+name);
        }

        // Status codes outside 0 to 4 leave the description empty, which also clears text left
        // from a reused row.
        String desc="";
        switch (borrowInfo.getStatus()){
            case 0://借阅人申请借阅
                desc="等待借出人同意";
                break;
            case 1://借出人同意借阅
                desc="已同意未收到纸质书籍";
                break;
            case 2://借阅确认成功
                desc="已收到纸质书籍";
                break;
            case 3://借阅人撤销借阅
                desc="借阅人已撤销借阅";
                break;
            case 4://借出人拒绝出借
                desc="借出人拒绝借出";
                break;
        }
        descText.setText(desc);
    }
}
