/*
 * Binds MeetSuccessFragment's views by id and routes clicks on the four clickable views to its
 * onViewClicked. The constructor fills each bound field and fails at once through Utils when a
 * required id is missing or has the wrong type. Each click is wrapped in a
 * DebouncingOnClickListener, which drops repeated clicks that arrive in quick succession. The
 * clickable views are also kept in private fields, so unbind can detach their listeners after
 * clearing the target's fields. unbind may run only once per instance; a second call throws.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class MeetSuccessFragment_ViewBinding<T extends MeetSuccessFragment> implements Unbinder {
    protected T target;

    /**
     * Raw views whose click listeners unbind must remove. They are kept here because unbind nulls
     * the target's fields before it clears the listeners.
     */
    private View viewTitleBarBack;

    private View viewBookName;

    private View viewTime;

    private View viewSend;

    @UiThread
    public MeetSuccessFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        // The description names both the field and the method, so an error about a missing view
        // reports both.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        viewTitleBarBack = view;
        // Every listener forwards to the same method, and onViewClicked then switches on the view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.etTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'etTopic'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_book_name, "field 'tvBookName' and method 'onViewClicked'");
        target.tvBookName = Utils.castView(view, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        viewBookName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, because the last step of unbind sets it to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.titleBarBackIv = null;
        target.tvTime = null;
        target.etAddress = null;
        target.etTopic = null;
        target.tvBookName = null;
        target.tvSend = null;

        // Clearing the listeners stops the views from holding the anonymous classes that reference
        // target.
        viewTitleBarBack.setOnClickListener(null);
        viewTitleBarBack = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewBookName.setOnClickListener(null);
        viewBookName = null;
        viewSend.setOnClickListener(null);
        viewSend = null;

        this.target = null;
    }
}
