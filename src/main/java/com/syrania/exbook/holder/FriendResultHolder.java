/*
 * Shows one user search result with an avatar, a display name, a check icon for the user's status
 * and the user's school. bindData fills the views and sets two click listeners on each bind.
 * Tapping the row opens ChatActivity with that user, while tapping the avatar opens
 * FriendInfoActivity for the user's id.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

public class FriendResultHolder<T> extends BaseViewHolder<T> {

    private RoundImageView avatarView;
    private TextView nameView;
    private ImageView checkView;
    private TextView schoolView;

    public FriendResultHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_lv_search_friend_result, null);
    }

    @Override
    protected void initViews(View convertView) {
        avatarView = (RoundImageView) findView(R.id.iv_icon);
        nameView = (TextView) findView(R.id.tv_name);
        checkView = (ImageView) findView(R.id.iv_check);
        schoolView = (TextView) findView(R.id.tv_school);
    }

    @Override
    protected void bindData(T data, int position) {
        // The item must be a UserBean whatever T is, since the cast throws otherwise.
        final UserBean user = (UserBean) data;
        String nick;
        // A null nickname falls back to the account name uname.
        if (user.getNickname() == null) {
            nick = user.getUname();
        } else {
            nick = user.getNickname();
        }
        nameView.setText(nick);
        // UiHelper.setCheckIcon picks the icon from the status value.
        UiHelper.setCheckIcon(checkView, user.getStatus());
        String school = user.getSchool();
        // A null school shows as empty text.
        schoolView.setText(school == null ? "" : school);
        HttpDealUtils.loadRoundImage(avatarView, user.getImg());

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // Unlike the row text, the nickName extra carries the raw nickname, null included.
                // The whole user also travels as a Parcelable under the key user.
                intent.putExtra("uname", user.getUname());
                intent.putExtra("nickName", user.getNickname());
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The avatar has its own listener, so a tap on it is handled by the avatar rather than by
        // the row.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                // The numeric id becomes a string by concatenation, e.g. 42 becomes "42".
                intent.putExtra("userId", user.getId() + "");
                context.startActivity(intent);
            }
        });
    }


}
