/*
 * Lists a book's current borrowers, which come from the launching intent rather than a request.
 * initData reads the book name, a parcelable BookInfo and the borrow log list. It shows the
 * borrower count when the list is present and hands the logs and the book to BookInfoAdapter.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BookInfoAdapter;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.TestLogger;

import java.util.List;

public class ReaderInfoActivity extends BaseActivity {


    private String bookName;
    private TextView borrowCountText;

    private ListView readerListView;
    private BookInfo bookInfo;


    @Override
    public int getContentId() {
        return R.layout.activity_reader;
    }
    @Override
    public View getContentView() {
        return null;
    }
    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        readerListView = (ListView) findViewId(R.id.lv_book_borrower);
        borrowCountText = (TextView) findViewId(R.id.tv_borrow_pople_num);
        mTitleNameTv.setText("\u5f53\u524d\u501f\u9605\u8005");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bookName = intent.getStringExtra("bookName");
        bookInfo = intent.getParcelableExtra("book");

        TestLogger.debug("\u4e66\u540d:"+bookName);
        List<BorrowLogBean> logs = intent.getParcelableArrayListExtra("data");
        // The count label is set only when the list is present, but the adapter is built either
        // way with whatever logs holds.
        if (logs != null) {
            borrowCountText.setText("\u5f53\u524d\u5171\u6709" + logs.size() + "\u4eba\u501f\u9605");
        }

        BookInfoAdapter infoAdapter = new BookInfoAdapter(mContext, logs, bookInfo);
        readerListView.setAdapter(infoAdapter);
    }

    /**
     * Sets mType to 1 on every log in place; the list must not be null.
     */
    private void setBorrowLogType(List<BorrowLogBean> logs ) {
        for (BorrowLogBean borrowLogBean : logs) {
            borrowLogBean.setmType(1);
        }
    }



    @Override
    protected void initListener() {

    }


    /**
     * Returns the name read in initData, which is null before initData runs or when the extra is
     * missing.
     */
    public String getBookName() {
        return bookName;
    }
}
