/*
 * Attaches and detaches the six view fields of a MyMeetAdapter for one row. The constructor finds
 * each view by id and checks its type, including the two RTextView buttons; unbind nulls every
 * field and clears the target so it cannot run twice.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

public class MyMeetAdapter_ViewBinding<T extends MyMeetAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public MyMeetAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivUserHead = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    // The buttons are looked up as RTextView, so a layout that uses a plain TextView under these
    // ids would make this throw.
    target.rtvDating = Utils.findRequiredViewAsType(source, R.id.rtv_dating, "field 'rtvDating'", RTextView.class);
    target.rtvCancel = Utils.findRequiredViewAsType(source, R.id.rtv_cancel, "field 'rtvCancel'", RTextView.class);
    target.tvTextHint = Utils.findRequiredViewAsType(source, R.id.tv_text_hint, "field 'tvTextHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivUserHead = null;
    target.tvUserName = null;
    target.ivSex = null;
    target.rtvDating = null;
    target.rtvCancel = null;
    target.tvTextHint = null;

    this.target = null;
  }
}
