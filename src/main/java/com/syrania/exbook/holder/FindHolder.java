/*
 * Binds a recommendation row from a SearchBookBean.Borrowlog: the book's title, author and cover,
 * plus the owner's avatar, nickname, status and school. A label image is chosen by the log's type.
 * ButterKnife injects the views in initViews, before any bind. Tapping the user area opens
 * FriendInfoActivity for that log's user.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class FindHolder extends BaseViewHolder{
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.asv_status)
    AutnStatusView asvStatus;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.lly_user)
    LinearLayout llyUser;
    @BindView(R.id.rly_item)
    RelativeLayout rlyItem;
    /**
     * Replaced on each bind; the click listener reads borrowlog when clicked, so it refers to the
     * row's current item.
     */
    private UserBean user;
    private BookInfo book;
    private SearchBookBean.Borrowlog borrowlog;

    public FindHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);

    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.find_item_recom, null);

        return view;
    }

    @Override
    protected void initViews(View itemView) {
        // Relies on FindHolder_ViewBinding, and a layout missing any annotated id makes binding
        // fail here.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindData(Object data, int position) {
        borrowlog = (SearchBookBean.Borrowlog) data;
        book = borrowlog.getBook();
        user = borrowlog.getUser();
        HttpDealUtils.loadRoundImage(rivHead, user.getImg());
        tvBookTitle.setText(book.getTitle());
        tvAuthor.setText(UiHelper.sanitizeName(book.getAuthor()));
        tvNickName.setText(user.getNickname());
        asvStatus.setStatus(user.getStatus());
        tvSchool.setText(user.getSchool());
        // Type 1 shows user_lable; every other type, including 0, shows lib_new_label.
        if (borrowlog.getType() == 1) {
            ivLabel.setImageResource(R.drawable.user_lable);
        } else {
            ivLabel.setImageResource(R.drawable.lib_new_label);
        }
        //使用Glide进行封面的加载
        Glide.with(context).load(book.getPic()).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).dontAnimate().into(ivBookCover);

        // Only llyUser gets a listener; the id is passed as the string from getUserid, with no int
        // conversion.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = borrowlog.getUserid();
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("userId", userid);
                context.startActivity(intent);
            }
        };
        llyUser.setOnClickListener(listener);

    }
}
