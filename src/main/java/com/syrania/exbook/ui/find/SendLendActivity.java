/*
 * Shows a book passed in the "book" extra and lets the user swap it through BookSelectActivity.
 * Tapping the title-bar action publishes a lending requirement with the typed comment. The book
 * field is shared by showBook, onActivityResult and searchOnClick. On success the screen posts
 * event 444, closes, and opens SharedActivity with the same book.
 */
package com.syrania.exbook.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

public class SendLendActivity extends BaseActivity {

    private ImageView coverIv;
    private TextView nameTv, authorTv;
    private EditText commentEt;
    private TextView changeTv;
    private BookInfo book;

    @Override public int getContentId() {
        return R.layout.activity_send_lend;
    }

    @Override public View getContentView() {
        return null;
    }

    @Override protected void initView() {
        coverIv = (ImageView) findViewById(R.id.iv_book_cover);
        nameTv = (TextView) findViewById(R.id.tv_book_name);
        authorTv = (TextView) findViewById(R.id.tv_author);
        changeTv = (TextView) findViewById(R.id.tv_change);
        commentEt = (EditText) findViewById(R.id.tv_comment);
        // The title-bar action is relabelled as a confirm button; searchOnClick handles its tap.
        mTitleNameTv.setText("想要借出");
        mBarSearchTv.setText("确定");
    }

    @Override protected void initData() {
        Bundle extras = getIntent().getExtras();
        book = (BookInfo) extras.getSerializable("book");
        // Without a book the screen stays blank, and searchOnClick refuses to submit.
        if (book == null) {
            ToastUtils2.showToast("请返回重试");
        } else {
            showBook();
        }
    }

    private void showBook() {
        UiHelper.loadImage(coverIv, book.getPic());
        nameTv.setText(book.getTitle());
        authorTv.setText("作者: " + book.getAuthor());
    }

    @Override protected void initListener() {

        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(mContext, BookSelectActivity.class);
                intent.putExtra("quick_book", 259);
                // REQUEST_CHANGE ties the returned result to this launch in onActivityResult.
                startActivityForResult(intent, REQUEST_CHANGE);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            BookInfo selectedBook = (BookInfo) extras.getSerializable("book");
            // If the result carries no book, the current one is kept.
            if (selectedBook != null) {
                this.book = selectedBook;
                showBook();
            }
        }
    }

    private final static int REQUEST_CHANGE = 0x0c9;

    @Override protected boolean setIsTitleBar() {
        // Enables the title bar with its search item, whose tap reaches searchOnClick.
        isSearchIcon = true;
        return true;
    }

    @Override protected void searchOnClick(View view) {
        if (book == null) {
            ToastUtils2.showToast("请返回重试");
            return;
        }
        // Books marked type 1, as SearchActivity does for personal results, publish as type 2; any
        // other type publishes as 4.
        int requireType = book.getType() == 1 ? 2 : 4;

        // The last argument is the book id; submitCallback handles the reply.
        BookExchangeManager.getInstance(this)
                .publishRequirement(book.getIsbn(), commentEt.getText().toString()
                        , requireType, submitCallback, book.getId());
    }

    HttpCallback<BaseBean> submitCallback = new HttpCallback<BaseBean>() {
        @Override public void onSucceed(int what, Response<BaseBean> response) {
            ToastUtils2.showToast("发布成功");
            // finish() only schedules the close, so the event and the new activity below are still
            // sent.
            finish();
            EventBus.getDefault().post(new MyEvent(444));
            //跳转到分享
            Intent intent = new Intent(mContext, SharedActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("book", book);
            intent.putExtras(data);
            startActivity(intent);
        }

        @Override public void onFailed(int what, Response<BaseBean> response) {

        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
