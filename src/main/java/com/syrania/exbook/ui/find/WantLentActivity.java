/*
 * Lists up to five borrow requests for the book passed in the "book" extra, querying by the book's
 * title. Tapping a request opens a chat with that requester, prefilled with a message and carrying
 * the book. An empty result shows a view that, like the title-bar button, opens SendLendActivity
 * for the same book. The activity stays registered with EventBus from getContentId until
 * onDestroy, and an event of type 444 closes it.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookCommentAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WantLentActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private ListView lendListView;
    private BookCommentAdapter adapter;
    private List<RequestMsgBean> requests;
    private TextView emptyView;
    private BookInfo book;


    @Override
    public int getContentId() {
        // Registration is guarded by isRegistered so a repeated call cannot register twice. It is
        // undone in onDestroy.
        EventBus eventBus=EventBus.getDefault();
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        return R.layout.activity_want_lend;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        lendListView = (ListView) findViewById(R.id.lv_lend_book);
        emptyView = (TextView) findViewById(R.id.tv_not_data);
    }

    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so the intent must carry extras. Without a "book"
        // entry, nothing is loaded and no title is set.
        book = (BookInfo) getIntent().getExtras().getSerializable("book");
        if (book != null) {
            String title = book.getTitle();

            loadRequests(title);
            mTitleNameTv.setText(title);
        }

    }

    /**
     * Only one fixed page is requested: page 1, five rows. The null userId drops out of the JSON
     * body because put with null removes the key.
     */
    private void loadRequests(String keyword) {
        BeanListRequest  listRequest=new BeanListRequest("https://app.readshare.example/stp/requirement/borrow_list",RequestMethod.POST,RequestMsgBean.class);

        JSONObject params=new JSONObject();
        try {
            params.put("keyword",keyword);
            params.put("userId",null);
            params.put("pageNo",1);
            params.put("pageSize",5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listRequest.setJsonBody(params);
        RequestManager.getInstance().request(this,0,listRequest,this,true,true);

    }

    @Override
    protected void initListener() {
        lendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // requests is the list last assigned in onSucceed, so the position indexes the
                // rows the adapter is showing.
                RequestMsgBean requestMsg = requests.get(position);
                // When the requester is the logged-in user, a toast is shown instead of opening a
                // chat with oneself.
                if(requestMsg.getUserId()==DbHelper.getLastUser(mContext).getId()){
                    ToastUtils2.showToast("你手上已经有这本书了,不能发给自己喔");
                }else {
                    Intent chatIntent = new Intent(mContext, ChatActivity.class);
                    chatIntent.putExtra("uname", requestMsg.getUser().getUname());
                    chatIntent.putExtra("nickName", requests.get(position).getUser().getNickname());

                    chatIntent.putExtra("msg", "听说你想看的这本书在我手上,点击书籍向我发起借阅吧 ♪(´▽｀)");

                    // The chat screen receives both the book and the requester, so the book can be
                    // offered from inside the conversation.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("book", book);
                    bundle.putParcelable("user", requestMsg.getUser());

                    chatIntent.putExtras(bundle);
                    startActivity(chatIntent);
                }
            }
        });

        // Tapping the empty view behaves like the title-bar button.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchOnClick(v);
            }
        });

    }

    @Override
    protected boolean setIsTitleBar() {
        return true;
    }

    @Override
    protected void searchOnClick(View view) {
        Intent intent = new Intent(mContext, SendLendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Each response replaces the whole list rather than merging, because only one page is ever
        // loaded.
        requests = response.get().getObj();

        // A null or empty result shows the empty view, which also acts as the entry point to
        // SendLendActivity.
        if (requests == null || requests.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new BookCommentAdapter(mContext, requests);
            lendListView.setAdapter(adapter);
        } else {
            adapter.updateData(requests);
        }
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread.
     * Type 444 closes this screen.
     */
    public void onEventMainThread(MyEvent event){
        if(event.type==444){
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
