/*
 * Links DirftBookFragment to its layout. The constructor looks up five required views by id,
 * casting each to its field's type, and unbind clears all five fields and the stored target.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class DirftBookFragment_ViewBinding<T extends DirftBookFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DirftBookFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here during binding
    // rather than later at first use.
    target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.psTab = Utils.findRequiredViewAsType(source, R.id.ps_tab, "field 'psTab'", FixedIndicatorView.class);
    target.vpFrag = Utils.findRequiredViewAsType(source, R.id.vp_frag, "field 'vpFrag'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.psTab = null;
    target.vpFrag = null;

    this.target = null;
  }
}
