/*
 * Binds the views of a book-sharing screen to fields of its activity, wires three click handlers,
 * and undoes all of it on unbind. The constructor looks up each required id under the source view
 * and fills the matching field on target. A missing view or one of the wrong type makes the
 * ButterKnife Utils lookup throw. The three clickable views are also kept in private fields so
 * that unbind can detach their listeners. unbind is meant to run once after construction, and a
 * second call throws IllegalStateException.
 */
package com.syrania.exbook.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.RatingView;
import com.syrania.exbook.view.RoundImageView;

/**
 * T lets this binding fill the fields of BookSharedActivity or any subclass; target stays set
 * until unbind, and its null value marks the bindings as cleared.
 */
public class BookSharedActivity_ViewBinding<T extends BookSharedActivity> implements Unbinder {
    protected T target;

    /**
     * These three views are held only so unbind can remove their listeners; every other view is
     * referenced only through a field on target.
     */
    private View userHeadView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public BookSharedActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each call finds the id under source and casts it to the given class; the quoted string
        // names the field in the error thrown if the view is absent or has another type.
        target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.ivBookBg = Utils.findRequiredViewAsType(source, R.id.iv_book_bg, "field 'ivBookBg'", ImageView.class);
        target.rlyBg = Utils.findRequiredViewAsType(source, R.id.rly_bg, "field 'rlyBg'", RelativeLayout.class);
        target.ivBookConver = Utils.findRequiredViewAsType(source, R.id.iv_book_conver, "field 'ivBookConver'", ImageView.class);
        target.cvCover = Utils.findRequiredViewAsType(source, R.id.cv_cover, "field 'cvCover'", CardView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.ratingview = Utils.findRequiredViewAsType(source, R.id.ratingview, "field 'ratingview'", RatingView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.tvGradeNum = Utils.findRequiredViewAsType(source, R.id.tv_grade_num, "field 'tvGradeNum'", TextView.class);
        target.llyStar = Utils.findRequiredViewAsType(source, R.id.lly_star, "field 'llyStar'", LinearLayout.class);
        target.detailDescTv = Utils.findRequiredViewAsType(source, R.id.detail_desc_tv, "field 'detailDescTv'", TextView.class);
        target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", ImageButton.class);
        target.etvDetailDesc = Utils.findRequiredViewAsType(source, R.id.etv_detail_desc, "field 'etvDetailDesc'", ExpandableTextView.class);
        // The avatar is both a field and a click source, so it is found once as a plain View, cast
        // for the field, and the same object gets the listener.
        View view = Utils.findRequiredView(source, R.id.user_head_3_iv, "field 'userHead3Iv' and method 'onClick'");
        target.userHead3Iv = Utils.castView(view, R.id.user_head_3_iv, "field 'userHead3Iv'", RoundImageView.class);
        userHeadView = view;
        // The debouncing listener filters rapid repeat clicks before doClick runs; this one calls
        // the no-argument onClick, unlike cancel and confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.llyBorrowForFriend = Utils.findRequiredViewAsType(source, R.id.lly_borrow_for_friend, "field 'llyBorrowForFriend'", LinearLayout.class);
        target.llyNotBorrower = Utils.findRequiredViewAsType(source, R.id.lly_not_borrower, "field 'llyNotBorrower'", LinearLayout.class);
        target.llyBookInfo = Utils.findRequiredViewAsType(source, R.id.lly_book_info, "field 'llyBookInfo'", LinearLayout.class);
        target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tvUname'", TextView.class);
        target.tvSharedSchool = Utils.findRequiredViewAsType(source, R.id.tv_shared_school, "field 'tvSharedSchool'", TextView.class);

        // Cancel and confirm have no field on target and share onClick(View), which must tell them
        // apart by the view it is given.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version so these fields and listeners are
     * still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.ivBookBg = null;
        target.rlyBg = null;
        target.ivBookConver = null;
        target.cvCover = null;
        target.tvBookName = null;
        target.tvAuthor = null;
        target.ratingview = null;
        target.tvGrade = null;
        target.tvGradeNum = null;
        target.llyStar = null;
        target.detailDescTv = null;
        target.expandCollapse = null;
        target.etvDetailDesc = null;
        target.userHead3Iv = null;
        target.llyBorrowForFriend = null;
        target.llyNotBorrower = null;
        target.llyBookInfo = null;
        target.tvUname = null;
        target.tvSharedSchool = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listeners that capture target.
        userHeadView.setOnClickListener(null);
        userHeadView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        // target is cleared last, so any later unbind call hits the check above.
        this.target = null;
    }
}
