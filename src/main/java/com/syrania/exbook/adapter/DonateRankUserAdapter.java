/*
 * Shows a ranking of users, one row each, with a one-based rank, avatar, nickname and book count.
 * Rows alternate between a tinted and a transparent background. convert finds the item's position
 * in the data list and derives both the shade and the rank from it. updateUsers swaps in a new
 * list.
 */
package com.syrania.exbook.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class DonateRankUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_book_count)
    TextView tvBookCount;
    @BindView(R.id.lly_content)
    LinearLayout llyContent;

    public DonateRankUserAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_rank_user, data);
    }

    @Override protected void convert(BaseViewHolder holder, UserBean item) {
        ButterKnife.bind(this, holder.itemView);

        // alternate row background by position
        int position = mData.indexOf(item);
        // indexOf uses equals and returns the first match, so two equal users share the first
        // one's rank and shade. An item not in mData gives -1, which yields rank 0 and the
        // transparent shade, since -1 % 2 is -1.
        if (position % 2 == 0) {
            // Even positions get semi-transparent white and odd positions stay fully transparent.
            // For example, index 0 is tinted and index 3 is clear.
            llyContent.setBackgroundColor(Color.parseColor("#50ffffff"));
        } else {
            llyContent.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // The rank is one-based: index 0 shows "1" and index 3 shows "4".
        tvRank.setText((position + 1) + "");

        // The book count is shown with the 本 suffix appended directly after the number.
        tvBookCount.setText(item.getBookNum() + "本");
        HttpDealUtils.loadRoundImage(rivHead, item.getImg());
        tvName.setText(item.getNickname());
    }

    /**
     * This delegates to setNewData, which replaces the data list and refreshes the rows. That also
     * recomputes every rank and shade.
     */
    public void updateUsers(List<UserBean> users) {
        setNewData(users);
    }
}
