/*
 * Binds the views of a LuckInfoActivity layout to the activity's fields and sends clicks on four
 * of them to the activity's handlers, then undoes both in unbind. The constructor looks up each
 * view by id under the source view, casts it to the field's type and stores it on the target. The
 * four clickable views are also kept in fields of this binding, so unbind can detach their
 * listeners. The constructor must run before unbind, and unbind may run only once, because a
 * second call finds target null and throws.
 */
package com.syrania.exbook.ui.luck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;
import com.ruffian.library.RTextView;

public class LuckInfoActivity_ViewBinding<T extends LuckInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the clickable views apart from the target's fields, so their listeners
   * can still be removed after unbind has nulled those fields.
   */
  private View viewBack;

  private View viewUserHead;

  private View viewHead;

  private View viewDateStatus;

  @UiThread
  public LuckInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup is a required one, and the quoted text names the field and handler for its
    // failure message. castView then checks that the view has the field's type before it is
    // assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession. This view
    // calls the no-argument onViewClicked, while the user head and date status views pass the
    // clicked view to onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onHeadClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClicked();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one step, and the binding keeps no reference of its own to them.
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gallerView, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.riv_user_head, "field 'rivUserHead' and method 'onViewClicked'");
    target.rivUserHead = Utils.castView(view, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
    viewUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llyChat = Utils.findRequiredViewAsType(source, R.id.lly_chat, "field 'llyChat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_date_status, "field 'ivDateStatus' and method 'onViewClicked'");
    target.ivDateStatus = Utils.castView(view, R.id.iv_date_status, "field 'ivDateStatus'", ImageView.class);
    viewDateStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llyDate = Utils.findRequiredViewAsType(source, R.id.lly_date, "field 'llyDate'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivChatStatus = Utils.findRequiredViewAsType(source, R.id.iv_chat_status, "field 'ivChatStatus'", ImageView.class);
    target.rtvAge = Utils.findRequiredViewAsType(source, R.id.rtv_age, "field 'rtvAge'", RTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or any unbind after the target was cleared, throws here instead of doing
    // nothing.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivHead = null;
    target.tvSign = null;
    target.mViewPager = null;
    target.rivUserHead = null;
    target.llyChat = null;
    target.ivDateStatus = null;
    target.llyDate = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.ivChatStatus = null;
    target.rtvAge = null;

    // Setting a null listener releases the anonymous listeners, and each of them holds the target.
    // Without this, a view that outlives the activity would keep the activity reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewDateStatus.setOnClickListener(null);
    viewDateStatus = null;

    // The target is cleared last, so any later unbind call hits the guard above.
    this.target = null;
  }
}
