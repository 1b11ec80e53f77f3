/*
 * Lists the user's collected books in a grid and lets a long press remove one. loadCollection
 * posts a request for up to 60 entries with what code 104, and onSucceed stores the result in
 * books and builds the adapter. A long press opens a confirm dialog; confirming records
 * removePosition, and deleteBook sends a DELETE with what code 0. When that succeeds, the same
 * index is removed from books and the grid refreshes. Both requests share one callback told apart
 * only by the what code, and removePosition carries state from the dialog to the reply.
 */
package com.syrania.exbook.ui.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.OptionalAvatarAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CollectBookBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements HttpCallback<BaseListBean> {

    private GridView bookGrid;
    private List<CollectBookBean.BookBean> books;
    private OptionalAvatarAdapter bookAdapter;
    /**
     * Index into books taken when the dialog is confirmed and used again when the delete reply
     * arrives, so books must not change in between.
     */
    private int removePosition;

    @Override
    public int getContentId() {

        return R.layout.activity_collect_my;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected void initView() {

        bookGrid = (GridView) findViewById(R.id.pull_refresh_grid);
        mTitleNameTv.setText("\u6211\u7684\u6536\u85cf");

    }


    @Override
    protected void initData() {
        loadCollection();
    }

    @Override
    protected void initListener() {

        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no items until the list reply sets books and the adapter, so books
                // is set by the time any tap arrives.
                Intent intent = new Intent(mContext, BookInfoActivity.class);
                intent.putExtra("book_info_type", 229);
                intent.putExtra("bookId", books.get(position).getBookid());
                startActivity(intent);
            }
        });

        bookGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               new CustomAlertDialog.Builder(mContext).setTitle("\u6dfb\u52a0\u5230\u6211\u60f3\u501f\u7684\u4e66").setMessage("\u60a8\u786e\u5b9a\u5220\u9664\u8be5\u4e66\u7684\u6536\u85cf\u5417?")
                       .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               // The position is stored only on confirm, so cancelling leaves the
                               // previous removePosition untouched.
                               removePosition = position;
                               deleteBook();

                           }
                       }).setNegativeButton(R.string.cancel,null).create().show();

                // Returning true consumes the long press, so the item click listener does not also
                // open the book.
                return true;
            }
        });
    }

    private void deleteBook() {
        // The DELETE body carries the same type 1 as the list request, plus the id of the chosen
        // book.
        BeanRequest request = new BeanRequest("https://app.reading.example/stp/bookself/book", RequestMethod.DELETE,null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("bookId", books.get(removePosition).getBookid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject);
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    private void loadCollection() {
        BeanListRequest request = new BeanListRequest("https://app.reading.example/stp/bookself/book/list", RequestMethod.POST, CollectBookBean.BookBean.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            // Only the first page of up to 60 entries is requested; this screen has no paging.
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 60);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject);
        RequestManager.getInstance().request(this, 104, request, this, true, true);
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }


    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // What code 0 is the delete reply; any other code, here 104, is the collection list.
        if (what == 0) {
            ToastUtils2.showToast("\u5220\u9664\u6210\u529f");
            // Removal is by index, so this relies on removePosition still pointing at the item
            // just deleted on the server.
            books.remove(removePosition);
            bookAdapter.notifyDataSetChanged();
        } else {
            books = response.get().getObj();
            showBooks(books);
        }
    }

    private void showBooks(List<CollectBookBean.BookBean> books) {
        // A new adapter is built each time the list loads, replacing any earlier one.
        bookAdapter = new OptionalAvatarAdapter(mContext, books);
        bookGrid.setAdapter(bookAdapter);
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }
}
