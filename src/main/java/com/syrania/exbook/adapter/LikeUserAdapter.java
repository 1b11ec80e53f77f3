/*
 * Renders each UserBean as a row with a rounded avatar, nickname, gender icon and grey signature
 * text. Every row hides the time and VIP views. convert first rebinds the adapter's view fields to
 * the current row, so afterwards they point at the last row converted.
 */
package com.syrania.exbook.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class LikeUserAdapter extends BaseQuickAdapter<UserBean,BaseViewHolder> {

    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_lib)
    ImageView ivLib;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lly_info)
    LinearLayout llyInfo;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    public LikeUserAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_my_like,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        ButterKnife.bind(this,helper.itemView);

        HttpDealUtils.loadRoundImage(rivHead,item.getImg());
        tvNickName.setText(item.getNickname());
        // The time and VIP marker are set to GONE on every convert, whatever the layout default.
        tvTime.setVisibility(View.GONE);
        UiHelper.setGenderIcon(ivLib,item.getSex());
        ivVip.setVisibility(View.GONE);
        // Color.parseColor turns the hex string into a mid-grey ARGB int.
        tvMsg.setTextColor(Color.parseColor("#808080"));
        // An empty or null signature (TextUtils.isEmpty covers both) falls back to a fixed
        // placeholder sentence instead of a blank line.
        if (TextUtils.isEmpty(item.getSign())){
            tvMsg.setText("这个人很懒,什么都没留下");
        }else {
            tvMsg.setText(item.getSign());
        }
    }
}
