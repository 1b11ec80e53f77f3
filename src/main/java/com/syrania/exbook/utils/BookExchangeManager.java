/*
 * Wraps the book exchange endpoints for one activity. Each public call builds a JSON body with
 * json(), and send() issues it against HOST plus a path through RequestManager, tied to the stored
 * activity. The result goes to a caller's HttpCallback, to a toast from toastCallback, or to a
 * fixed follow-up: an event post, finishing the activity, or reloading a BookInfoActivity. Several
 * public methods forward unchanged to others.
 */
package com.syrania.exbook.utils;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.RefrushEvent;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 书籍收藏、借入/借出需求发布、个人书籍的借阅请求与处理、召回、漂流状态设置
 */
public class BookExchangeManager {

    private static final String HOST = "https://app.exbook.example/stp/";

    /**
     * Passed to every request, and used by borrowBook and updateBookStatus after success, so the
     * manager should not outlive it.
     */
    private final BaseActivity activity;

    public BookExchangeManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates a fresh manager on every call; nothing is shared between instances.
     */
    public static BookExchangeManager getInstance(BaseActivity activity) {
        return new BookExchangeManager(activity);
    }

    /**
     * 收藏书籍
     */
    public void collectBook(int type, String isbn, String title) {
        // type and title are sent as given, while the isbn goes out under the key bookId.
        send("bookself/book", RequestMethod.POST, json("type", type, "bookId", isbn, "bookTitle", title), toastCallback("收藏书籍成功"));
    }

    public void addCollect(int type, String isbn, String title) {
        collectBook(type, isbn, title);
    }

    /**
     * 发布需求
     *
     * @param type   1 想借, 2 想借出(图书馆/个人书籍), 4 自己的书
     * @param bookId 个人书籍id或图书馆条码
     */
    public void publishRequirement(String isbn, String content, int type, HttpCallback<BaseBean> callback, String bookId) {
        // A null callback falls back to a toast, so the caller still gets feedback.
        send("requirement", RequestMethod.POST, json("isbn", isbn, "content", content, "type", type, "bookId", bookId),
                callback != null ? callback : toastCallback("发布成功"));
    }

    public void publishRequest(String isbn, String content, int type, HttpCallback<BaseBean> callback, String bookId) {
        publishRequirement(isbn, content, type, callback, bookId);
    }

    /**
     * 向个人书籍的持有者发出借阅请求,obj为借阅记录id
     */
    public void sendExchangeMessage(String bookId, int userFrom, String message, HttpCallback<BaseBean> callback) {
        send("exchange/personal", RequestMethod.POST, json("bookId", bookId, "userFrom", userFrom, "message", message), callback);
    }

    /**
     * The name is overloaded: this String-id form sends a borrow request, while the int-id form
     * below acts on an existing message.
     */
    public void updateExchangeWithListener(String bookId, int userFrom, String message, HttpCallback<BaseBean> callback) {
        sendExchangeMessage(bookId, userFrom, message, callback);
    }

    /**
     * 处理个人书籍的借阅消息
     *
     * @param opType 1 同意, 2 确认收书, 3 借阅方撤销, 4 拒绝, 5 借出方撤销, 9 借阅方凭验证码确认收书
     * @param code   验证码,可为null
     */
    public void updateExchangeWithListener(int msgId, int opType, String code, HttpCallback<BaseBean> callback) {
        // org.json's put drops a key whose value is null, so a null code sends an empty object.
        send("exchange/personal/" + msgId + "/" + opType, RequestMethod.PUT, json("code", code), callback);
    }

    public void operateWithCallback(int msgId, int opType, String code, HttpCallback<BaseBean> callback) {
        updateExchangeWithListener(msgId, opType, code, callback);
    }

    /**
     * 成功后发送RefrushEvent(205, opType)
     */
    public void operate(int msgId, final int opType, String code) {
        updateExchangeWithListener(msgId, opType, code, new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                // Posted only on success; a failure posts no event.
                EventBus.getDefault().post(new RefrushEvent(RefrushEvent.REFRUSH_BORROW_LIST, opType));
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    /**
     * 召回借出的个人书籍
     */
    public void recallExchangeWithListener(String bookId, HttpCallback<BaseBean> callback) {
        // The book id travels only in the path.
        send("exchange/personal/recall/" + bookId, RequestMethod.PUT, null, callback);
    }

    /**
     * 凭共享编码借入书籍,成功后关闭当前页面
     */
    public void borrowBook(String bookCode) {
        send("exchange/personal/code", RequestMethod.POST, json("code", bookCode), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                ToastUtils2.showToast("借书成功");
                // Closes the hosting activity only on success; on failure it stays open.
                activity.finish();
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    /**
     * 设置书籍漂流状态: 0 漂流, 1 自由传递, 2 不可借阅; 成功后书籍页重新加载,显示新状态
     */
    public void updateBookStatus(String bookId, int status) {
        send("book/personal/" + bookId, RequestMethod.PUT, json("status", status), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                ToastUtils2.showToast("设置成功");
                // Only a BookInfoActivity can reload; for any other activity the toast is the only
                // feedback.
                if (activity instanceof BookInfoActivity) {
                    ((BookInfoActivity) activity).reloadBook();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }

    private void send(String path, RequestMethod method, JSONObject body, HttpCallback<BaseBean> callback) {
        BeanRequest request = new BeanRequest(HOST + path, method, null);
        // Requests without a body, such as recall, go out with no JSON body set.
        if (body != null) {
            request.setJsonBody(body);
        }
        RequestManager.getInstance().request(activity, 0, request, callback, false, true);
    }

    private static HttpCallback<BaseBean> toastCallback(final String text) {
        return new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                ToastUtils2.showToast(text);
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        };
    }

    /**
     * Arguments alternate key and value, and each key must be a String. An odd count throws
     * ArrayIndexOutOfBoundsException when the last key has no value.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
