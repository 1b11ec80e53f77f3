/*
 * Binds one book search result: the title, a cleaned author name, and the score shown both as text
 * and as a star rating.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ResSearchBean;
import com.syrania.exbook.utils.UiHelper;

public class SearchBookHolder extends BaseViewHolder<ResSearchBean.ResBookBean> {

	private TextView nameView;
	private TextView authorView;
	private RatingBar ratingBar;
	private TextView scoreView;

	public SearchBookHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
		super(context, parent, adapter);
	}

	@Override
	protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_res_search, null);
	}

	@Override
	protected void initViews(View itemView) {
		nameView = (TextView) itemView.findViewById(R.id.tv_book_name);
		authorView = (TextView) itemView.findViewById(R.id.tv_book_author);
		ratingBar = (RatingBar) itemView.findViewById(R.id.search_assess_star);
		scoreView = (TextView) itemView.findViewById(R.id.tv_score_num);
	}

	@Override
	protected void bindData(ResSearchBean.ResBookBean t, int position) {
		String title = t.getTitle();
		nameView.setText(title);
		// The author passes through sanitizeName before the 作者: prefix is added.
		authorView.setText("作者:" + UiHelper.sanitizeName(t.getAuthor()));
		// The score is shown with the 分 suffix, so a score of 8.5 reads 8.5分.
		scoreView.setText(t.getScore() + "分");
		// The same score goes to the RatingBar unscaled, so the stars show it against the bar's
		// star count from the layout.
		ratingBar.setRating(t.getScore());
	}

}
