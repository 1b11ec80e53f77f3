/*
 * Connects FriendInfoActivity's view fields and click handlers to the views found under a given
 * root, and later disconnects them. The constructor looks up each required view by id, casts it to
 * the field's declared type and stores it on the target. Three clickable layouts get debouncing
 * listeners that forward to the target's handler methods, and those three views are also kept in
 * private fields so unbind can detach their listeners. unbind may run once after construction: it
 * clears every bound field, removes the listeners and drops the target.
 */
package com.syrania.exbook.ui.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.ObservableScrollView;
import com.syrania.exbook.view.RichText;

public class FriendInfoActivity_ViewBinding<T extends FriendInfoActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; set by the constructor and set to null by unbind, which
     * uses null to detect a second unbind call.
     */
    protected T target;

    /**
     * Kept so unbind can remove its click listener; the same view is also stored in the target's
     * llyGotoShelf field.
     */
    private View llyGotoShelfView;

    /**
     * The zone and photo layouts have no field on the target, so these references are the only
     * handle used to clear their listeners.
     */
    private View llyGotoZoneView;

    private View llyGotoPhotoView;

    @UiThread
    public FriendInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each view that needs both a lookup and a listener.
        View view;
        // Each required lookup throws an exception naming the quoted field when the id is absent
        // from source, so the layout must contain every id used here.
        target.llyUserInfo = Utils.findRequiredViewAsType(source, R.id.lly_user_info, "field 'llyUserInfo'", LinearLayout.class);
        target.llySchool = Utils.findRequiredViewAsType(source, R.id.lly_school, "field 'llySchool'", LinearLayout.class);
        target.llyWantBook = Utils.findRequiredViewAsType(source, R.id.lly_want_book, "field 'llyWantBook'", LinearLayout.class);
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivArticleImg = Utils.findRequiredViewAsType(source, R.id.iv_article_img, "field 'ivArticleImg'", ImageView.class);
        // Looked up as a plain View first so the same object can be cast into the field and also
        // given a click listener.
        view = Utils.findRequiredView(source, R.id.lly_goto_shelf, "field 'llyGotoShelf' and method 'onViewClicked'");
        target.llyGotoShelf = Utils.castView(view, R.id.lly_goto_shelf, "field 'llyGotoShelf'", LinearLayout.class);
        llyGotoShelfView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap leads to a
        // single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvLoveStatus = Utils.findRequiredViewAsType(source, R.id.tv_love_status, "field 'tvLoveStatus'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.tvHighSchool = Utils.findRequiredViewAsType(source, R.id.tv_high_school, "field 'tvHighSchool'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvShelfHint = Utils.findRequiredViewAsType(source, R.id.tv_shelf_hint, "field 'tvShelfHint'", TextView.class);
        target.tvBirthHint = Utils.findRequiredViewAsType(source, R.id.tv_birth_hint, "field 'tvBirthHint'", TextView.class);
        target.tvNoArticle = Utils.findRequiredViewAsType(source, R.id.tv_no_article, "field 'tvNoArticle'", TextView.class);
        target.rtNoData = Utils.findRequiredViewAsType(source, R.id.rt_no_data, "field 'rtNoData'", RichText.class);
        target.lly_article = Utils.findRequiredViewAsType(source, R.id.lly_article, "field 'lly_article'", LinearLayout.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ObservableScrollView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        target.llyTitle = Utils.findRequiredViewAsType(source, R.id.lly_title, "field 'llyTitle'", LinearLayout.class);
        target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
        // Only the handler is bound here; the view is not stored on the target, and the quoted
        // text names the method in the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.lly_goto_zone, "method 'onClicked'");
        llyGotoZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_goto_photo, "method 'onViewPhotoClicked'");
        llyGotoPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewPhotoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llyUserInfo = null;
        target.llySchool = null;
        target.llyWantBook = null;
        target.tvTopTitle = null;
        target.tvTime = null;
        target.ivArticleImg = null;
        target.llyGotoShelf = null;
        target.tvSign = null;
        target.tvLoveStatus = null;
        target.tvBirthday = null;
        target.tvSchool = null;
        target.tvHighSchool = null;
        target.rvList = null;
        target.tvShelfHint = null;
        target.tvBirthHint = null;
        target.tvNoArticle = null;
        target.rtNoData = null;
        target.lly_article = null;
        target.svContent = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivMenu = null;
        target.llyTitle = null;
        target.tvPhoto = null;

        // Removing each listener means the views no longer hold anonymous listeners that reference
        // the activity.
        llyGotoShelfView.setOnClickListener(null);
        llyGotoShelfView = null;
        llyGotoZoneView.setOnClickListener(null);
        llyGotoZoneView = null;
        llyGotoPhotoView.setOnClickListener(null);
        llyGotoPhotoView = null;

        // Cleared last, so the null check above marks this binder as spent.
        this.target = null;
    }
}
