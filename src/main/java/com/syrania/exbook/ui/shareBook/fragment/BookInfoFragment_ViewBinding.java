/*
 * Binds the views of a book-info layout to fields of a BookInfoFragment and wires its click
 * handlers, then undoes both. The constructor looks up each required view in the source view and
 * casts it into the target's field. For clickable views it keeps the view in a private field and
 * sets a debouncing listener that forwards the click to a target method. unbind must follow
 * construction exactly once: it nulls the target's fields, detaches the listeners through the
 * stored views, and clears target so that a second call throws.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class BookInfoFragment_ViewBinding<T extends BookInfoFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * Each view that receives a click listener is kept so unbind can detach it. This includes
   * tv_note and lly_location, which have no field on the target.
   */
  private View viewTvNavi;

  private View viewTvStatus;

  private View viewLlyUser;

  private View viewIvHintQuery;

  private View viewTvNote;

  private View viewLlyLocation;

  @UiThread
  public BookInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text only names the field in that error message.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvLocation1 = Utils.findRequiredViewAsType(source, R.id.tv_location_1, "field 'tvLocation1'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    // The view is looked up as a plain View first, so the same object both fills the field and
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_navi, "field 'tvNavi' and method 'onNaviClicked'");
    target.tvNavi = Utils.castView(view, R.id.tv_navi, "field 'tvNavi'", TextView.class);
    viewTvNavi = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the rest
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNaviClicked();
      }
    });
    target.tvShareHint = Utils.findRequiredViewAsType(source, R.id.tv_share_hint, "field 'tvShareHint'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onViewClicked'");
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    viewTvStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler passes the clicked view, so the target can branch on its id. The lly_user
        // handler below calls the no-argument overload instead.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_user, "field 'llyUser' and method 'onViewClicked'");
    target.llyUser = Utils.castView(view, R.id.lly_user, "field 'llyUser'", LinearLayout.class);
    viewLlyUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hint_query, "field 'ivHintQuery' and method 'onViewClicked'");
    target.ivHintQuery = Utils.castView(view, R.id.iv_hint_query, "field 'ivHintQuery'", ImageView.class);
    viewIvHintQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound here; the fragment keeps no field for this view or for
    // lly_location.
    view = Utils.findRequiredView(source, R.id.tv_note, "method 'onNoteClicked'");
    viewTvNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_location, "method 'onLocationClicked'");
    viewLlyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a repeated unbind fails here instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.ivBookCover = null;
    target.tvNotData = null;
    target.tvBookTitle = null;
    target.ivLocation = null;
    target.tvLocation1 = null;
    target.tvDistance = null;
    target.tvNavi = null;
    target.tvShareHint = null;
    target.tvUserInfo = null;
    target.rivHead = null;
    target.tvStatus = null;
    target.llyUser = null;
    target.ivHintQuery = null;

    // Listeners are removed through the stored views, since the target's fields were nulled just
    // above.
    viewTvNavi.setOnClickListener(null);
    viewTvNavi = null;
    viewTvStatus.setOnClickListener(null);
    viewTvStatus = null;
    viewLlyUser.setOnClickListener(null);
    viewLlyUser = null;
    viewIvHintQuery.setOnClickListener(null);
    viewIvHintQuery = null;
    viewTvNote.setOnClickListener(null);
    viewTvNote = null;
    viewLlyLocation.setOnClickListener(null);
    viewLlyLocation = null;

    // Cleared last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
