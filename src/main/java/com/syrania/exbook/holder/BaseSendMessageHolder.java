/*
 * Shared base for chat rows of sent messages: it adds the percentage text to the views set up by
 * the parent holder and maps a message's send status onto the progress bar, percentage text and
 * status icon.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;

public abstract class BaseSendMessageHolder extends MessageViewHolder {

	public BaseSendMessageHolder(Context context, ViewGroup parent, BaseAdapter adapter, EMMessage.Direct direction) {
		super(context, parent, adapter, direction);
	}

	@Override
	public void initViews(View convertView) {
		super.initViews(convertView);
		// Can be null when the row layout has no percentage view, which is why postStatusRefresh
		// checks it before every use.
		progressText = (TextView) convertView.findViewById(R.id.percentage);
	}

	/**
	 * 当发送时候重新绑定Callback
	 */
	protected void postStatusRefresh() {
		bindSendCallback();
		EMMessage message = (EMMessage) getData();
		// Any status other than SUCCESS or FAIL, including those reached through default, shows
		// the progress bar and percentage; only FAIL shows the status icon.
		switch (message.status) {
		case INPROGRESS:
			progressBar.setVisibility(View.VISIBLE);
			if (progressText != null) {
				progressText.setVisibility(View.VISIBLE);
				progressText.setText(message.progress + "%");
			}
			statusImage.setVisibility(View.INVISIBLE);
			break;
		case SUCCESS:
			progressBar.setVisibility(View.INVISIBLE);
			if (progressText != null) {
				progressText.setVisibility(View.INVISIBLE);
			}
			statusImage.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			progressBar.setVisibility(View.INVISIBLE);
			if (progressText != null) {
				progressText.setVisibility(View.INVISIBLE);
			}
			statusImage.setVisibility(View.VISIBLE);
			break;
		default:
			progressBar.setVisibility(View.VISIBLE);
			if (progressText != null) {
				progressText.setVisibility(View.VISIBLE);
				progressText.setText(message.progress + "%");
			}
			statusImage.setVisibility(View.INVISIBLE);
		}
	}
}
