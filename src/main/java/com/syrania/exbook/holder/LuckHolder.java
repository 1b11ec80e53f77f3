/*
 * Binds one LuckBean.LuckMsg into a user row: a display name, a gender icon, a school, college and
 * class line, a status badge and a round avatar. The view references are looked up once in
 * initViews and reused on each bind. Tapping the avatar opens FriendInfoActivity, identifying the
 * user by a uname extra rather than by id.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.LuckBean;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class LuckHolder extends BaseViewHolder {

    private RoundImageView avatarView;
    private TextView nameView;
    private ImageView sexView;
    private AutnStatusView statusView;
    private TextView schoolView;
    private int selectedPosition = 0;

    public LuckHolder(Context context, ViewGroup parent, BaseAdapter adapter, int selectedPosition) {
        super(context, parent, adapter);
        this.selectedPosition = selectedPosition;

    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_rlv_luck, null);
    }

    @Override
    protected void initViews(View itemView) {
        avatarView = (RoundImageView) findView(R.id.riv_borrow_book);
        nameView = (TextView) findView(R.id.tv_user_name);
        sexView = (ImageView) findView(R.id.iv_sex);
        statusView = (AutnStatusView) findView(R.id.asv_status);
        schoolView = (TextView) findView(R.id.tv_school);
    }

    @Override
    protected void bindData(Object data, final int position) {

        // The white background is reapplied on every bind, so each bound row starts white whatever
        // its earlier state.
        itemView.setBackgroundResource(R.color.white);
        final LuckBean.LuckMsg luckMsg = (LuckBean.LuckMsg) data;
        // Falls back to uname only when the nickname is null.
        nameView.setText(luckMsg.getNickName()==null?luckMsg.getUname():luckMsg.getNickName());
        UiHelper.setFemaleGenderIcon(sexView, luckMsg.getSex());
        // Joined with " | ": school A, college B and classes 3 give "A | B | 3". A null part
        // appears as the text null through string concatenation.
        schoolView.setText(luckMsg.getSchool() + " | " + luckMsg.getCollege() + " | " + luckMsg.getClasses());
        statusView.setStatus(luckMsg.getStatus());
        HttpDealUtils.loadRoundImage(avatarView, luckMsg.getImg());
        // Captures this bind's luckMsg; the next bind replaces the listener.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("uname",luckMsg.getUname());
                context.startActivity(intent);
            }
        });

    }

    public void setSelectedPosition(int position) {

        this.selectedPosition = position;
    }

}
