/*
 * Binds one friend row: the round avatar, a display name and the month and day of the user's
 * creation time, and opens that user's profile when the avatar is tapped.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.RoundImageView;

/**
 * 
 * @Description: 好友
 */
public class FriendItemHolder extends BaseViewHolder {

	private RoundImageView avatar;
	private TextView nickNameView, borrowTimeView;

	public FriendItemHolder(Context context, ViewGroup parent,
			BaseAdapter adapter) {
		super(context, parent, adapter);
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(R.layout.item_lv_borrow_note_timer, null);
	}

	@Override
	protected void initViews(View convertView) {
		avatar = (RoundImageView) convertView.findViewById(R.id.riv_head_protrait);
		nickNameView = (TextView) convertView.findViewById(R.id.tv_user_nick_name);
		borrowTimeView = (TextView) convertView.findViewById(R.id.tv_borrow_time);
	}

	@Override
	protected void bindData(Object data, int pos) {
		final UserBean user = (UserBean) data;
		
		HttpDealUtils.loadRoundImage(avatar, user.getImg());
		// Falls back to the login name when no nickname is set.
		nickNameView.setText((user.getNickname() == null ? user.getUname() : user.getNickname()));
		// Without a creation time the date view is not touched and keeps its previous text.
		if (user.getCreatetime() != null) {
			String time = HttpDealUtils.formatTimestamp(user.getCreatetime(), "yyyy-MM-dd");
			// substring(5) drops the four-digit year and its dash from the formatted date, leaving
			// only month and day.
			borrowTimeView.setText(time.substring(5));
		}
		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendInfoActivity.class);
				TestLogger.verbose(""+ user.getId());
				// The id is passed as a string extra under userId.
				intent.putExtra("userId", "" + user.getId());
				context.startActivity(intent);
			}
		});
	}
}
