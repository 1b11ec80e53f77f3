/*
 * Connects the search screen's layout to its fields. The constructor looks up each required view
 * by id and casts it into the activity's field. For the menu, clear and search views it also
 * installs a debouncing click listener that calls onViewClicked. unbind reverses this by clearing
 * the fields and listeners.
 */
package com.syrania.exbook.ui.res;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.ContainsEmojiEditText;

public class ResSearchActivity_ViewBinding<T extends ResSearchActivity> implements Unbinder {
	protected T target;
	private View viewTvMenu;
	private View viewIvClear;
	private View viewTvSearch;

	/**
	 * findRequiredView and castView report the described field when a view is missing or has the
	 * wrong type. The three clickable views are kept here so unbind can detach their listeners.
	 */
	@UiThread
	public ResSearchActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'onViewClicked'");
		target.tvMenu = Utils.castView(view, R.id.tv_menu, "field 'tvMenu'", TextView.class);
		viewTvMenu = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etSearchKeyword'", ContainsEmojiEditText.class);
		view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
		target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
		viewIvClear = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
		target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
		viewTvSearch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rvRes = Utils.findRequiredViewAsType(source, R.id.rv_res, "field 'rvRes'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second call fails, because target is set to null at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvMenu = null;
		target.etSearchKeyword = null;
		target.ivClear = null;
		target.tvSearch = null;
		target.rvRes = null;

		// Removing the listeners stops the views from keeping references back to the activity.
		viewTvMenu.setOnClickListener(null);
		viewTvMenu = null;
		viewIvClear.setOnClickListener(null);
		viewIvClear = null;
		viewTvSearch.setOnClickListener(null);
		viewTvSearch = null;
		this.target = null;
	}
}
