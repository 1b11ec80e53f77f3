/*
 * Shows a list from which the user picks a book and hands the pick to the host BookSelectActivity:
 * borrow logs for bookType.tag 0, or a paged book list for tag 1. onCreateView starts the load for
 * the tag. Borrow logs come from one xUtils POST and are shown by showBorrowLogs. Book pages go
 * through BorrowRequest, with this fragment as its HttpCallback, and land in onSucceed or
 * onFailed. A tap builds a BookInfo from the row at that position, then does one of three things
 * depending on the activity's requestCode and wantLent flag: returns it as the activity result,
 * opens WantLentActivity, or posts a SendMsgEvent after a confirm dialog.
 */
package com.syrania.exbook.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookInfoAdapter2;
import com.syrania.exbook.adapter.FlaggedGenericAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.LibraryBookBean;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.bean.SendMsgEvent;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.ui.find.WantLentActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadMoreListView;
import com.syrania.exbook.request.BorrowRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.rest.Response;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择书籍：借阅书籍与收藏书籍列表
 */
public final class BookSelectFragment extends Fragment implements HttpCallback<BaseListBean> {

    /**
     * Presence marker: onCreateView reads bookType back from "bean" only when this key is in the
     * saved state.
     */
    private static final String KEY_CONTENT = "NewsPagerFragment:Content";

    private TextView emptyHint;
    private TextView subHint;
    private TextView countHint;
    private ImageView coverImage;
    private View placeholderView;
    private LoadMoreListView listView;
    /**
     * Borrow-log rows in list order; onItemClick indexes it by position when tag is 0, and
     * showBorrowLogs replaces it with each response list.
     */
    private List<SearchBookBean.Borrowlog> borrowLogs;
    /**
     * Accumulated book pages for tag 1; page 1 clears it and later pages append, so positions
     * match the adapter's rows.
     */
    private List<BookInfo> bookInfos;
    private BookSelectActivity activity;
    private TextView failView;

    private BookInfoAdapter2 bookInfoAdapter;

    /**
     * 1-based page sent by loadBooks; onLoadMore increments it before requesting, and
     * showBookInfos treats 1 as a fresh list.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Chooses the data source, tag 0 borrow logs or tag 1 book pages, and key is appended to the
     * request; it must be set by newInstance, setBookType or saved state before onCreateView reads
     * it.
     */
    private MyBookShelfActivity.BookType bookType = null;

    public static BookSelectFragment newInstance(MyBookShelfActivity.BookType bookType) {
        final BookSelectFragment f = new BookSelectFragment();
        f.bookType = bookType;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved) {
        // A fragment rebuilt by the system loses the field set in newInstance, so it is restored
        // here.
        if (saved != null && saved.containsKey(KEY_CONTENT))
            bookType = (MyBookShelfActivity.BookType) saved.getSerializable("bean");
        activity = (BookSelectActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_book_select, null);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_list);
        failView = (TextView)view.findViewById(R.id.tv_load_fail);
        // Any tag other than 0 or 1 starts no load and leaves the list without an adapter.
        if (bookType.tag == 0)
            loadBorrowLogs(bookType.key);
        else if (bookType.tag == 1) {
            loadBooks(bookType.key);
        }
        bindListeners();
        borrowLogs = new ArrayList<>();
        bookInfos = new ArrayList<>();
        return view;
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // These listener fields keep the last tapped item's data so the confirm handler in
            // showRecommendDialog can post it later.
            private String title;
            private String cover;
            private String author;
            private String barcode;
            private int selectedType;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookInfo book = null;
                if (bookType.tag == 0) {
                    SearchBookBean.Borrowlog borrowBookBean = borrowLogs.get(position);
                    book = borrowBookBean.getBook();
                    title = book.getTitle();
                    cover = book.getPic();
                    author = book.getAuthor();
                    barcode = borrowBookBean.getBarcode();
                    // Overwrites the nested BookInfo's id with the copy's barcode and sets type 1,
                    // so the object passed on carries the barcode as its id.
                    book.setId(borrowBookBean.getBarcode());
                    book.setType(1);
                    // selectedType is sent in the SendMsgEvent: 0 for a borrow log, 1 for a
                    // book-list entry.
                    selectedType = 0;
                } else if (bookType.tag == 1) {
                    BookInfo bookInfo = bookInfos.get(position);
                    book = bookInfo;
                    title = bookInfo.getTitle();
                    cover = bookInfo.getPic();
                    author = bookInfo.getAuthor();
                    barcode = bookInfo.getId();
                    selectedType = 1;
                }
                // When the host's requestCode is 259, the tapped book is returned as a "book"
                // extra with RESULT_OK and the activity closes. Otherwise wantLent picks between
                // WantLentActivity and the recommend dialog.
                if (activity.requestCode == 259) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("book", book);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    if (activity.wantLent)
                        startWantLent(book);
                    else
                        showRecommendDialog();
                }
            }

            private void startWantLent(BookInfo book) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", book);
                Intent intent = new Intent(activity, WantLentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

            private void showRecommendDialog() {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                builder.setMessage("您确定将《" + title + "》推荐给好友吗?");
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Posts event code 213 with the remembered title, barcode, cover, author
                        // and selectedType on the default EventBus, then closes the host activity.
                        EventBus.getDefault().post(new SendMsgEvent(213, title, barcode, cover, author, selectedType));
                        activity.finish();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
        });

        listView.setOnLoadingMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreListView listView) {
                // Advances the page before loading, so showBookInfos appends instead of replacing;
                // this calls loadBooks whatever the tag.
                pageNo++;
                loadBooks(bookType.key);
            }

            @Override
            public void onScrollStateChanged(LoadMoreListView listView, int scrollState) {

            }

            @Override
            public void onReload(LoadMoreListView listView) {
                // Retries the current pageNo without changing it.
                loadBooks(bookType.key);
            }
        });

    }

    public void setBookType(MyBookShelfActivity.BookType type) {
        bookType = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under both keys; only "bean" is read back, and KEY_CONTENT is checked just for
        // presence.
        outState.putSerializable("bean", bookType);
        outState.putSerializable(KEY_CONTENT, bookType);
    }

    /**
     * Request id handed to BorrowRequest together with this fragment as the callback.
     */
    private static final int TRANS_BOOK_INFO = 0;

    public void loadBooks(String key) {
        new BorrowRequest(activity, this, TRANS_BOOK_INFO).fetchBorrowInfo(key, pageNo, pageSize);
    }

    private void showBookInfos(List<BookInfo> obj) {
        // A full page (e.g. 10 of pageSize 10) tells the list more may follow; a short page such
        // as 7, an empty page or null marks everything loaded.
        if (obj != null && obj.size() >= pageSize) {
            listView.onLoadMoreComplete();
        } else {
            listView.onAllLoaded();
        }

        // Only an empty first page shows the failure text and hides the list; an empty later page
        // keeps the rows already shown.
        if ((obj == null || obj.size() == 0) && pageNo==1){
            failView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

        if (pageNo == 1) {
            bookInfos.clear();
        }
        if (obj != null) {
            bookInfos.addAll(obj);
        }
        // The adapter is created on the first response and reused; later pages pass the same
        // bookInfos list to setItems.
        if (bookInfoAdapter == null) {
            bookInfoAdapter = new BookInfoAdapter2(activity, bookInfos);
            listView.setAdapter(bookInfoAdapter);
        } else {
            bookInfoAdapter.setItems(bookInfos);
        }
    }

    /**
     * 请求读书馆信息
     */
    public void loadBorrowLogs(final String key) {
        HttpUtils httpUtils = new HttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            // Borrow logs are fetched as one fixed page, page 1 of up to 50 sent as strings,
            // independent of pageNo.
            jsonObject.put("pageNo", "1");
            jsonObject.put("pageSize", "50");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "https://app.bookshelf.example/stp/book/borrow/" + key;
        // The JSON body and the stored token are packed into request params by HttpDealUtils.
        RequestParams params = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(), jsonObject.toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LibraryBookBean responseBean = JsonUtil.fromJson(responseInfo.result, LibraryBookBean.class);
                // Status 0 is the success code; any other status puts the list in its failed state
                // with a server-error toast, and the raw body is logged either way.
                if (responseBean.getStatus() == 0) {
                    List<SearchBookBean.Borrowlog> obj = responseBean.getObj();
                    showBorrowLogs(obj);
                } else {
                    listView.onLoadFailed();
                    ToastUtils2.show("服务器开小差了,稍后再试试吧");
                }
                TestLogger.verbose("获取读书馆书籍信息成功:" + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.onLoadFailed();
                TestLogger.verbose("获取读书馆书籍信息失败:" + s);
                ToastUtils2.show("网络开小差了,稍后再试试吧");
            }
        });
    }

    /**
     * 显示借的书籍
     */
    private void showBorrowLogs(List<SearchBookBean.Borrowlog> obj) {
        // Marks the list fully loaded first, since borrow logs arrive as a single page and
        // load-more should not fetch further.
        listView.onAllLoaded();
        // Keeps the response list itself so onItemClick positions index the same list the adapter
        // is given.
        borrowLogs = obj;

        // An empty response on page 1 replaces the list with the failure text.
        if (obj.size() == 0 && pageNo==1){
            failView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }

        // A new adapter is built and set on every call rather than updated.
        FlaggedGenericAdapter bookAdapter = new FlaggedGenericAdapter<>(activity, borrowLogs, false);
        listView.setAdapter(bookAdapter);
    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        BaseListBean baseInfoBean = response.get();
        // The obj list may be null; showBookInfos treats null like an empty page.
        List<BookInfo> obj = baseInfoBean.getObj();
        showBookInfos(obj);
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        // A failed page request only switches the list to its failed state; pageNo keeps any
        // increment from onLoadMore, so onReload asks for that same page.
        listView.onLoadFailed();
    }

}
