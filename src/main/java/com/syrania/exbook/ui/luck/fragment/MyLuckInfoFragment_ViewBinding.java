/*
 * Connects MyLuckInfoFragment to its inflated layout. The constructor finds every view the
 * fragment declares with @BindView in the given root, checks its type and stores it in the
 * matching target field. The eight clickable views are also kept in private fields and given
 * debouncing click listeners. All of them forward to the fragment's onViewClicked(View) except
 * tv_more, which goes to the no-argument onViewClicked(). The fragment keeps this object as its
 * Unbinder, and unbind undoes both steps; it can succeed only once.
 */
package com.syrania.exbook.ui.luck.fragment;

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
import com.syrania.exbook.view.FlowLayout;
import com.syrania.exbook.view.RichText;

/**
 * The bound on T accepts MyLuckInfoFragment or any subclass of it; target is the fragment being
 * filled in, and unbind clears it.
 */
public class MyLuckInfoFragment_ViewBinding<T extends MyLuckInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps a clickable view, so unbind can still remove its listener after the
   * target's own field has been nulled.
   */
  private View viewMeet;

  private View viewDating;

  private View viewComment;

  private View viewAddLabel;

  private View viewUpImg;

  private View viewMore;

  private View viewBack;

  private View viewChange;

  /**
   * Runs on the main thread, where views are touched. If an id is missing from source, or the view
   * found has the wrong type, the lookup throws IllegalStateException naming the field.
   */
  @UiThread
  public MyLuckInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // For clickable views the raw view is looked up first and then cast. This keeps the same
    // instance for the private field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'tvAddLabel' and method 'onViewClicked'");
    target.tvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
    viewAddLabel = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then calls doClick
    // for the one it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flFlow = Utils.findRequiredViewAsType(source, R.id.fl_flow, "field 'flFlow'", FlowLayout.class);
    target.tvNoLabel = Utils.findRequiredViewAsType(source, R.id.tv_no_label, "field 'tvNoLabel'", TextView.class);
    target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img_1, "field 'ivImg1'", ImageView.class);
    target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img_2, "field 'ivImg2'", ImageView.class);
    target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img_3, "field 'ivImg3'", ImageView.class);
    target.ivImg4 = Utils.findRequiredViewAsType(source, R.id.iv_img_4, "field 'ivImg4'", ImageView.class);
    target.ivImg5 = Utils.findRequiredViewAsType(source, R.id.iv_img_5, "field 'ivImg5'", ImageView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.llyPhoto = Utils.findRequiredViewAsType(source, R.id.lly_photo, "field 'llyPhoto'", LinearLayout.class);
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tv_no_photo, "field 'tvNoPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // tv_more uses the fragment's no-argument handler, which opens UserPhotoFragment.
        target.onViewClicked();
      }
    });
    target.rtNotBook = Utils.findRequiredViewAsType(source, R.id.rt_not_data, "field 'rtNotBook'", RichText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_meet, "field 'rtMeet' and method 'onViewClicked'");
    target.rtMeet = Utils.castView(view, R.id.rt_meet, "field 'rtMeet'", RichText.class);
    viewMeet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_dating, "field 'rtDating' and method 'onViewClicked'");
    target.rtDating = Utils.castView(view, R.id.rt_dating, "field 'rtDating'", RichText.class);
    viewDating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_comment, "field 'rtComment' and method 'onViewClicked'");
    target.rtComment = Utils.castView(view, R.id.rt_comment, "field 'rtComment'", RichText.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up_img, "field 'tvUpImg' and method 'onViewClicked'");
    target.tvUpImg = Utils.castView(view, R.id.tv_up_img, "field 'tvUpImg'", TextView.class);
    viewUpImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is set to null, so fragment code that runs after unbinding sees null
    // views.
    target.ivUserhead = null;
    target.tvUserName = null;
    target.tvAddLabel = null;
    target.flFlow = null;
    target.tvNoLabel = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg4 = null;
    target.ivImg5 = null;
    target.rvBook = null;
    target.llyPhoto = null;
    target.tvNoPhoto = null;
    target.tvMore = null;
    target.rtNotBook = null;
    target.ivBack = null;
    target.ivSex = null;
    target.tvChange = null;
    target.rtMeet = null;
    target.rtDating = null;
    target.rtComment = null;
    target.tvUpImg = null;

    // Each listener is removed from its kept view before the reference is dropped, so those views
    // no longer call back into the fragment.
    viewAddLabel.setOnClickListener(null);
    viewAddLabel = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewMeet.setOnClickListener(null);
    viewMeet = null;
    viewDating.setOnClickListener(null);
    viewDating = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewUpImg.setOnClickListener(null);
    viewUpImg = null;

    this.target = null;
  }
}
