/*
 * Shows the circle special home screen: a swipe-refresh list of articles whose header holds a
 * rotating banner and a flow of followed labels. All three are loaded through a
 * TopicHomePresenter, which answers through the show* methods. onCreateView inflates the list and
 * a separate header, binds the header's fields with ButterKnife, registers on the default EventBus
 * and starts the three loads. The article adapter is created on the first showArticles, and the
 * header is attached then. page is shared by refresh, load-more, showError and showArticles to
 * tell a fresh first page from an appended one, and onDestroyView undoes the registration and
 * binding and resets adapter and page.
 */
package com.syrania.exbook.ui.circle.special;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lankton.flowlayout.FlowLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ArticalListAdapter;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BannerBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.fragment.base.RequestCancelFragment;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.circle.special.contract.ReplyContract;
import com.syrania.exbook.ui.circle.special.topic.TopicHomePresenter;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomLoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SpecialFragment extends RequestCancelFragment implements ReplyContract.View2 {
    /**
     * Bound from headView, not from the fragment's content view, so these fields stay null until
     * onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.pager_banner)
    ConvenientBanner pagerBanner;
    @BindView(R.id.flowlayout)
    FlowLayout flowLayout;
    @BindView(R.id.lly_not_follow)
    LinearLayout llyNotFollow;
    /**
     * Result of binding to headView; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    private RecyclerView rvList;
    private TopicHomePresenter presenter;
    private ArticalListAdapter adapter;
    private View headView;
    private SwipeRefreshLayout refreshLayout;
    private EventBus eventBus;
    /**
     * The 1-based page of articles last requested. Refresh resets it to 1, load-more raises it,
     * and showError lowers it after a failed later page.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Pull-to-refresh reloads page 1 along with the labels and banners; showArticles then sees
     * page 1 and replaces the list data.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        page = 1;
        presenter.loadArticles(page, pageSize);
        presenter.loadLabels();
        presenter.loadBanners();
    };
    /**
     * Each label's tag holds its id as an Integer, set in showLabels, and it is passed on as the
     * "id" extra.
     */
    View.OnClickListener labelClickListener = v -> {
        Intent intent = new Intent(getContext(), SpecialDetailsActivity.class);
        intent.putExtra("id", (Integer) v.getTag());
        startActivity(intent);
    };
    /**
     * Item children: the user row opens the zone of that article's author, and the special label
     * opens its special, reading the id from the clicked view's tag as an int.
     */
    BaseQuickAdapter.OnItemChildClickListener childClickListener = (adapter1, view, position) -> {
        switch (view.getId()) {
            case R.id.lly_user:
                Intent intent = new Intent(getContext(), UserZoneActivity.class);
                intent.putExtra("userId", ((CircleBean) adapter1.getData().get(position)).getUser().getId());
                startActivity(intent);
                break;
            case R.id.tv_special_label:
                int id = (int) view.getTag();
                Intent intent1 = new Intent(getContext(), SpecialDetailsActivity.class);
                intent1.putExtra("id", id);
                startActivity(intent1);
                break;

        }
    };
    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter1, view, position) -> {
        CircleBean circleBean = ((CircleBean) adapter1.getItem(position));
        Intent intent = new Intent(getContext(), ArticleActivity.class);
        intent.putExtra("id", circleBean.getId());
        startActivity(intent);
    };

    public static SpecialFragment newInstance() {
        return new SpecialFragment();
    }

    /**
     * Requests the next page; showError undoes the increment if that request fails.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> {
        page++;
        presenter.loadArticles(page, pageSize);
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_special_layout, null);
        rvList = (RecyclerView) contentView.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_refresh);
        // The registration check keeps a repeated onCreateView from registering the same fragment
        // twice.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // The header is inflated on its own and is attached to the list only when showArticles
        // creates the adapter.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_special_layout, null);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setHasFixedSize(true);
        // Binding must come before the presenter loads, since showBanners and showLabels use the
        // bound banner, flow layout and placeholder.
        unbinder = ButterKnife.bind(this, headView);
        presenter = new TopicHomePresenter(this);
        // The first load always starts at page 1, because onDestroyView resets page when the view
        // is torn down.
        presenter.loadArticles(page, pageSize);
        presenter.loadLabels();
        presenter.loadBanners();
        refreshLayout.setOnRefreshListener(refreshListener);
        return contentView;
    }

    /**
     * EventBus delivers ArticleEvent posts to this method on the main thread. Only type 205
     * reloads the labels; other types are ignored.
     */
    public void onEventMainThread(ArticleEvent articleEvent) {
        if (articleEvent.type == 205) {
            presenter.loadLabels();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // Stops the refresh spinner. A failed load-more steps page back and marks the footer
        // failed.
        refreshLayout.setRefreshing(false);
        // Example: load-more raised page from 2 to 3 and the request failed, so page returns to 2
        // and the next load-more asks for page 3 again. A failed first page leaves page at 1.
        if (page > 1) {
            page--;
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void showProgressDialog(String str) {
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showBanners(BaseListBean listBean) {
        // The same list feeds both the pager and the click handler below, so a click position
        // indexes straight into it.
        List<BannerBean.Banner> banners = listBean.getObj();
        pagerBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<BannerViewHolder>() {

            @Override
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        }, banners)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.shape_point_page_faouse, R.drawable.shape_point_page})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        pagerBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerBean.Banner banner = banners.get(position);
                // Type 1 opens the banner URL in a WebActivity only when the URL is non-empty.
                // Type 2 opens a special and type 3 an article, both by bindId. Any other type
                // does nothing.
                switch (banner.getType()) {
                    case 1:
                        if (!TextUtils.isEmpty(banner.getUrl())) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", banner.getUrl());
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        Intent intent1 = new Intent(getContext(), SpecialDetailsActivity.class);
                        intent1.putExtra("id", banner.getBindId());
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(getContext(), ArticleActivity.class);
                        intent2.putExtra("id", banner.getBindId());
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    public void showLabels(BaseListBean listBean) {
        // Fills the header's flow layout with one clickable TextView per followed label.
        List<SpecialInfoBean> labels = listBean.getObj();
        // With no labels only the placeholder is shown. Labels already in the flow layout are
        // removed.
        if (labels.size() == 0) {
            llyNotFollow.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
        } else {
            llyNotFollow.setVisibility(View.GONE);
            // Cleared before adding, so a refresh or a type 205 event replaces the labels instead
            // of doubling them.
            flowLayout.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (SpecialInfoBean labelBean : labels) {
                TextView label = (TextView) layoutInflater.inflate(R.layout.item_special_label_layout, null);
                label.setText(labelBean.getTitle());
                label.setTag(labelBean.getId());
                label.setOnClickListener(labelClickListener);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each label gets a 7 dp margin on its left and right, converted to pixels.
                marginLayoutParams.setMargins(ToastUtils2.dp2px(7), 0, ToastUtils2.dp2px(7), 0);
                flowLayout.addView(label, marginLayoutParams);
            }
            // Asks the flow layout to relayout 500 ms later. The null check covers the header
            // having been unbound in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flowLayout != null)
                        flowLayout.relayout();
                }
            }, 500);
        }

    }

    @Override
    public void showArticles(BaseListBean listBean) {
        // Ends the refresh spinner for both first-page and load-more results.
        refreshLayout.setRefreshing(false);
        List<CircleBean> articles = listBean.getObj();
        // On the first result the adapter is built from these articles, and the header, footer and
        // listeners are attached once; later results reuse it.
        if (adapter == null) {
            adapter = new ArticalListAdapter(articles, true);
            rvList.setAdapter(adapter);
            adapter.addHeaderView(headView);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnItemChildClickListener(childClickListener);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setOnLoadMoreListener(loadMoreListener, rvList);
        } else {
            // Page 1 goes to setNewData and later pages are appended with addData.
            if (page == 1)
                adapter.setNewData(articles);
            else
                adapter.addData(articles);
        }
        // A short page ends paging: with pageSize 10, 7 articles show the end footer and stop
        // load-more, while exactly 10 keep load-more enabled.
        if (articles.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView.
        eventBus.unregister(this);
        unbinder.unbind();
        // Dropping the adapter makes the next showArticles after a recreated view build a new one
        // and attach the new header.
        adapter = null;
        page = 1;
    }

    /**
     * Banner page that shows a default cover first, then the banner picture loaded with Glide,
     * using banner_load as both placeholder and error image.
     */
    public class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerBean.Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.Banner banner) {
            // The default cover is set first, so a null banner shows only that cover.
            imageView.setImageResource(R.drawable.book_cover);
            if (banner != null)
                Glide.with(getContext()).load(banner.getPic())
                        .placeholder(R.drawable.banner_load)
                        .error(R.drawable.banner_load)
                        .crossFade()
                        .dontAnimate()
                        .into(imageView);
        }
    }


    /**
     * Both the "more" text and the add icon in the header open the full list of specials.
     */
    @OnClick({R.id.tv_more, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
            case R.id.iv_add:
                Intent intent = new Intent(getContext(), AllSpecialActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 5000 ms while the fragment is resumed; onPause stops it.
        pagerBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerBanner.stopTurning();
    }
}
