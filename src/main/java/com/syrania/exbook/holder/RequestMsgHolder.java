/*
 * Binds one borrow-request message row: book cover, title, author, the attached message, its time,
 * and a label for the request kind. The constructor flag showType decides whether the kind label
 * stays visible or gives way to a green 想借入 action tag.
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
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;

public class RequestMsgHolder extends BaseViewHolder<RequestMsgBean> {

	private ImageView coverView;
	private TextView nameView;
	private TextView authorView;
	private TextView msgView;
	private TextView timeView;
	private TextView typeLabel;
	private TextView actionView;
	/**
	 * Defaults to true; the constructor always overwrites it.
	 */
	private boolean showType = true;

	public RequestMsgHolder(Context context, ViewGroup parent, BaseAdapter adapter, boolean showType) {
		super(context, parent, adapter);
		this.showType = showType;
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_request_msg_layout, null);
	}

	@Override
	protected void initViews(View itemView) {
		coverView = (ImageView) findView(R.id.iv_book_cover);
		nameView = (TextView) findView(R.id.tv_book_name);
		authorView = (TextView) findView(R.id.tv_author);
		msgView = (TextView) findView(R.id.tv_msg);
		timeView = (TextView) findView(R.id.tv_time);
		typeLabel = (TextView) findView(R.id.label);
		actionView = (TextView) findView(R.id.tv_type_label);
	}

	@Override
	protected void bindData(RequestMsgBean t, int position) {
		BookInfo bookInfo = t.getBook();
		UiHelper.loadBookCover(coverView,bookInfo.getPic());
		authorView.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
		nameView.setText(bookInfo.getTitle());
		msgView.setText("附加消息: " + t.getContent());
		// createTime is turned into a string and formatted as month-day hour:minute.
		timeView.setText(HttpDealUtils.formatTimestamp(t.getCreateTime() + "", "MM-dd HH:mm"));
		// Type 4 gets the personal label; every other type gets the library label.
		if (t.getType() == 4) {
			typeLabel.setText("个人");
			typeLabel.setBackgroundColor(context.getResources().getColor(R.color.bar_theme_back));
		} else {
			typeLabel.setText("图书馆");
			typeLabel.setBackgroundColor(context.getResources().getColor(R.color.green_label));
		}
		// When showType is false, the label is hidden after its text and color are set, and the
		// action tag is restyled instead.
		if (!showType) {
			typeLabel.setVisibility(View.GONE);
			actionView.setText("想借入");
			actionView.setBackgroundResource(R.drawable.selector_green_btn);
		}
	}

}
