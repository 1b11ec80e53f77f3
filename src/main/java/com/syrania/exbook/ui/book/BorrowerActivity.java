/*
 * Lists the users who asked to borrow a book and, when one of them is tapped, opens a chat with
 * that user offering the current user's copy. initData reads the request list and the book from
 * the launching intent and binds them to the list. The item-child listener passes the tapped
 * request's user to chatWithBorrower. That method searches the book's library borrow logs, then
 * its personal logs, for an entry the current user holds, and openChat sends the matching copy's
 * id and type to ChatActivity.
 */
package com.syrania.exbook.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.BorrowerAdapter;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.BorrowLogBean;
import com.syrania.exbook.bean.ISBNBookBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;

import java.util.List;

public class BorrowerActivity extends BaseActivity {
    private RecyclerView borrowerList;
    private TextView borrowCountTv;
    /**
     * Book passed in the intent extras; its library and personal borrow logs are searched each
     * time a chat is requested.
     */
    private ISBNBookBean isbnBook;
    /**
     * Taken from isbnBook once in initData; openChat overwrites its id and type before each chat,
     * so it holds the last copy chosen.
     */
    private BookInfo bookInfo;

    @Override
    public int getContentId() {
        return R.layout.activity_borrower;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Sets the inherited isSearchIcon flag before returning true to request the title bar.
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        borrowerList = (RecyclerView) findViewId(R.id.rv_list);
        borrowCountTv = (TextView) findViewId(R.id.tv_borrow_pople_num);
        mTitleNameTv.setText("他们想借入");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        List<RequestMsgBean> data = bundle.getParcelableArrayList("data");
        isbnBook = bundle.getParcelable("book");
        bookInfo = isbnBook.getBook();
        // The count text is set only when the list extra is present; the adapter is still created
        // with whatever was read.
        if (data != null) {
            borrowCountTv.setText("当前共有" + data.size() + "人想要借阅");
        }
        BorrowerAdapter adapter = new BorrowerAdapter(data);
        borrowerList.setHasFixedSize(true);
        borrowerList.setLayoutManager(new LinearLayoutManager(mContext));
        borrowerList.setAdapter(adapter);
        // Clicks on child views inside a row go to itemClickListener, which starts the chat flow.
        adapter.setOnItemChildClickListener(itemClickListener);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 在当前用户的借阅记录中找到此书后,打开与借阅者的聊天
     */
    private void chatWithBorrower(UserBean user) {
        // The locally stored last user stands for the current user; its id is compared with each
        // log entry's holder.
        final UserBean lastUser = DbHelper.getLastUser(mContext);
        int userId = lastUser.getId();
        // Users are compared by user name, so a request from the current user stops here with a
        // toast and no chat opens.
        if (user.getUname().equals(lastUser.getUname())) {
                ToastUtils2.show("不能传书给自己喔");
        } else {
            // 先查找图书馆借阅记录,再查找个人书籍记录
            List<BorrowLogBean> libBorrowLog = isbnBook.getLibBorrowLog();
            List<BorrowLogBean> personalBorrowLog = isbnBook.getPersonalBorrowLog();
            if (libBorrowLog != null) {
                for (BorrowLogBean borrowLogs : libBorrowLog) {
                    UserBean borrowUser = borrowLogs.getBorrowUser();
                    // An entry with no borrower falls back to its owner, so the holder is whoever
                    // has the copy now. Example: owner id 7, no borrower and current user id 7
                    // give a match.
                    if (borrowUser == null) borrowUser = borrowLogs.getOwner();
                    if (userId == borrowUser.getId()) {
                        // Library copies are sent as type 1 and identified by barcode; the first
                        // matching entry wins.
                        openChat(user,1,borrowLogs.getBase().getBarcode());
                        return;
                    }
                }
                // Personal logs are reached here only when no library entry matched.
                if (personalBorrowLog != null) {
                    for (BorrowLogBean borrowLogs : personalBorrowLog) {
                        UserBean borrowUser = borrowLogs.getBorrowUser();
                        if (borrowUser == null) borrowUser = borrowLogs.getOwner();
                        if (userId == borrowUser.getId()) {
                            // Personal copies are sent as type 0, with the base record's numeric
                            // id turned into a string.
                            openChat(user,0, borrowLogs.getBase().getId()+"");
                            return;
                        }
                    }
                    // Every path with no match ends in the same toast, which asks the user to
                    // upload the book first.
                    ToastUtils2.show("您书架暂无此书,请先上传");
                } else {
                    ToastUtils2.show("您书架暂无此书,请先上传");
                }
            } else if (personalBorrowLog != null) {
                for (BorrowLogBean borrowLogs : personalBorrowLog) {
                    UserBean borrowUser = borrowLogs.getBorrowUser();
                    if (borrowUser == null) borrowUser = borrowLogs.getOwner();
                    if (userId == borrowUser.getId()) {
                        openChat(user,0, borrowLogs.getBase().getId()+"");
                        return;
                    }
                }
                ToastUtils2.show("您书架暂无此书,请先上传");
            } else {
                ToastUtils2.show("您书架暂无此书,请先上传");
            }
        }
    }

    private void openChat(UserBean user, int type, String bookId) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("uname", user.getUname());
        intent.putExtra("nickName", user.getNickname());
        intent.putExtra("msg","听说你想看的这本书在我手上,点击书籍向我发起借阅吧 ♪(´▽｀)");
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        // The id and type set here tell the chat screen which copy is offered; the book is
        // serialized into the bundle only after they are set.
        bookInfo.setId(bookId);
        bookInfo.setType(type);
        bundle.putSerializable("book", bookInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // getItem returns the row's request bean, and only its user is passed on.
            RequestMsgBean user = (RequestMsgBean) adapter.getItem(position);
            chatWithBorrower(user.getUser());
        }
    };
}
