/*
 * Binds the resource fragment's views: the constructor looks up each required view in the source
 * layout by id and stores it in the fragment's fields. It also attaches debounced click listeners
 * that all call the fragment's onViewClicked. The five clickable views are kept here as well, so
 * that unbind, which must run after the constructor and only once, can clear the fragment's
 * fields, detach those listeners and drop the target.
 */
package com.syrania.exbook.fragment.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class ResourceFragment_ViewBinding<T extends ResourceFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, and a null target is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the tv_more_news and
   * iv_search views have no fragment field, so these are their only references here.
   */
  private View viewMoreArticle;

  private View viewMoreMovie;

  private View viewMoreMaga;

  private View viewMoreNews;

  private View viewSearch;

  @UiThread
  public ResourceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message, so a layout change fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_more_article, "field 'tvMoreArticle' and method 'onViewClicked'");
    target.tvMoreArticle = Utils.castView(view, R.id.tv_more_article, "field 'tvMoreArticle'", TextView.class);
    viewMoreArticle = view;
    // Debouncing collapses quick repeated taps into one call; every clickable view routes to the
    // same onViewClicked, so the fragment must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivArticleImg = Utils.findRequiredViewAsType(source, R.id.iv_article_img, "field 'ivArticleImg'", ImageView.class);
    target.tvArtTitle = Utils.findRequiredViewAsType(source, R.id.tv_art_title, "field 'tvArtTitle'", TextView.class);
    target.tvArtAuthor = Utils.findRequiredViewAsType(source, R.id.tv_art_author, "field 'tvArtAuthor'", TextView.class);
    target.rvEBook = Utils.findRequiredViewAsType(source, R.id.rv_e_book, "field 'rvEBook'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_movie, "field 'tvMoreMovie' and method 'onViewClicked'");
    target.tvMoreMovie = Utils.castView(view, R.id.tv_more_movie, "field 'tvMoreMovie'", TextView.class);
    viewMoreMovie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMovie1 = Utils.findRequiredViewAsType(source, R.id.iv_movie_1, "field 'ivMovie1'", ImageView.class);
    target.tvMovieTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'tvMovieTitle'", TextView.class);
    target.ivMovie2 = Utils.findRequiredViewAsType(source, R.id.iv_movie_2, "field 'ivMovie2'", ImageView.class);
    target.tvMovie2 = Utils.findRequiredViewAsType(source, R.id.tv_movie_2, "field 'tvMovie2'", TextView.class);
    target.ivMovie3 = Utils.findRequiredViewAsType(source, R.id.iv_movie_3, "field 'ivMovie3'", ImageView.class);
    target.tvMovie3 = Utils.findRequiredViewAsType(source, R.id.tv_movie_3, "field 'tvMovie3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_maga, "field 'tvMoreMaga' and method 'onViewClicked'");
    target.tvMoreMaga = Utils.castView(view, R.id.tv_more_maga, "field 'tvMoreMaga'", TextView.class);
    viewMoreMaga = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.rvNewsList = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'rvNewsList'", RecyclerView.class);
    target.rvMaga = Utils.findRequiredViewAsType(source, R.id.rv_maga, "field 'rvMaga'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    // Only a click handler is bound here: the description names no field, and the view is kept
    // just in viewMoreNews.
    view = Utils.findRequiredView(source, R.id.tv_more_news, "method 'onViewClicked'");
    viewMoreNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewSearch = view;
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
    // A second unbind, or one after the target was cleared, fails loudly instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoreArticle = null;
    target.ivArticleImg = null;
    target.tvArtTitle = null;
    target.tvArtAuthor = null;
    target.rvEBook = null;
    target.tvMoreMovie = null;
    target.ivMovie1 = null;
    target.tvMovieTitle = null;
    target.ivMovie2 = null;
    target.tvMovie2 = null;
    target.ivMovie3 = null;
    target.tvMovie3 = null;
    target.tvMoreMaga = null;
    target.ivNews = null;
    target.tvNewsTitle = null;
    target.rvNewsList = null;
    target.rvMaga = null;
    target.srlRefresh = null;

    // Removing the listeners matters because each anonymous listener captures target; left
    // attached, a view outliving the fragment would keep it reachable.
    viewMoreArticle.setOnClickListener(null);
    viewMoreArticle = null;
    viewMoreMovie.setOnClickListener(null);
    viewMoreMovie = null;
    viewMoreMaga.setOnClickListener(null);
    viewMoreMaga = null;
    viewMoreNews.setOnClickListener(null);
    viewMoreNews = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    // Clearing target last marks the binding as used, which the check above relies on.
    this.target = null;
  }
}
