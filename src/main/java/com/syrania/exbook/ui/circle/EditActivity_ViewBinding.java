/*
 * Wires an EditActivity to its layout. The constructor looks up each required view inside the
 * source view and casts it into the activity's field. It sends clicks on the title-bar buttons,
 * the formatting toggles, and the image, label and movie controls to the activity's single
 * onViewClicked(View) handler. Views that received a listener are also kept here, so unbind() can
 * detach those listeners and then null both the activity's fields and its own references.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.chat.RichEditor;

/**
 * T is EditActivity or a subclass, so one binding serves subclasses while still writing the fields
 * declared on EditActivity.
 */
public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null value is how unbind()
   * detects that it was already called.
   */
  protected T target;

  /**
   * Each view field below holds a view that got a click listener, so unbind() can remove that
   * listener after the activity's own field has been nulled.
   */
  private View viewTitleBarBackIv;

  private View viewTitleBarSearchTv;

  private View viewIvH1;

  private View viewIvH2;

  private View viewIvH3;

  private View viewIvBold;

  private View viewIvUnderLine;

  private View viewIvPartingLine;

  private View viewIvImg;

  private View viewIvCenter;

  private View viewTvLabel;

  private View viewIvMovie;

  @UiThread
  public EditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    // DebouncingOnClickListener drops a click that follows another too quickly and otherwise calls
    // doClick; each handler passes the clicked view on, so onViewClicked tells the controls apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv' and method 'onViewClicked'");
    target.titleBarSearchTv = Utils.castView(view, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    viewTitleBarSearchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rich editor and the title field get no listener, so they are only assigned and are not
    // kept in a view field for unbind().
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'richEditor'", RichEditor.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_h1, "field 'ivH1' and method 'onViewClicked'");
    target.ivH1 = Utils.castView(view, R.id.iv_h1, "field 'ivH1'", CheckBox.class);
    viewIvH1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h2, "field 'ivH2' and method 'onViewClicked'");
    target.ivH2 = Utils.castView(view, R.id.iv_h2, "field 'ivH2'", CheckBox.class);
    viewIvH2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h3, "field 'ivH3' and method 'onViewClicked'");
    target.ivH3 = Utils.castView(view, R.id.iv_h3, "field 'ivH3'", CheckBox.class);
    viewIvH3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bold, "field 'ivBold' and method 'onViewClicked'");
    target.ivBold = Utils.castView(view, R.id.iv_bold, "field 'ivBold'", CheckBox.class);
    viewIvBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_under_line, "field 'ivUnderLine' and method 'onViewClicked'");
    target.ivUnderLine = Utils.castView(view, R.id.iv_under_line, "field 'ivUnderLine'", CheckBox.class);
    viewIvUnderLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_parting_line, "field 'ivPartingLine' and method 'onViewClicked'");
    target.ivPartingLine = Utils.castView(view, R.id.iv_parting_line, "field 'ivPartingLine'", ImageView.class);
    viewIvPartingLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_center, "field 'ivCenter' and method 'onViewClicked'");
    target.ivCenter = Utils.castView(view, R.id.iv_center, "field 'ivCenter'", CheckBox.class);
    viewIvCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cbPower is bound the same way, as a field only, with no click handling.
    target.cbPower = Utils.findRequiredViewAsType(source, R.id.cb_power, "field 'cbPower'", CheckBox.class);
    // tv_label and iv_movie are bound only for their click handler; the activity has no field for
    // them, so this binding is the only holder of the view, and it keeps the view only for
    // unbind().
    view = Utils.findRequiredView(source, R.id.tv_label, "method 'onViewClicked'");
    viewTvLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_movie, "method 'onViewClicked'");
    viewIvMovie = view;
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
    // A second unbind() finds target already null and throws, rather than dereferencing the view
    // fields that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleBarSearchTv = null;
    target.richEditor = null;
    target.etTitle = null;
    target.ivH1 = null;
    target.ivH2 = null;
    target.ivH3 = null;
    target.ivBold = null;
    target.ivUnderLine = null;
    target.ivPartingLine = null;
    target.ivImg = null;
    target.ivCenter = null;
    target.cbPower = null;

    // Each anonymous listener captures target, so the listeners are removed before the references
    // are dropped; a listener left on a view that outlives the activity would keep the activity
    // reachable.
    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;
    viewTitleBarSearchTv.setOnClickListener(null);
    viewTitleBarSearchTv = null;
    viewIvH1.setOnClickListener(null);
    viewIvH1 = null;
    viewIvH2.setOnClickListener(null);
    viewIvH2 = null;
    viewIvH3.setOnClickListener(null);
    viewIvH3 = null;
    viewIvBold.setOnClickListener(null);
    viewIvBold = null;
    viewIvUnderLine.setOnClickListener(null);
    viewIvUnderLine = null;
    viewIvPartingLine.setOnClickListener(null);
    viewIvPartingLine = null;
    viewIvImg.setOnClickListener(null);
    viewIvImg = null;
    viewIvCenter.setOnClickListener(null);
    viewIvCenter = null;
    viewTvLabel.setOnClickListener(null);
    viewTvLabel = null;
    viewIvMovie.setOnClickListener(null);
    viewIvMovie = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
