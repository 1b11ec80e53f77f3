/*
 * ButterKnife binder that assigns ArticleAdapter's eight view fields from a row view and nulls
 * them on unbind. Each lookup throws if the id is missing from source or the view has a different
 * type, naming the field in the message, so the row layout must contain every id the adapter
 * binds.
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

public class ArticleAdapter_ViewBinding<T extends ArticleAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivRecomment = Utils.findRequiredViewAsType(source, R.id.iv_recomment, "field 'ivRecomment'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRecomment = Utils.findRequiredViewAsType(source, R.id.tv_recomment, "field 'tvRecomment'", TextView.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind may run only once: afterwards target is null and a repeat call throws
    // IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvNickName = null;
    target.ivVip = null;
    target.ivRecomment = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvRecomment = null;
    target.mTvCommentNum = null;

    this.target = null;
  }
}
