/*
 * Robolectric tests drive the chat, contact, friend-request, schoolmate, profile and blacklist
 * screens against a fake HTTP server reached through call() and server.table(), and against the
 * Easemob chat manager. Setup happens before the screen under test opens. Server rows are created
 * with user tokens, and chat messages from other users are sent by emSend, which briefly logs the
 * chat manager in as the sender and then logs back in as whoever was current. Screens are built
 * through Robolectric controllers and read through listRow and texts(), whose output the
 * assertions compare as "|"-separated fields. A test that switches users destroys the open chat
 * controller before calling login again.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.ExchangeFragment;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.SearchFriendActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.borrow.AppealActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.exchange.AssistantChatActivity;
import com.syrania.exbook.ui.exchange.BlackListActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.exchange.LuckActivity;
import com.syrania.exbook.ui.exchange.UserGuideActivity;
import com.syrania.exbook.ui.find.QuickContactActivity;
import com.syrania.exbook.utils.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E: 聊天与好友 */
public class ChatJobsTest extends JobTest {

    /** from发给to的消息是否被聊天服务的黑名单挡住 */
    private static boolean emBlocked(String from, String to) {
        // Sends a real probe message "hi" and reads its status as soon as sendMessage returns. The
        // check works only because the send has settled by then, and it is wrapped in await where
        // blocking takes effect later.
        return emSend(from, to, "hi").status == EMMessage.Status.FAIL;
    }

    /** 替身服务器上a向b发好友请求, b同意 */
    private static void befriend(String tokenA, String tokenB, JsonObject b) throws Exception {
        // Sends the request with A's token. B's server id is spliced in raw as the JSON value of
        // receiver.
        call("POST", "/stp/message/friend", tokenA, "{\"receiver\":" + b.get("id") + "}");
        // Treats the newest fmsgs row as the request just made. This holds only if no other friend
        // message was stored between the POST and this read.
        List<JsonObject> msgs = server.table("fmsgs");
        // B's token answers that row through the "/1" path, which is the agreeing step that
        // befriend relies on.
        call("PUT", "/stp/message/" + msgs.get(msgs.size() - 1).get("id") + "/1", tokenB, null);
    }

    /** 主页面的交换tab */
    private static ExchangeFragment exchangeTab(ContentActivity main) {
        // Clicking the message tab is what attaches the ExchangeFragment. The method returns null
        // if no fragment of that type is attached after the click.
        main.findViewById(R.id.tv_tab_msg).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExchangeFragment) return (ExchangeFragment) f;
        }
        return null;
    }

    /** 按1080宽、给定的高排布v */
    private static void layout(View v, int height) {
        // EXACTLY specs force the given size regardless of layout params, so list children get
        // real heights and getChildAt and getFirstVisiblePosition are meaningful without a window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** 图片消息行显示的图的宽 */
    private static int imageWidth(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.image)).getDrawable();
        // Any drawable that is not a BitmapDrawable reads as 0. Callers polling for a width of 40
        // therefore keep waiting until the decoded bitmap is set.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** ListView第i行(列表头、页脚也算)新做出来的view */
    private static View listRow(ListView lv, int i) {
        // Passing a null convertView builds a fresh row from the adapter's current data on every
        // call. A row fetched earlier does not update, so tests call listRow again after a state
        // change.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** 另一台设备上的from给to发一条文字, 带上扩展属性(键, 值...); 之后换回当前用户 */
    private static EMMessage emSend(String from, String to, String text, Object... attrs) {
        // 拉黑在app的线程里按当前用户记下; 借用身份时不让它插进来
        synchronized (EMContactManager.getInstance()) {
            return emSendAs(from, to, text, attrs);
        }
    }

    /**
     * Remembers the current chat user, logs in as from (using the name as the password), sends a
     * text to to, then logs back in as the remembered user. If nobody was logged in, the manager
     * stays logged in as from. attrs must alternate String keys with Integer or String values. Any
     * other value type throws ClassCastException, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static EMMessage emSendAs(String from, String to, String text, Object... attrs) {
        String me = EMChatManager.getInstance().getCurrentUser();
        EMChatManager.getInstance().login(from, from, null);
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        // For example, ("type","request_phone","phone",b) runs twice, with i = 0 and i = 2,
        // setting two String attributes.
        for (int i = 0; i < attrs.length; i += 2) {
            if (attrs[i + 1] instanceof Integer) m.setAttribute((String) attrs[i], (Integer) attrs[i + 1]);
            else m.setAttribute((String) attrs[i], (String) attrs[i + 1]);
        }
        // With a null callback, the caller reads the outcome from the returned message's status
        // field.
        EMChatManager.getInstance().sendMessage(m, null);
        // Restores the earlier identity so the app under test keeps receiving as its own user.
        if (me != null) EMChatManager.getInstance().login(me, me, null);
        return m;
    }

    private static ActivityController<AssistantChatActivity> assistant() {
        // Uses "admin", the same sender name the tests use for system messages, so the screen
        // shows that conversation. setup() runs the whole create-to-visible lifecycle.
        return Robolectric.buildActivity(AssistantChatActivity.class, new Intent().putExtra("uname", "admin").putExtra("nickName", "传书助手")).setup();
    }

    private static ActivityController<ChatActivity> chat(String uname, String nick) {
        // Returns the controller rather than the activity so tests can pause, stop and destroy the
        // screen before switching users.
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uname", uname).putExtra("nickName", nick)).setup();
    }

    /** E1: 会话列表: 名字和未读数, 打开助手和用户的聊天, 长按删除 */
    @Test
    public void conversationList() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        // All three messages are sent before a logs in, so a finds them waiting: one from admin
        // and two from b.
        emSend("admin", uname(a), "欢迎使用超级传书");
        emSend(uname(b), uname(a), "在吗");
        emSend(uname(b), uname(a), "想借你的书");
        ContentActivity main = login(a, "secret");
        // The tab badge sums unread counts across conversations: 1 + 2 = 3.
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_unread_count)).getText().toString());
        main.findViewById(R.id.tv_tab_msg).performClick();
        ListView list = await(() -> (ListView) main.findViewById(R.id.lv_conversation));
        // Two conversations, b and the assistant, because messages group by sender.
        assertEquals(2, list.getCount());
        View rowB = listRow(list, 0);
        // b's row comes first and starts with its unread count 2 and the nickname the app derives
        // from b's number. The row fills in asynchronously, hence the await.
        await(() -> texts(rowB).startsWith("2|书友" + b.substring(7) + "|") ? true : null);
        assertTrue(texts(rowB).endsWith("|想借你的书|"));
        assertTrue(texts(listRow(list, 1)).startsWith("1|传书助手|"));

        // Position 1 is the assistant row. Clicking it must start AssistantChatActivity rather
        // than ChatActivity.
        list.performItemClick(listRow(list, 1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AssistantChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("admin", next.getStringExtra("uname"));
        list.performItemClick(rowB, 0, 0);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uname(b), next.getStringExtra("uname"));
        assertEquals("书友" + b.substring(7), next.getStringExtra("nickName"));

        // Long-press followed by the confirm button deletes b's conversation. The badge then drops
        // from 3 to 1 because b's two unread messages go with it.
        list.getOnItemLongClickListener().onItemLongClick(list, rowB, 0, 0);
        clickDialog("确定");
        assertEquals(1, list.getCount());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unread_count)).getText().toString());
    }

    /** E2: 发文字, 交换手机号的请求和同意 */
    @Test
    public void chatTextAndPhoneExchange() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        login(a, "secret");
        ActivityController<ChatActivity> c = chat(uname(b), "书友B");
        ChatActivity chat = c.get();
        assertEquals("书友B", ((TextView) chat.findViewById(R.id.title_name_tv)).getText().toString());
        ((TextView) chat.findViewById(R.id.et_chatting_input)).setText("你好");
        // Sending from the input adds the message to the list asynchronously, so the count is
        // polled.
        chat.findViewById(R.id.btn_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting);
        await(() -> list.getCount() == 1 ? true : null);
        assertTrue(texts(listRow(list, 0)).contains("你好|"));
        // Opens the extend panel so the back press below has something to collapse.
        chat.findViewById(R.id.btn_chat_extend).performClick();
        GridView grid = (GridView) chat.findViewById(R.id.layout_chat_extend);
        chat.onBackPressed(); // 返回收起面板, 再点还能打开
        chat.findViewById(R.id.btn_chat_extend).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Grid position 3 is the phone-exchange item. Its confirm dialog sends the request message
        // that becomes row 1.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.image).performClick();
        clickDialog("确定");
        await(() -> list.getCount() == 2 ? true : null);
        assertTrue(texts(listRow(list, 1)).contains("请求交换电话已发送"));
        // The user-info button must open a screen for the chat partner, identified by uname.
        chat.findViewById(R.id.tv_user_info).performClick();
        assertEquals(uname(b), nextStarted(chat).getStringExtra("uname"));
        // The first chat screen is torn down before logging in as b, so only one ChatActivity is
        // live at a time.
        c.pause().stop().destroy();

        login(b, "secret");
        c = chat(uname(a), "书友A");
        ListView list2 = (ListView) c.get().findViewById(R.id.lv_chatting);
        // b sees both of a's messages: the text and the exchange request.
        assertEquals(2, list2.getCount());
        assertTrue(texts(listRow(list2, 0)).contains("你好|"));
        listRow(list2, 1).findViewById(R.id.tv_agree).performClick();
        // Agreeing keeps the count at 2 and turns row 1 into a line showing a's number. Both
        // conditions are polled together.
        await(() -> list2.getCount() == 2 && texts(listRow(list2, 1)).contains("手机号 :" + a) ? true : null);
        c.pause().stop().destroy();

        login(a, "secret");
        c = chat(uname(b), "书友B");
        ListView list3 = (ListView) c.get().findViewById(R.id.lv_chatting);
        // Back on a's side, a third row carries b's number, so the agreement also reached a as a
        // message.
        assertTrue(texts(listRow(list3, 2)).contains("手机号 :" + b));
        c.pause().stop().destroy();
    }

    /** E2: 从书架选书发书卡片、从相册发图片; 对方收到卡片和图片, 点卡片看书 */
    @Test
    public void chatBookCardAndImage() throws Exception {
        String a = newMobile(), b = newMobile();
        String ta = register(a, "secret");
        register(b, "secret");
        // Adds a personal copy of the book on the server and pulls its id out of the JSON
        // response. The greedy leading .* makes the capture the last "id":"digits" in the text. If
        // nothing matches, replaceAll returns the response unchanged.
        String copy = call("POST", "/stp/book/personal/9787536692930/1", ta, "{}").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        login(a, "secret");
        ActivityController<ChatActivity> c = chat(uname(b), "书友B");
        ChatActivity chat = c.get();
        GridView grid = (GridView) chat.findViewById(R.id.layout_chat_extend);
        // Grid position 0 starts the book selector, which is built below from the started intent.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        BookSelectActivity select = Robolectric.buildActivity(BookSelectActivity.class, nextStarted(chat)).setup().get();
        select.findViewById(R.id.tv_col).performClick();
        // Scans the selector's fragments for a list whose adapter holds more than one row, which
        // shows the shelf has loaded.
        ListView books = await(() -> {
            for (Fragment f : select.getSupportFragmentManager().getFragments()) {
                ListView l = f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_list);
                if (l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1) return l;
            }
            return null;
        });
        books.performItemClick(listRow(books, 0), 0, 0);
        // Confirming the pick must both finish the selector and post the book card into the chat.
        clickDialog("确定");
        assertTrue(select.isFinishing());
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting);
        await(() -> list.getCount() == 1 ? true : null);
        assertEquals("三体|作者: 刘慈欣|", texts(listRow(list, 0).findViewById(R.id.lly_book_info)));
        listRow(list, 0).findViewById(R.id.bubble).performClick();
        Intent next = nextStarted(chat);
        // Clicking the card opens book info for the copy id captured from the server response.
        assertEquals(BookInfoActivity.class.getName() + "|" + copy, next.getComponent().getClassName() + "|" + next.getStringExtra("bookId"));

        File png = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40×30 image whose width differs from its height, so imageWidth() == 40 shows the
            // bitmap was decoded from this file at its own width.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Grid position 2 starts the image picker. receiveResult answers that started intent as if
        // the user had chosen the PNG.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.image).performClick();
        shadowOf(chat).receiveResult(nextStarted(chat), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await(() -> list.getCount() == 2 ? true : null);
        View sent = listRow(list, 1);
        await(() -> imageWidth(sent) == 40 ? true : null);
        sent.findViewById(R.id.bubble).performClick();
        // Clicking the bubble hands the image viewer the local file path, not a remote address.
        assertEquals(png.getAbsolutePath(), nextStarted(chat).getStringExtra("image_url"));
        c.pause().stop().destroy();

        login(b, "secret");
        c = chat(uname(a), "书友A");
        ListView got = (ListView) c.get().findViewById(R.id.lv_chatting);
        assertEquals("三体|作者: 刘慈欣|", texts(listRow(got, 0).findViewById(R.id.lly_book_info)));
        View image = listRow(got, 1);
        // The receiver's copy also decodes to width 40, showing the image went through the chat
        // transport.
        await(() -> imageWidth(image) == 40 ? true : null);
        c.pause().stop().destroy();
    }

    /** E2: 收到的语音: 时长和未读标记; 点击播放时显示动画, 听过后不再标未读 */
    @Test
    public void chatVoice() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        File amr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            // Only an AMR header is written. Playback never decodes it because ShadowMediaPlayer
            // is told what this data source contains.
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, so prepare completes
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Sends as b directly, without emSend, leaving the manager logged in as b. The login of a
        // that follows switches the identity.
        EMChatManager.getInstance().login(uname(b), uname(b), null);
        EMChatManager.getInstance().sendMessage(EMMessage.createVoiceSendMessage(amr.getAbsolutePath(), 3, uname(a)), null);
        login(a, "secret");
        ActivityController<ChatActivity> c = chat(uname(b), "书友B");
        ListView list = (ListView) c.get().findViewById(R.id.lv_chatting);
        View row = listRow(list, 0);
        // The row shows the 3-second length given to createVoiceSendMessage.
        assertTrue(texts(row).contains("3\"|"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
        row.findViewById(R.id.bubble).performClick();
        // A fresh row is needed because the old one is not rebound. It must show the running play
        // animation and hide the unread dot.
        View redrawn = listRow(list, 0);
        assertTrue(((AnimationDrawable) ((ImageView) redrawn.findViewById(R.id.iv_voice)).getDrawable()).isRunning());
        assertEquals(View.INVISIBLE, redrawn.findViewById(R.id.iv_unread_voice).getVisibility());
        c.pause().stop().destroy();
    }

    /** E2: 对方拉黑时消息发送失败, 显示失败标记; 解除后点标记重发 */
    @Test
    public void chatResend() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        EMChatManager.getInstance().login(uname(b), uname(b), null);
        // Done as b's current chat user, so the chat server rejects a's messages to b.
        EMContactManager.getInstance().addUserToBlackList(uname(a), false);
        login(a, "secret");
        ActivityController<ChatActivity> c = chat(uname(b), "书友B");
        ((TextView) c.get().findViewById(R.id.et_chatting_input)).setText("你好");
        c.get().findViewById(R.id.btn_send).performClick();
        ListView list = (ListView) c.get().findViewById(R.id.lv_chatting);
        await(() -> list.getCount() == 1 ? true : null);
        View status = listRow(list, 0).findViewById(R.id.msg_status);
        // The failed send must leave the status marker visible.
        assertEquals(View.VISIBLE, status.getVisibility());

        // Switches to b just long enough to lift the block, then back to a. The app's own login
        // state is not touched.
        EMChatManager.getInstance().login(uname(b), uname(b), null);
        EMContactManager.getInstance().deleteUserFromBlackList(uname(a));
        EMChatManager.getInstance().login(uname(a), uname(a), null);
        // Clicking the failure marker and confirming resends the same message.
        status.performClick();
        clickDialog("确定");
        // Fresh rows are polled because the status view fetched before the resend is stale.
        await(() -> listRow(list, 0).findViewById(R.id.msg_status).getVisibility() == View.GONE ? true : null);
        // The resent message is the conversation's last one and now has SUCCESS status.
        assertEquals(EMMessage.Status.SUCCESS, EMChatManager.getInstance().getConversation(uname(b)).getLastMessage().status);
        c.pause().stop().destroy();
    }

    /** E2: 没绑定手机号时不能发起或同意交换; 拒绝对方的交换请求 */
    @Test
    public void phoneExchangeNeedsPhoneAndRefuse() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        register(b, "secret");
        // The request arrives before a logs in, carrying type and phone attributes for the app to
        // render as an exchange request.
        emSend(uname(b), uname(a), "21C47131E26BB598", "type", "request_phone", "phone", b);
        ContentActivity main = login(a, "secret");
        // Round-trips the stored user through Gson to drop its mobile, then saves it back, so the
        // chat treats a as having no bound phone.
        JsonObject me = new Gson().toJsonTree(DbHelper.getLastUser(main)).getAsJsonObject();
        me.remove("mobile");
        DbHelper.saveUser(main, new Gson().fromJson(me, UserBean.class));
        ActivityController<ChatActivity> c = chat(uname(b), "书友B");
        ListView list = (ListView) c.get().findViewById(R.id.lv_chatting);
        assertTrue(texts(listRow(list, 0)).contains("对方请求与你交换联系方式|同意|拒绝|"));
        // Agreeing without a bound phone shows a toast instead of replying.
        assertEquals("您还未绑定手机号,请先去绑定手机", nextToast(() -> listRow(list, 0).findViewById(R.id.tv_agree).performClick()));
        GridView grid = (GridView) c.get().findViewById(R.id.layout_chat_extend);
        // a's own exchange request is refused with the same toast, since the grid's position 3
        // leads to this check.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.image).performClick();
        assertEquals("您还未绑定手机号,请先去绑定手机", nextToast(() -> clickDialog("确定")));
        assertEquals(0, EMChatManager.getInstance().getConversation(uname(b)).getMsgCount());

        emSend(uname(b), uname(a), "21C47131E26BB598", "type", "request_phone", "phone", b);
        // A second request arrives while the screen is open. The list must still hold one row.
        await(() -> list.getCount() == 1 ? true : null);
        listRow(list, 0).findViewById(R.id.tv_refuse).performClick();
        // Refusing rewrites that row's text in place, so the count stays 1.
        await(() -> list.getCount() == 1 && texts(listRow(list, 0)).contains("您已成功拒绝了对方交换联系方式的请求") ? true : null);
        // The refusal is sent back to b as a message with type "request_refuse".
        assertEquals("request_refuse", EMChatManager.getInstance().getConversation(uname(b)).getLastMessage().getStringAttribute("type", null));
        c.pause().stop().destroy();
    }

    /** E2: 系统消息的提示行(昵称取自消息)打开好友请求、借阅管理、邀约; 图书馆书卡片打开书的详情 */
    @Test
    public void chatHintsAndCards() throws Exception {
        String a = newMobile();
        register(a, "secret");
        // System messages from admin carry an integer msgType attribute. Each is paired, by
        // position in the arrays below, with the hint text and screen the test expects for it.
        emSend("admin", uname(a), "[小明]请求添加你为好友", "msgType", 100);
        emSend("admin", uname(a), "[小明]同意了借阅", "msgType", 201);
        emSend("admin", uname(a), "[小红]向你发起了邀约", "msgType", 400);
        // A card message with string attributes. bookisbn is the value the detail screen must
        // receive as bookId.
        emSend("admin", uname(a), "我给你推荐了一本书,不错哦", "bookname", "三体", "author", "刘慈欣", "bookisbn", "A0010001", "ps", "0");
        login(a, "secret");
        ActivityController<AssistantChatActivity> c = assistant();
        AssistantChatActivity chat = c.get();
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting);
        String[] hints = {"小明向你发来了添加好友请求", "小明同意了你的借阅请求", "小红向你发起了邀约"};
        // The last entry is the luck-package LuckActivity, which is distinct from the imported
        // exchange LuckActivity, so it is fully qualified.
        Class<?>[] opens = {AddFriendActivity.class, BorrowsActivity.class, com.syrania.exbook.ui.luck.LuckActivity.class};
        for (int i = 0; i < 3; i++) {
            View hint = listRow(list, i).findViewById(R.id.lly_hint);
            // The nickname in the hint comes from the brackets in the message text, for example
            // "小明" from "[小明]请求添加你为好友".
            assertEquals(hints[i] + "|", texts(hint));
            hint.performClick();
            assertEquals(opens[i].getName(), nextStarted(chat).getComponent().getClassName());
        }
        listRow(list, 3).findViewById(R.id.bubble).performClick();
        Intent book = nextStarted(chat);
        // Row 3 is the card. Clicking its bubble opens the library book detail with bookisbn as
        // bookId.
        assertEquals(LibraryBookDetailActivity.class.getName() + "|A0010001", book.getComponent().getClassName() + "|" + book.getStringExtra("bookId"));
        c.pause().stop().destroy();
    }

    /** E3: 传书助手: 收发消息, 菜单打开借阅记录和使用指南 */
    @Test
    public void assistantChatAndMenu() throws Exception {
        String a = newMobile();
        register(a, "secret");
        emSend("admin", uname(a), "欢迎使用超级传书");
        login(a, "secret");
        ActivityController<AssistantChatActivity> c = assistant();
        AssistantChatActivity chat = c.get();
        assertEquals("传书助手", ((TextView) chat.findViewById(R.id.title_name_tv)).getText().toString());
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting);
        assertTrue(texts(listRow(list, 0)).contains("|欢迎使用超级传书|"));
        // Switches the assistant screen to text input before typing.
        chat.findViewById(R.id.iv_change_edit).performClick();
        ((TextView) chat.findViewById(R.id.et_msg)).setText("怎么借书");
        chat.findViewById(R.id.iv_send).performClick();
        await(() -> list.getCount() == 2 ? true : null);
        assertTrue(texts(listRow(list, 1)).startsWith("怎么借书|"));
        // Sending appends the message as row 1 and clears the input.
        assertEquals("", ((TextView) chat.findViewById(R.id.et_msg)).getText().toString());

        // The two menu entries open the borrow records and the user guide.
        chat.findViewById(R.id.rly_syrania_msg).performClick();
        assertEquals(BorrowsActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        chat.findViewById(R.id.rly_friend_msg).performClick();
        assertEquals(UserGuideActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        c.pause().stop().destroy();
    }

    /** E4: 使用指南: 各项打开说明页, 最后一项打开申诉 */
    @Test
    public void userGuidePages() throws Exception {
        loginNewUser();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        assertEquals("使用指南", ((TextView) guide.findViewById(R.id.title_name_tv)).getText().toString());
        guide.findViewById(R.id.tv_item_3).performClick();
        Intent next = nextStarted(guide);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_http)).getLastLoadedUrl();
        // The page address is built from the fake server's port, so the WebView loads a page the
        // test server can serve.
        assertEquals("http://127.0.0.1:" + server.port() + "/test/hint3.html", page);
        // Confirms that the same address really serves guide content.
        assertTrue(call("GET", "/test/hint3.html", null, null).contains("如何漂流"));
        guide.findViewById(R.id.tv_item_6).performClick();
        assertEquals(AppealActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    /** E5: 按传书号找到用户并发好友请求, 对方收到通知, 点开好友请求同意 */
    @Test
    public void addFriendAndAccept() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        String tb = register(b, "secret");
        login(a, "secret");
        final AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.mBarSearchTv.performClick();
        // Runs the main-looper work posted by the search-bar click before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加好友", add.mTitleNameTv.getText().toString());
        TextView input = (TextView) add.findViewById(R.id.search_et);
        // The key typed is b's server id offset by 100000. The search must resolve it to exactly
        // one row.
        input.setText(String.valueOf(serverUser(b).get("id").getAsInt() + 100000));
        // Fires the IME search action the way the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView result = (ListView) add.findViewById(R.id.lv_list_result);
        await(() -> result.getCount() == 1 ? true : null);
        View row = listRow(result, 0);
        // A result row shows nickname, the default school text and an add button.
        assertEquals("书友" + b.substring(7) + "|未设置大学|添加|", texts(row));
        row.findViewById(R.id.tv_agree).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content_msg)).setText("我是你的同学");
        assertEquals("已发送添加好友请求", nextToast(() -> clickDialog("确定")));

        String c = newMobile();
        // Makes c a friend of b on the server first, so b's contact list has a known size when b
        // logs in.
        befriend(tb, register(c, "secret"), serverUser(c));
        ContentActivity main = login(b, "secret");
        ExchangeFragment tab = exchangeTab(main);
        tab.getView().findViewById(R.id.tv_con).performClick();
        // await returns the contacts page once its view exists.
        View page = await(() -> tab.getContactsFragment().getView());
        await(() -> ((ListView) page.findViewById(R.id.lv_list_view)).getCount() == 4 ? true : null); // 本地存下好友c
        // Logging in as b raises a notification for the pending friend request under id 100.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("有人请求添加你为好友,点击查看", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's saved intent opens the request list, exercising the path a tap would
        // take.
        AddFriendActivity requests = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        ListView list = ((PullToRefreshListView) requests.findViewById(R.id.lv_add_user_msg)).getRefreshableView();
        // The request list has three rows. Row 1 is a's request.
        await(() -> list.getCount() == 3 ? true : null);
        View msg = listRow(list, 1);
        // Fields are a's nickname, an empty field, the verification text from above and the agree
        // button.
        assertEquals("书友" + a.substring(7) + "||我是你的同学|同意|", texts(msg));
        assertEquals("已同意", nextToast(() -> msg.findViewById(R.id.tv_agree).performClick()));
        // After accepting, the same row's button text changes in place.
        assertEquals("已接受", ((TextView) msg.findViewById(R.id.tv_agree)).getText().toString());
        assertTrue(call("GET", "/stp/user/friend", tb, null).contains(uname(a)));
        EMMessage hello = EMChatManager.getInstance().getConversation(uname(a)).getLastMessage();
        // Accepting also sends a greeting chat message to a.
        assertEquals("我通过了你的好友验证请求,现在可以开始聊天了。", ((TextMessageBody) hello.getBody()).getMessage());

        // 下拉刷新两次: 本地好友表换成新的列表, 搜索找到新好友, 只一次
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(page.findViewById(R.id.swipe_layout), "mListener");
        refresh.onRefresh();
        settle();
        // A second refresh followed by settle() checks that refreshing replaces rather than
        // appends. A duplicated a would make the search count 2.
        refresh.onRefresh();
        settle();
        // Row 0 is the search header. Clicking it starts SearchFriendActivity.
        listRow((ListView) page.findViewById(R.id.lv_list_view), 0).performClick();
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.et_res_keyword)).setText("书友" + a.substring(7));
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_result_friend)).getCount());
    }

    /** E5: 好友列表: A-Z排序和字母条, 传书助手/黑名单/好友各自打开的页面, 搜索本地好友 */
    @Test
    public void contactList() throws Exception {
        String a = newMobile(), b = newMobile(), c = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret"), tc = register(c, "secret");
        // Nickname Bob sorts under B, ahead of b's default nickname under S.
        call("PUT", "/stp/user", tc, "{\"nickname\":\"Bob\"}");
        befriend(ta, tb, serverUser(b));
        // This friendship is initiated by c and accepted by a, the opposite direction to b's.
        befriend(tc, ta, serverUser(a));
        ContentActivity main = login(a, "secret");
        ExchangeFragment tab = exchangeTab(main);
        tab.getView().findViewById(R.id.tv_con).performClick();
        View page = await(() -> tab.getContactsFragment().getView());
        ListView list = (ListView) page.findViewById(R.id.lv_list_view);
        // Five rows: search header, assistant, blacklist, Bob and b.
        await(() -> list.getCount() == 5 ? true : null);
        assertEquals("传书助手|", texts(listRow(list, 1)));
        assertEquals("黑名单|", texts(listRow(list, 2)));
        assertEquals("B|Bob|未设置大学|", texts(listRow(list, 3)));
        assertEquals("S|书友" + b.substring(7) + "|未设置大学|", texts(listRow(list, 4)));
        // Laid out tall so the list creates its children and row 4 gets a height.
        layout(page, 1800);
        View bar = page.findViewById(R.id.lb_letter_bar);
        // Shrinking the page to one row's height is what lets the list scroll. A list showing all
        // five rows could not have 4 as its first visible position.
        layout(page, list.getChildAt(4).getHeight());
        // A touch-down at 19.5/28 of the bar's height is expected to land on S and show it as the
        // pressed letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 28, 0));
        assertEquals("S", ((TextView) page.findViewById(R.id.tv_show_pressed_letter)).getText().toString());
        // Another layout pass lets the list apply the scroll the touch requested, bringing the S
        // row, position 4, to the top.
        layout(page, bar.getHeight());
        assertEquals(4, list.getFirstVisiblePosition());

        list.performItemClick(listRow(list, 3), 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The Bob row opens a chat with c's uname and the nickname as shown.
        assertEquals(uname(c) + "|Bob", next.getStringExtra("uname") + "|" + next.getStringExtra("nickName"));
        list.performItemClick(listRow(list, 1), 1, 1);
        assertEquals(AssistantChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(listRow(list, 2), 2, 2);
        assertEquals(BlackListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        listRow(list, 0).performClick();
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.et_res_keyword)).setText("书友" + b.substring(7));
        ListView found = (ListView) search.findViewById(R.id.lv_result_friend);
        // Searching by b's full nickname must find b alone among local friends.
        assertEquals(1, found.getCount());
        assertTrue(texts(listRow(found, 0)).contains("书友" + b.substring(7) + "|"));
        ((TextView) search.findViewById(R.id.et_res_keyword)).setText("Zoe");
        // An unmatched keyword shows the no-result view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
    }

    /** E5: 查找用户和好友请求的拒绝: 查无此号/此人, 已是好友, 被对方拉黑; 没有好友请求时显示空页 */
    @Test
    public void friendRequestRefusals() throws Exception {
        String a = newMobile(), b = newMobile(), c = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret"), tc = register(c, "secret");
        befriend(ta, tb, serverUser(b));
        // c blacklists a on the server, so a's later request to c is refused.
        call("POST", "/stp/tryst/blacklist", tc, "{\"userId\":" + serverUser(a).get("id") + "}");
        login(a, "secret");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // With no incoming requests, the empty view shows once loading finishes.
        await(() -> add.findViewById(R.id.lly_is_empty).getVisibility() == View.VISIBLE ? true : null);
        add.mBarSearchTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView input = (TextView) add.findViewById(R.id.search_et);
        ListView result = (ListView) add.findViewById(R.id.lv_list_result);
        String[] keys = {"999999", b, "没有这个人", "书友" + b.substring(7), "书友" + c.substring(7)};
        // Paired with keys by index. The first three searches fail with a toast and no row. The
        // last two find a row, but the add attempt is refused.
        String[] says = {"未查找到该用户", "未查找到该用户", "该用户不存在,请确认后在输入", "你们已经是好友了", "对方拒绝了你的请求"};
        for (int i = 0; i < keys.length; i++) {
            input.setText(keys[i]);
            if (i < 3) {
                assertEquals(says[i], nextToast(() -> input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
                continue;
            }
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits for exactly one result row before clicking its add button.
            await(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1 ? true : null);
            listRow(result, 0).findViewById(R.id.tv_agree).performClick();
            assertEquals(says[i], nextToast(() -> clickDialog("确定")));
        }
    }

    /** E6: 校友按页加载: 满页后滑到底加载下一页, 不满一页时显示没有更多 */
    @Test
    public void schoolmatesPaging() throws Exception {
        String a = newMobile(), cid = a;  // 只有这12人的学校
        for (int i = 0; i < 12; i++) {
            // i == 0 uses a itself, so 12 users share the school: a and 11 others.
            String m = i == 0 ? a : newMobile(), tok = register(m, "secret");
            call("PUT", "/stp/user", tok, "{\"cid\":\"" + cid + "\",\"school\":\"华南理工大学\"}");
        }
        login(a, "secret");
        QuickContactActivity mates = Robolectric.buildActivity(QuickContactActivity.class).setup().get();
        ListView list = (ListView) mates.findViewById(R.id.lv_list_view);
        // 12 rows is consistent with a header, a first page of 10 schoolmates and a footer. a is
        // not listed, just as the schoolmates test sees 4 rows for 3 users.
        await(() -> list.getCount() == 12 ? true : null);
        assertEquals("上拉加载更多|", texts(listRow(list, 11)));
        // A 5000-pixel layout brings the footer on screen, which triggers the next page. That page
        // holds the one remaining schoolmate: 13 rows, with the footer now saying there is no
        // more.
        layout(list, 5000);
        await(() -> list.getCount() == 13 ? true : null);
        assertEquals("没有更多了|", texts(listRow(list, 12)));
    }

    /** E6: 我的校友: 同校用户列表(好友/校友), 搜索校友 */
    @Test
    public void schoolmates() throws Exception {
        String a = newMobile(), b = newMobile(), c = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret"), tc = register(c, "secret");
        // All three users get the same cid and school, with a's fresh number as cid.
        for (String t : new String[]{ta, tb, tc}) call("PUT", "/stp/user", t, "{\"cid\":\"" + a + "\",\"school\":\"中山大学\"}");
        call("PUT", "/stp/user", tc, "{\"nickname\":\"Bob\",\"sign\":\"爱读书\"}");
        befriend(ta, tb, serverUser(b));
        login(a, "secret");
        QuickContactActivity mates = Robolectric.buildActivity(QuickContactActivity.class).setup().get();
        ListView list = (ListView) mates.findViewById(R.id.lv_list_view);
        await(() -> list.getCount() == 4 ? true : null);
        // b shows the default signature and the friend tag because of befriend above. c shows as a
        // schoolmate.
        assertEquals("书友" + b.substring(7) + "|这家伙很懒,什么都没留下|好友|", texts(listRow(list, 1)));
        assertEquals("Bob|爱读书|校友|", texts(listRow(list, 2)));

        listRow(list, 0).findViewById(R.id.search_btn).performClick();
        Intent next = shadowOf(mates).getNextStartedActivity();
        // The search button in header row 0 starts the search with a type extra of 1.
        assertEquals(1, next.getIntExtra("type", 0));
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, next).setup().get();
        ((TextView) search.findViewById(R.id.et_res_keyword)).setText("Bo");
        ListView found = (ListView) search.findViewById(R.id.lv_result_friend);
        await(() -> found.getCount() == 1 ? true : null);
        assertEquals("Bob|爱读书|校友|", texts(listRow(found, 0)));
    }

    /** E7: 按聊天用户名打开资料页, 加好友(验证消息), 私信; 好友的菜单是删除好友 */
    @Test
    public void friendProfile() throws Exception {
        String a = newMobile(), b = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret");
        call("PUT", "/stp/user", tb, "{\"sign\":\"爱读书\",\"sex\":\"男\"}");
        login(a, "secret");
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("uname", uname(b))).setup().get();
        TextView nick = (TextView) info.findViewById(R.id.user_nick_tv);
        // Profile data loads asynchronously, so it is polled until the nickname is filled.
        await(() -> nick.getText().length() > 0 ? true : null);
        assertEquals("书友" + b.substring(7), nick.getText().toString());
        assertEquals("爱读书|他的书架|未设置|未设置|未设置", ((TextView) info.findViewById(R.id.tv_sign)).getText() + "|"
                + ((TextView) info.findViewById(R.id.tv_shelf_hint)).getText() + "|" + ((TextView) info.findViewById(R.id.tv_school_info)).getText());
        info.findViewById(R.id.iv_menu).performClick();
        clickDialog("加为好友");
        // The add dialog comes prefilled with a default verification message.
        assertEquals("你好,我们能做个朋友吗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content_msg)).getText().toString());
        assertEquals("已发送添加好友请求", nextToast(() -> clickDialog("确定")));
        List<JsonObject> msgs = server.table("fmsgs");
        JsonObject m = msgs.get(msgs.size() - 1);
        // The newest request row runs from a's server id to b's.
        assertEquals(serverUser(a).get("id") + "|" + serverUser(b).get("id"), m.get("sender") + "|" + m.get("receiver"));

        info.findViewById(R.id.iv_send_msg).performClick();
        Intent next = nextStarted(info);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uname(b), next.getStringExtra("uname"));
        // The chat intent also carries b's UserBean, with the signature loaded from the server.
        assertEquals("爱读书", ((UserBean) next.getParcelableExtra("user")).getSign());

        // b accepts that request on the server, so a fresh profile opened by userId offers delete
        // instead of add.
        call("PUT", "/stp/message/" + m.get("id") + "/1", tb, null);
        FriendInfoActivity friend = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent().putExtra("userId", "" + serverUser(b).get("id"))).setup().get();
        await(() -> ((TextView) friend.findViewById(R.id.user_nick_tv)).getText().length() > 0 ? true : null);
        friend.findViewById(R.id.iv_menu).performClick();
        assertEquals("删除好友成功", nextToast(() -> clickDialog("删除好友")));
        // After deletion, a's server friend list no longer has b.
        assertTrue(!call("GET", "/stp/user/friend", ta, null).contains(uname(b)));
    }

    /** E7+E8: 在资料页拉黑, 黑名单里看到并移出 */
    @Test
    public void blacklist() throws Exception {
        String a = newMobile(), b = newMobile();
        register(a, "secret");
        String tb = register(b, "secret");
        String ub = uname(b);
        login(a, "secret");
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("userId", "" + serverUser(b).get("id"))).setup().get();
        await(() -> ((TextView) info.findViewById(R.id.user_nick_tv)).getText().length() > 0 ? true : null);
        info.findViewById(R.id.iv_menu).performClick();
        assertEquals("加入黑名单成功", nextToast(() -> clickDialog("加入黑名单")));
        // Polled because the chat-side blacklist may take effect after the toast.
        await(() -> emBlocked(ub, uname(a)) ? true : null);
        // The server refuses b's friend request to a with the same text shown when adding a
        // blocker.
        assertTrue(call("POST", "/stp/message/friend", tb, "{\"receiver\":" + serverUser(a).get("id") + "}").contains("对方拒绝了你的请求"));

        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) black.findViewById(R.id.rv_list);
        assertEquals(1, rows(rv).size());
        assertTrue(texts(row(rv, 0)).startsWith("书友" + b.substring(7) + "|"));
        row(rv, 0).performClick();
        // Clicking a blacklist row opens that user's profile by userId.
        assertEquals("" + serverUser(b).get("id"), nextStarted(black).getStringExtra("userId"));
        row(rv, 0).findViewById(R.id.rtv_btn).performClick();
        clickDialog("确定");
        // Removing the entry is confirmed by the list emptying. After that, the chat server and
        // the friend request both accept b again.
        await(() -> rows(rv).isEmpty() ? true : null);
        assertTrue(!emBlocked(ub, uname(a)));
        assertTrue(call("POST", "/stp/message/friend", tb, "{\"receiver\":" + serverUser(a).get("id") + "}").contains("好友请求已发送"));
    }

    /** E7: 资料页的最新文章、想借的书、书架、头像、空间、相册各自打开的页面(资料未到时点了不崩); 自己的资料页没有菜单和私信 */
    @Test
    public void profileLinks() throws Exception {
        String b = newMobile(), tb = register(b, "secret");
        call("POST", "/stp/article", tb, "{\"title\":\"我的书单\",\"content\":\"<p>三本书</p>\"}");
        // Gives b one wanted book, which the profile lists in rv_list.
        call("POST", "/stp/requirement", tb, "{\"type\":1,\"isbn\":\"9787536692930\"}");
        String id = "" + serverUser(b).get("id");
        // A different user views b's profile.
        loginNewUser();
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("userId", id)).setup().get();
        RecyclerView wants = (RecyclerView) info.findViewById(R.id.rv_list);
        assertEquals(1, rows(wants).size());
        // settle() lets the article request finish before its title is read.
        settle();
        assertEquals("我的书单", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        int[] views = {R.id.lly_article, R.id.lly_goto_shelf, R.id.riv_friend_head, R.id.lly_goto_zone, R.id.lly_goto_photo};
        String[] opens = {"ArticleActivity", "BookShelfActivity", "LookImageActivity", "UserZoneActivity", "luck.LuckActivity"};
        for (int i = 0; i < views.length; i++) {
            info.findViewById(views[i]).performClick();
            // Matched with endsWith on a package-relative name. "luck.LuckActivity" tells the
            // photo link's target apart from exchange.LuckActivity.
            assertTrue(opens[i], nextStarted(info).getComponent().getClassName().endsWith(opens[i]));
        }
        row(wants, 0).performClick();
        Intent book = nextStarted(info);
        // The wanted-book row opens the book by ISBN with book_info_type 229.
        assertEquals("9787536692930|229", book.getStringExtra("bookId") + "|" + book.getIntExtra("book_info_type", 0));

        login(b, "secret");
        // Only create() runs, so the clicks below happen before profile data can arrive.
        ActivityController<FriendInfoActivity> early = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("userId", id)).create();
        early.get().findViewById(R.id.riv_friend_head).performClick(); // 资料还没到时点头像、空间: 不崩
        early.get().findViewById(R.id.lly_goto_zone).performClick();
        // Finishes the lifecycle on the same instance. Viewing one's own profile hides the menu
        // and private message.
        FriendInfoActivity own = early.start().postCreate(null).resume().visible().get();
        await(() -> own.findViewById(R.id.iv_menu).getVisibility() == View.GONE ? true : null);
        assertEquals(View.GONE, own.findViewById(R.id.iv_send_msg).getVisibility());
    }

    /** E9: 缘分: 手上有我想借的书的人, 头像打开资料页, 右上角私信; 没有时显示空页 */
    @Test
    public void fateList() throws Exception {
        String a = newMobile(), b = newMobile();
        String ta = register(a, "secret"), tb = register(b, "secret");
        call("POST", "/stp/book/personal/9787506365437/0", tb, "{}");
        // a wants the book that b owns, which makes b appear in a's list.
        call("POST", "/stp/requirement", ta, "{\"type\":3,\"isbn\":\"9787506365437\"}");
        login(a, "secret");
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class).setup().get();
        ListView list = (ListView) luck.findViewById(R.id.rlv_luck);
        // 别的测试的用户也可能有这本书: 找到B那一行
        int at = await(() -> {
            // Stops one short of the count, so the last row is never matched.
            for (int i = 0; i < list.getCount() - 1; i++) {
                if (texts(listRow(list, i)).startsWith("书友" + b.substring(7) + "|")) return i;
            }
            return null;
        });
        View row = listRow(list, at);
        list.performItemClick(row, at, at);
        // Clicking the row fills the header with b's nickname and the title of the matching book.
        assertEquals("书友" + b.substring(7), ((TextView) luck.findViewById(R.id.tv_user_nick_name)).getText().toString());
        assertEquals("TA手上有你想看的《活着》", ((TextView) luck.findViewById(R.id.tv_luck_desc)).getText().toString());
        // The row's avatar opens b's profile by uname, and the header menu opens a chat with b.
        row.findViewById(R.id.riv_borrow_book).performClick();
        assertEquals(uname(b), nextStarted(luck).getStringExtra("uname"));
        luck.findViewById(R.id.iv_menu).performClick();
        Intent chat = nextStarted(luck);
        assertEquals(ChatActivity.class.getName() + "|" + uname(b), chat.getComponent().getClassName() + "|" + chat.getStringExtra("uname"));

        loginNewUser();
        LuckActivity none = Robolectric.buildActivity(LuckActivity.class).setup().get();
        // A fresh user with no wants gets the empty view, and the menu is hidden since there is
        // nobody to message.
        await(() -> none.findViewById(R.id.rly_luck_not).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.GONE, none.findViewById(R.id.iv_menu).getVisibility());
    }
}
