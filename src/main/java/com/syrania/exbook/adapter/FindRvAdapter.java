/*
 * Shows search results, where each row pairs a book with a user. The row holds the user's avatar,
 * nickname, status and school, the book's title, author and cover, and a label image picked by the
 * entry's type. convert points the shared view fields at the current row, fills them from the
 * Borrowlog, loads the cover with Glide, and registers taps on the user area.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class FindRvAdapter extends BaseQuickAdapter<SearchBookBean.Borrowlog, BaseViewHolder> {
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.asv_status)
    AutnStatusView asvStatus;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;

    public FindRvAdapter(@Nullable List<SearchBookBean.Borrowlog> data) {
        super(R.layout.find_item_recom, data);
    }

    @Override protected void convert(BaseViewHolder holder, SearchBookBean.Borrowlog item) {
        // The fields are shared by all rows, so they are re-pointed at this row's views on every
        // call.
        ButterKnife.bind(this, holder.itemView);
        // Book and user are used unchecked, so every Borrowlog must carry both.
        BookInfo book = item.getBook();
        UserBean user = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead, user.getImg());
        tvBookTitle.setText(book.getTitle());
        // The author name passes through UiHelper.sanitizeName before display.
        tvAuthor.setText(UiHelper.sanitizeName(book.getAuthor()));
        tvNickName.setText(user.getNickname());
        asvStatus.setStatus(user.getStatus());
        tvSchool.setText(user.getSchool());
        // Type 1 selects the user_lable drawable, and every other type selects lib_new_label.
        if (item.getType() == 1) {
            ivLabel.setImageResource(R.drawable.user_lable);
        } else {
            ivLabel.setImageResource(R.drawable.lib_new_label);
        }

        // Glide shows book_cover while loading and again on failure, so a recycled row does not
        // keep the previous book's cover. dontAnimate turns off the fade-in transition.
        com.bumptech.glide.Glide.with(mContext)
                .load(book.getPic())
                .placeholder(R.drawable.book_cover)
                .error(R.drawable.book_cover)
                .dontAnimate()
                .into(ivBookCover);
        // lly_user is not a bound field. Registering its id routes taps on it to the adapter's
        // item-child click listener.
        holder.addOnClickListener(R.id.lly_user);
    }

}
