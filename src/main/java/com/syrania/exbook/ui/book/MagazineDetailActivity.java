/*
 * Shows one e-book series: a header with cover, title and expandable summary, and a paged list of
 * its items below it. initData reads the id and starts two independent requests. loadDetail uses
 * xUtils to fill the header. loadEbooks uses RequestManager to fetch one page, and onSucceed wraps
 * that page in an EbookYear group appended to yearGroups before showEbooks rebinds the adapter.
 * The load-more listener advances pageNo and fetches again, and its scroll callback fades in the
 * title bar as the header scrolls away.
 */
package com.syrania.exbook.ui.book;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ObjectListAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.bean.EbookYear;
import com.syrania.exbook.bean.ResultEbookBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.ExpandableTextView;
import com.syrania.exbook.view.LoadMoreListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MagazineDetailActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private LinearLayout titleBarLayout;
    private LoadMoreListView moreListView;
    private TextView titleText;
    private List<EBookBean.EBook> ebooks;
    private List<EBookBean.EBook> ebookList;
    private List<EbookYear> yearList;
    private List<EbookYear> yearGroups;
    private ImageView coverImage;
    private ExpandableTextView summaryText;
    private LinearLayout titleBar;
    private ObjectListAdapter yearAdapter;
    /**
     * pageNo is the paging cursor shared by initData and the load-more listener; pageSize is sent
     * with each request and is also the end-of-list threshold in showEbooks.
     */
    private int initialPage = 1;
    private int eBookId;
    int pageNo = 1;
    private ImageView menuIcon;
    int pageSize = 30;

    @Override
    public int getContentId() {

        return R.layout.activity_ebook_detail;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        titleBarLayout = (LinearLayout) findViewById(R.id.lly_bar);
        moreListView = (LoadMoreListView) findViewById(R.id.lv_ebook_list);
        titleText = (TextView) findViewById(R.id.tv_tran_title);
        titleBar = (LinearLayout) findViewById(R.id.lly_bar);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        menuIcon.setVisibility(View.GONE);
        // With a translucent status bar, the title bar is padded down by the status bar height so
        // its content sits below it.
        if (ToastUtils2.isTranslucentStatus()) {
            titleBar.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        }
        // Cover and summary live in a list header view, so they scroll with the list, and that
        // scroll is what onScrollY reports.
        View ebookHeadView = View.inflate(mContext, R.layout.item_ebook_detail_head, null);
        coverImage = (ImageView) ebookHeadView.findViewById(R.id.iv_ebook_bg);
        summaryText = (ExpandableTextView) ebookHeadView.findViewById(R.id.tv_desc_e_book);
        moreListView.addHeaderView(ebookHeadView);
    }

    @Override
    protected void initData() {
        yearGroups = new ArrayList<>();
        // A missing extra gives -1, which is then used in both request URLs.
        eBookId = getIntent().getIntExtra("eBookId", -1);
        // The two requests run independently, so the header and the first page may arrive in
        // either order.
        loadDetail(eBookId);
        loadEbooks(pageNo);
    }

    private void loadEbooks(int pageNo) {
        // The parameter shadows the pageNo field; every caller passes the field, so they match.
        // Replies come back on what code 0.
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/ebook/special/" + eBookId, EBookBean.EBook.class, pageNo, pageSize);
        RequestManager.getInstance().request(this, 0, request, this, true, true);

    }

    private void showEbooks() {
        // The size of the page just loaded decides the end of paging. Fewer than pageSize items
        // marks the last page.
        if (ebooks.size() < pageSize) {
            moreListView.showNoMore();
        } else {
            moreListView.finishLoading();
        }
        // The adapter is created once. Later pages hand it the same yearGroups list, which by then
        // has grown by one group per page.
        if (yearAdapter == null) {
            yearAdapter = new ObjectListAdapter(mContext, yearGroups);
            moreListView.setAdapter(yearAdapter);
        } else {
            yearAdapter.setItems(yearGroups);
        }

    }

    private void loadDetail(int eBookId) {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, "https://app.reading.example/stp/ebook/" + eBookId, HttpDealUtils.buildTokenParams(HttpDealUtils.getToken()),
                new JsonCallback<ResultEbookBean>(ResultEbookBean.class) {
                    @Override
                    protected void onResult(ResultEbookBean bean) {
                        EBookBean.EBook ebook = bean.getObj();
                        int status = bean.getStatus();
                        // The header is filled only when status is 0 and obj is present; otherwise
                        // it keeps its layout defaults.
                        if (status == 0 && ebook != null) {
                            summaryText.setText(ebook.getSummary());
                            titleText.setText(ebook.getTitle());
                            // The cover URL is built from the category and title. The book_cover
                            // drawable shows while loading and on error.
                            Glide.with(mContext).load("http://oss.reading.example/books/magazine/" + ebook.getCatagory() + "/" + ebook.getTitle() + "/logo.jpg").placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(coverImage);

                        }

                    }

                    @Override
                    protected void onError(String error) {
                        TestLogger.error("\u83b7\u53d6\u7535\u5b50\u8d44\u6e90\u8be6\u60c5\u5931\u8d25:" + error);
                    }
                });
    }

    @Override
    protected void initListener() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        moreListView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(LoadMoreListView lv) {
                // pageNo is advanced before the request and onFailed does not roll it back, so
                // onReload requests that same advanced page.
                pageNo++;
                loadEbooks(pageNo);
            }

            @Override
            public void onReload(LoadMoreListView lv) {
                loadEbooks(pageNo);
            }

            @Override
            public void onScrollY(LoadMoreListView source, int scrY) {
                // The title bar fades in over the first 700 px of scrolling
                if (scrY < 700) {
                    // Alpha rises linearly with scroll, for example scrY 350 gives 350/700*255 =
                    // 127.5, truncated to 127, about half opaque; the RGB part stays fixed.
                    titleBar.setBackgroundColor(Color.argb((int) ((float) scrY / (float) 700 * 255), 0, 187, 246));
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 0, 187, 246));
                }
            }
        });


    }

    @Override
    protected boolean setStatusNotHeight() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.transparent;
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        ebooks = response.get().getObj();
        // Each page becomes its own group with the same fixed label and is appended, not merged
        // into an earlier group.
        EbookYear eb = new EbookYear("2016", ebooks);
        yearGroups.add(eb);
        showEbooks();

    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        // The list only shows its failed state; onReload then retries with the current pageNo.
        moreListView.showLoadFailed();
    }
}
