/*
 * Builds the resource home screen from five independent sections, and initData starts one request
 * for each. The fragment itself is the list callback and routes responses by what code: 0 fills
 * the featured article, 1 the categories, 2 the three movies and 4 the magazine grid. News arrives
 * as a single NewsBean through the separate newsCallback. Pull-to-refresh runs initData again. Any
 * list response, success or failure, stops the spinner. onDestroyView cancels outstanding
 * RequestManager requests before unbinding the views.
 */
package com.syrania.exbook.fragment.resource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookTypeAdapter;
import com.syrania.exbook.adapter.MagaResAdapter;
import com.syrania.exbook.adapter.ResNewsAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookTypeBean;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.NewsBean;
import com.syrania.exbook.bean.ReadBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.book.MagazineDetailActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.res.EBookActivity;
import com.syrania.exbook.ui.res.MagazineActivity;
import com.syrania.exbook.ui.res.MovieActivity;
import com.syrania.exbook.ui.res.MovieDetailActivity;
import com.syrania.exbook.ui.res.NewsPagerActivity;
import com.syrania.exbook.ui.res.ReadActivity;
import com.syrania.exbook.ui.res.ResSearchActivity;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

//资源页面
public class ResourceFragment extends BaseFragment implements HttpCallback<BaseListBean> {
    Unbinder unbinder;

    @BindView(R.id.rv_e_book)
    RecyclerView rvEBook;
    @BindView(R.id.iv_article_img)
    ImageView ivArticleImg;
    @BindView(R.id.tv_art_title)
    TextView tvArtTitle;
    @BindView(R.id.tv_art_author)
    TextView tvArtAuthor;
    @BindView(R.id.rv_maga)
    RecyclerView rvMaga;
    @BindView(R.id.tv_movie_title)
    TextView tvMovieTitle;
    @BindView(R.id.tv_movie_2)
    TextView tvMovie2;
    @BindView(R.id.tv_movie_3)
    TextView tvMovie3;
    @BindView(R.id.iv_movie_1)
    ImageView ivMovie1;
    @BindView(R.id.iv_movie_2)
    ImageView ivMovie2;
    @BindView(R.id.iv_movie_3)
    ImageView ivMovie3;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.rv_news_list)
    RecyclerView rvNewsList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_more_article)
    TextView tvMoreArticle;
    @BindView(R.id.tv_more_movie)
    TextView tvMoreMovie;
    @BindView(R.id.tv_more_maga)
    TextView tvMoreMaga;
    Unbinder secondUnbinder;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ResourceFragment newInstance() {
        Bundle args = new Bundle();
        ResourceFragment fragment = new ResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Must run before initListeners and before any response touches the bound views.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {
        //请求文章
        loadReadArticle();
        //加载分类
        loadCategories();
        //加载电影
        loadMovies();
        //加载新闻
        loadNews();
        //加载杂志
        loadEBooks();
    }

    /**
     * Asks for page 1 with 4 items under what 4. onSucceed sends these to showMagazines, which
     * lays them out 4 to a row.
     */
    private void loadEBooks() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/ebook/sort_list", EBookBean.EBook.class, 1, 4);
        RequestManager.getInstance().request(getActivity(), 4, request, this, true, true);
    }

    /**
     * 加载新闻
     */
    private void loadNews() {
        BeanRequest request = new BeanRequest("https://app.reading.example/stp/basedata/api_news?type=top", NewsBean.class);
        // Passes null instead of the activity, and the result goes to newsCallback, which ignores
        // the what code.
        RequestManager.getInstance().request(null, 0, request, newsCallback, true, false);
    }

    /**
     * 加载电影
     */
    private void loadMovies() {
        // Asks for 3 items with page index 0 under what 2; showMovies needs all 3.
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/ebook/movie_list", EBookBean.EBook.class, 0, 3);
        RequestManager.getInstance().request(getActivity(), 2, request, this, true, false);
    }

    /**
     * 加载资源分类
     */
    private void loadCategories() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/ebook_txt/catagory", BookTypeBean.class);
        // Unpaged request under what 1; onSucceed filters the result before showing it.
        RequestManager.getInstance().request(getActivity(), 1, request, this, true, false);
    }

    /**
     * 加载阅读文章
     */
    private void loadReadArticle() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/ebook/read_list", ReadBean.ReadInfo.class, 0, 1);
        // Asks for a single item under what 0; showReadArticle shows only the first.
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, false);
    }

    @Override
    protected void initListeners() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs all five requests again, and each show method rebuilds its section.
                initData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resource_layout;
    }

    @Override
    public boolean useStatusBarPadding() {
        return true;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Whichever section answers first stops the spinner, even while others are still loading.
        srlRefresh.setRefreshing(false);
        BaseListBean bean = response.get();
        // The cases match the what values passed by the load methods. Any other code is ignored.
        switch (what) {
            case 0:
                List list = bean.getObj();
                showReadArticle(list);
                break;
            case 1:
                List<BookTypeBean> dataList = bean.getObj();
                // For example, categories with types [0, 1, 0] become a list of 2.
                List<BookTypeBean> arrayList = new ArrayList<>();
                for (BookTypeBean typeBean : dataList) {
                    //只保留 type 为 0 的分类
                    if (typeBean.getType() == 0) {
                        arrayList.add(typeBean);
                    }
                }
                // The filtered categories fill rvEBook.
                showEBooks(arrayList);
                break;
            case 2:
                List movieList = bean.getObj();
                showMovies(movieList);
                break;
            case 4:
                List magazineList = bean.getObj();
                showMagazines(magazineList);
                break;
        }
    }

    private void showMagazines(List<EBookBean.EBook> magazineList) {
        rvMaga.setHasFixedSize(true);
        // Each call builds a new layout manager and adapter, so a refresh replaces the previous
        // grid instead of adding to it.
        rvMaga.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MagaResAdapter adapter = new MagaResAdapter(magazineList);
        rvMaga.setAdapter(adapter);
        adapter.setOnItemClickListener(magazineClickListener);
    }

    private void showMovies(final List<EBookBean.EBook> movieList) {
        // Shows nothing unless the list holds at least three movies; the request asks for exactly
        // three.
        if (movieList == null || movieList.size() < 3) {
            return;
        }
        ImageLoader2.load(getContext(), movieList.get(0).getPic(), ivMovie1);
        ImageLoader2.load(getContext(), movieList.get(1).getPic(), ivMovie2);
        ImageLoader2.load(getContext(), movieList.get(2).getPic(), ivMovie3);

        tvMovieTitle.setText(movieList.get(0).getTitle());
        tvMovie2.setText(movieList.get(1).getTitle());
        tvMovie3.setText(movieList.get(2).getTitle());

        // One listener serves the three images and picks the movie by view id. It is attached only
        // to those three images, so eBook is always set.
        View.OnClickListener movieClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EBookBean.EBook eBook = null;
                switch (view.getId()) {
                    case R.id.iv_movie_1:
                        eBook = movieList.get(0);
                        break;
                    case R.id.iv_movie_2:
                        eBook = movieList.get(1);
                        break;
                    case R.id.iv_movie_3:
                        eBook = movieList.get(2);
                        break;
                }
                //跳转到电影详情页面
                Intent intent = new Intent(getContext(), MovieDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole EBook is passed as a Serializable extra, not just its id.
                bundle.putSerializable("movie", eBook);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        ivMovie1.setOnClickListener(movieClickListener);
        ivMovie2.setOnClickListener(movieClickListener);
        ivMovie3.setOnClickListener(movieClickListener);
    }

    private void showEBooks(List<BookTypeBean> list) {
        rvEBook.setHasFixedSize(true);
        // Vertical scrolling is turned off, so this 3-column grid does not scroll on its own.
        rvEBook.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BookTypeAdapter adapter = new BookTypeAdapter(list);
        // A click passes only the position in the filtered list to EBookActivity, not the category
        // object.
        adapter.setOnItemClickListener(ebookClickListener);
        rvEBook.setAdapter(adapter);
    }

    private void showReadArticle(List<ReadBean.ReadInfo> list) {
        // A null or empty list leaves whatever article was shown before.
        if (list != null && list.size() > 0) {
            final ReadBean.ReadInfo readInfo = list.get(0);
            String pic = readInfo.getPic();
            ImageLoader2.load(getContext(), pic, ivArticleImg);
            tvArtTitle.setText(readInfo.getTitle());
            tvArtAuthor.setText(readInfo.getAuthor());
            ivArticleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The article's fileName is what WebActivity gets as its url.
                    intent.putExtra("url", readInfo.getFileName());
                    intent.putExtra("title", readInfo.getTitle());
                    intent.putExtra("share_img", readInfo.getPic());
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // A failure only stops the spinner; the section keeps its earlier content.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled first, so their callbacks do not run after the views are
        // unbound.
        RequestManager.getInstance().cancelAll();
        unbinder.unbind();
    }

    //资源内容点击监听
    BaseQuickAdapter.OnItemClickListener ebookClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            Intent intent = new Intent(activity, EBookActivity.class);
            // Position i refers to the list filtered to type 0 in onSucceed.
            intent.putExtra("position", i);
            activity.startActivity(intent);
        }
    };

    BaseQuickAdapter.OnItemClickListener magazineClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            EBookBean.EBook book = (EBookBean.EBook) baseQuickAdapter.getItem(i);
            Intent intent = new Intent(getContext(), MagazineDetailActivity.class);
            intent.putExtra("eBookId", book.getId());
            startActivity(intent);
        }
    };

    BaseQuickAdapter.OnItemClickListener newsClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            NewsBean.ResultBean.DataBean dataBean = (NewsBean.ResultBean.DataBean) baseQuickAdapter.getItem(i);
            //跳转到新闻详情页面
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("js", false);
            intent.putExtra("url", dataBean.getUrl());
            intent.putExtra("title", dataBean.getTitle());
            getActivity().startActivity(intent);
        }
    };

    /**
     * Shows the first news item as the headline with image and click-through, and the rest in
     * rvNewsList. The catch below turns a missing result or data into a failure toast.
     */
    HttpCallback<BaseBean> newsCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            try {
                NewsBean newsBean = (NewsBean) response.get().getObj();
                if (newsBean == null) {
                    ToastUtils2.show("未获取到新闻数据");
                } else {
                    List<NewsBean.ResultBean.DataBean> list = newsBean.getResult().getData();
                    // An empty list shows the toast and returns before any view changes.
                    if (list.isEmpty()) {
                        ToastUtils2.show("未获取到新闻数据");
                        return;
                    }
                    final NewsBean.ResultBean.DataBean article = list.get(0);
                    ImageLoader2.load(getContext(), article.getThumbnail_pic_s(), ivNews);
                    tvNewsTitle.setText(article.getTitle());
                    ivNews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("js", false);
                            intent.putExtra("url", article.getUrl());
                            intent.putExtra("title", article.getTitle());
                            getActivity().startActivity(intent);
                        }
                    });

                    rvNewsList.setHasFixedSize(true);
                    rvNewsList.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // Removes the headline from the response's own list, so the adapter holds
                    // items 2 to n. For example, 10 items become one headline and 9 rows.
                    list.remove(0);
                    ResNewsAdapter adapter = new ResNewsAdapter(list);
                    rvNewsList.setAdapter(adapter);
                    adapter.setOnItemClickListener(newsClickListener);
                }
            } catch (NullPointerException e) {
                ToastUtils2.show("新闻获取失败");
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
        }
    };

    /**
     * 点击监听
     */
    @OnClick({R.id.iv_search, R.id.tv_more_article, R.id.tv_more_news, R.id.tv_more_maga, R.id.tv_more_movie})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            //搜索
            case R.id.iv_search:
                intent = new Intent(activity, ResSearchActivity.class);
                startActivity(intent);
                break;
            //更多文章
            case R.id.tv_more_article:
                intent = new Intent(activity, ReadActivity.class);
                activity.startActivity(intent);
                break;
            //更多新闻
            case R.id.tv_more_news:
                intent = new Intent(activity, NewsPagerActivity.class);
                activity.startActivity(intent);
                break;
            //更多杂志
            case R.id.tv_more_maga:
                intent = new Intent(activity, MagazineActivity.class);
                activity.startActivity(intent);
                break;
            //更多电影
            case R.id.tv_more_movie:
                intent = new Intent(activity, MovieActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
