/*
 * Runs the borrowing, lending and borrow-message screens end to end under Robolectric. Each test
 * first seeds users, books, requirements or exchanges with call(...) HTTP requests and logs an
 * account in. It then builds activities from the intents that earlier screens started, clicks
 * through them, and checks toasts, started intents, EMChatManager conversations and the records
 * returned by server.table. The helpers at the bottom find list rows by their visible text, and
 * several of them return null until something is ready so that await can poll them. Tests that act
 * as two people call login between the two halves, before building that user's screens.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrania.exbook.bean.BookDetailBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.ui.SearchFriendActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BookSelectActivity;
import com.syrania.exbook.ui.book.CanBorrowActivity;
import com.syrania.exbook.ui.book.FaceToFaceActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.ui.borrow.AppealActivity;
import com.syrania.exbook.ui.borrow.BorrowSpecificsActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.borrow.MyBorrowActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.find.AddRequestActivity;
import com.syrania.exbook.ui.find.DemandBookActivity;
import com.syrania.exbook.ui.find.QuickBookActivity;
import com.syrania.exbook.ui.find.QuickContactActivity;
import com.syrania.exbook.ui.find.RequestNoteActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.find.SendLendActivity;
import com.syrania.exbook.ui.find.WantBorrowActivity;
import com.syrania.exbook.ui.find.WantLentActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D: 借阅、借出与借阅消息 */
public class BorrowJobsTest extends JobTest {

    /** D1: 疾速借阅 → 想借入/想借出两个列表 */
    @Test
    public void quickBorrowBoard() throws Exception {
        // One other user posts two requirements: type 1 with only an ISBN and a note, and type 2
        // with a library barcode as bookId. The board is expected to show them on page 0 (想借入) and
        // page 1 (想借出).
        String other = register(newMobile(), "secret");
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787506365437\",\"type\":1,\"content\":\"想借活着\"}");
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787020008728\",\"type\":2,\"bookId\":\"A0010021\"}");
        // A fresh account is logged in so that both seeded posts belong to someone else.
        loginNewUser();
        QuickBookActivity a = Robolectric.buildActivity(QuickBookActivity.class).setup().get();
        // list returns null until the fragment page's RecyclerView has at least one child, so each
        // await lasts until that page has loaded rows.
        RecyclerView borrow = await(() -> list(a, 0)), lend = await(() -> list(a, 1));
        // The expected prefix is the row's texts in order, joined by "|": title, author,
        // direction, then the poster's display name.
        assertTrue(texts(borrow.getChildAt(0)).startsWith("活着|作者:余华|想借入|书友"));
        assertTrue(texts(lend.getChildAt(0)).startsWith("呐喊|作者:鲁迅|想借出|书友"));
        // Both rows start their detail page with an extra named bookId: a want-to-borrow row
        // passes the ISBN, a want-to-lend row passes the library barcode.
        borrow.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DemandBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9787506365437", next.getStringExtra("bookId"));
        lend.getChildAt(0).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(LibraryBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A0010021", next.getStringExtra("bookId"));
        // 弹出菜单: 我要借入 / 我要借出 / 发布记录
        Class<?>[] menu = {AddRequestActivity.class, BookSelectActivity.class, RequestNoteActivity.class};
        // Each pass opens the popup again and takes the newest popup window, so item i is always
        // clicked on a freshly shown menu.
        for (int i = 0; i < menu.length; i++) {
            a.findViewById(R.id.iv_contact).performClick();
            // Running the main looper's pending tasks lets the popup show before
            // getLatestPopupWindow is read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_menu);
            rv.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity started by its own click.
            assertEquals(menu[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** D2: 想借入的需求 → 借书给TA → 带书卡片的聊天 */
    @Test
    public void offerMyCopyToRequester() throws Exception {
        String other = register(newMobile(), "secret");
        // A type 1 requirement with no bookId, so it lands on the want-to-borrow page that is
        // opened at index 0 below.
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787208061644\",\"type\":1}");
        String me = loginNewUser();
        // The logged-in user owns a personal copy of the same ISBN; that copy's id is what the
        // chat card must carry.
        int copy = personal(me, "9787208061644");
        QuickBookActivity q = Robolectric.buildActivity(QuickBookActivity.class).setup().get();
        await(() -> list(q, 0)).getChildAt(0).performClick();
        // The demand page is built from the intent that QuickBookActivity started, so it gets the
        // same extras as real navigation.
        DemandBookActivity d = Robolectric.buildActivity(DemandBookActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
        shows(d, "追风筝的人");
        d.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        // Confirming the dialog is expected to open a chat with the requester, identified by
        // uname.
        Intent chat = nextStarted(d);
        String uname = user(other).getString("uname");
        assertEquals(uname, chat.getStringExtra("uname"));
        // The conversation is read only after ChatActivity has been set up from that intent.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(uname).getAllMessages();
        // Message 0 is a fixed greeting. Message 1 carries the book card: its bookisbn attribute
        // holds the personal copy id, not the ISBN, and its ps attribute is "1".
        assertEquals("听说你想看的这本书在我手上,点击书籍向我发起借阅吧 ♪(´▽｀)", text(sent.get(0)));
        assertEquals("" + copy, sent.get(1).getStringAttribute("bookisbn", null));
        assertEquals("1", sent.get(1).getStringAttribute("ps", null));
    }

    /** D4: 图书馆书的详情 → 借阅 → 同步对方借阅、建立借阅记录、发聊天消息、打开聊天 */
    @Test
    public void requestLibraryBook() throws Exception {
        // Two readers get student cards at cid 101. The assertions expect a request for barcode
        // A0010021 to go to the first of them.
        String[] holder = reader("101", "1701216001"), me = reader("101", "1701216002");
        login(me[0], "secret");
        // book_info_type 228 is passed through unchanged. The detail page is keyed only by the
        // barcode in bookId.
        LibraryBookDetailActivity a = Robolectric.buildActivity(LibraryBookDetailActivity.class,
                new Intent().putExtra("book_info_type", 228).putExtra("bookId", "A0010021")).setup().get();
        shows(a, "呐喊");
        a.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        Intent chat = nextStarted(a);
        // The success toast is read after the chat intent is taken, and both come from the same
        // confirm click.
        assertEquals("发起借阅请求成功", toast());
        String uname = user(holder[1]).getString("uname");
        assertEquals(uname, chat.getStringExtra("uname"));
        // The newest exchange record must name the requester as sender and the library barcode.
        // Its id then links it to the chat message.
        JSONObject ex = last("exchanges");
        assertEquals(user(me[1]).getInt("id"), ex.getInt("sender"));
        assertEquals("A0010021", ex.getString("barcode"));
        EMMessage m = EMChatManager.getInstance().getConversation(uname).getLastMessage();
        assertEquals("你有一条借阅请求", text(m));
        // getIntAttribute's default 0 means a missing borrowid fails the equality check instead of
        // throwing.
        assertEquals(ex.getInt("id"), m.getIntAttribute("borrowid", 0));
    }

    /** D5: 个人书的详情 → 借阅 → 借阅请求、聊天消息、打开聊天; 自己的书则发布借出需求 → 分享 */
    @Test
    public void requestPersonalBook() throws Exception {
        // The owner's mobile is kept so the second half can log in as the owner.
        String owner = newMobile(), ownerToken = register(owner, "secret");
        // The copy id is held as a string because both the bookId extra and the bindId field are
        // compared as text.
        String copy = "" + personal(ownerToken, "9787544253994");
        String me = loginNewUser();
        Intent start = new Intent().putExtra("book_info_type", 228).putExtra("bookId", copy);
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, start).setup().get();
        shows(a, "百年孤独");
        a.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        Intent chat = nextStarted(a);
        String uname = user(ownerToken).getString("uname");
        assertEquals(uname, chat.getStringExtra("uname"));
        JSONObject ex = last("exchanges");
        assertEquals(user(me).getInt("id"), ex.getInt("sender"));
        assertEquals(copy, ex.getString("bindId"));
        // The stored content is the request note and the bracketed title joined by "|||".
        assertEquals("你好,这本书可以借我看看吗|||《百年孤独》", ex.getString("content"));
        EMMessage m = EMChatManager.getInstance().getConversation(uname).getLastMessage();
        assertEquals("你有一条借阅请求", text(m));
        assertEquals(ex.getInt("id"), m.getIntAttribute("borrowid", 0));

        // Same intent, but now opened by the owner. The button reads 发布 then 传递 on two lines, and
        // confirming publishes a lend requirement instead of a borrow request.
        login(owner, "secret");
        BookInfoActivity own = Robolectric.buildActivity(BookInfoActivity.class, start).setup().get();
        shows(own, "发布\n传递");
        own.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        assertEquals(SharedActivity.class.getName(), nextStarted(own).getComponent().getClassName());
        JSONObject req = last("requirements");
        // Publishing from one's own personal copy is expected to create a type 4 requirement whose
        // bookId is that copy.
        assertEquals(4, req.getInt("type"));
        assertEquals(copy, req.getString("bookId"));
    }

    /** D6: 面对面传书: 持有人出示传书码, 借书人扫码确认借走, 借阅转到借书人的借阅证下 */
    @Test
    public void faceToFaceHandover() throws Exception {
        String[] holder = reader("101", "1701216003"), me = reader("101", "1701216004");
        login(holder[0], "secret");
        // No book_info_type extra here; tv_face is expected to be available to the holder.
        LibraryBookDetailActivity a = Robolectric.buildActivity(LibraryBookDetailActivity.class,
                new Intent().putExtra("bookId", "A0010022")).setup().get();
        shows(a, "小王子");
        a.findViewById(R.id.tv_face).performClick();
        // The handover screen is built from the intent that tv_face started, and it renders the
        // handover code into iv_qr_code.
        FaceToFaceActivity face = Robolectric.buildActivity(FaceToFaceActivity.class, nextStarted(a)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills px row by row with stride width. For example, a 300×300 bitmap needs
        // 90000 entries, and RGBLuminanceSource reads them in that same layout.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // decode throws if no code is found, which fails the test at this point rather than later.
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)); // 生成的图: 不必找定位(偶尔找错)
        // The payload must be the prefix "faceToface:", one run of word characters, "|||" and the
        // title. The decoded text is the failure message so a mismatch shows what was read.
        assertTrue(code.getText(), code.getText().matches("faceToface:\\w+\\|\\|\\|小王子"));

        // The borrower logs in and feeds the decoded text straight to onScanResult, which skips
        // the camera. The Result has no raw bytes or points, only text and format.
        login(me[0], "secret");
        ScanAvtivity scan = Robolectric.buildActivity(ScanAvtivity.class).setup().get();
        scan.onScanResult(new Result(code.getText(), null, null, BarcodeFormat.QR_CODE));
        clickDialog("确认借走");
        awaitDialog("借书成功");
        // After the handover, the library loan for that barcode must list the borrower's student
        // code.
        assertEquals("1701216004", find("loans", "barcode", "A0010022").getString("studentCode"));
    }

    /** D7: 借阅记录: 出借人同意图书馆书的借阅(聊天告知), 借书人凭短信验证码确认收书, 借阅转到借书人名下 */
    @Test
    public void borrowMessagesAgreeAndReceive() throws Exception {
        String[] holder = reader("101", "1701216005"), me = reader("101", "1701216006");
        // The borrower requests the holder's library copy directly: userFrom is the holder's user
        // id and bookCode the barcode.
        call("POST", "/stp/exchange", me[1], "{\"userFrom\":" + user(holder[1]).getInt("id") + ",\"bookCode\":\"A0010023\",\"message\":\"借我看看《呐喊》\"}");
        login(holder[0], "secret");
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        // Page 0 of the borrow messages must show the incoming request, labelled 图书馆 for a library
        // book.
        View row = await(() -> lvRow(msgList(a, 0), "对方向你借阅《呐喊》"));
        assertEquals("图书馆", ((TextView) row.findViewById(R.id.label)).getText());
        row.findViewById(R.id.tv_agree).performClick();
        clickDialog("确定");
        Intent chat = nextStarted(a);
        assertEquals("已同意", toast());
        String uname = user(me[1]).getString("uname");
        assertEquals(uname, chat.getStringExtra("uname"));
        // Agreeing moves the exchange to status 1, and the same row text then changes to the
        // agreed wording.
        assertEquals(1, last("exchanges").getInt("status"));
        await(() -> lvRow(msgList(a, 0), "您已同意借出《呐喊》"));

        login(me[0], "secret");
        BorrowsActivity b = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        // On the borrower's side, tv_agree on the agreed row opens the receipt dialog, which needs
        // an SMS code.
        await(() -> lvRow(msgList(b, 0), "对方已同意借阅《呐喊》")).findViewById(R.id.tv_agree).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Requesting a code shows 验证码已发送 and is what makes a code available to lastSmsCode below.
        assertEquals("验证码已发送", nextToast(() -> d.findViewById(R.id.tv_get_code).performClick()));
        ((TextView) d.findViewById(R.id.et_content_msg)).setText("000000");
        // A wrong code is rejected with a toast. The confirm button is found by its text inside
        // the dialog's decor view.
        assertEquals("验证码错误", nextToast(() -> viewWithText(d.getWindow().getDecorView(), "确认收书").performClick()));
        // The row is clicked again and the newest dialog taken, so the second attempt runs on a
        // fresh dialog.
        lvRow(msgList(b, 0), "对方已同意借阅《呐喊》").findViewById(R.id.tv_agree).performClick();
        Dialog d2 = ShadowDialog.getLatestDialog();
        ((TextView) d2.findViewById(R.id.et_content_msg)).setText(server.lastSmsCode(me[0]));
        // With the code last sent to the borrower's mobile, receipt succeeds: status becomes 2 and
        // the loan moves to the borrower's student code.
        assertEquals("已确认收到纸质书籍", nextToast(() -> viewWithText(d2.getWindow().getDecorView(), "确认收书").performClick()));
        assertEquals(2, last("exchanges").getInt("status"));
        assertEquals("1701216006", find("loans", "barcode", "A0010023").getString("studentCode"));
    }

    /** D7个人书: 出借人在借阅记录里同意(聊天告知并约时间地点), 借书人点收书确认, 书到了借书人手上 */
    @Test
    public void borrowMessagesPersonalBook() throws Exception {
        // Two plain accounts; no student card is needed for a personal book.
        String owner = newMobile(), ownerToken = register(owner, "secret"), me = newMobile(), meToken = register(me, "secret");
        int copy = personal(ownerToken, "9787020008735");
        // Personal requests go to /stp/exchange/personal with bookId set to the copy id, and the
        // message uses the note|||《title》 format.
        call("POST", "/stp/exchange/personal", meToken, "{\"bookId\":" + copy + ",\"userFrom\":" + user(ownerToken).getInt("id")
                + ",\"message\":\"借我|||《边城》\"}");
        login(owner, "secret");
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        View row = await(() -> lvRow(msgList(a, 0), "对方向你借阅《边城》"));
        // A personal copy is labelled 个人 instead of 图书馆.
        assertEquals("个人", ((TextView) row.findViewById(R.id.label)).getText());
        row.findViewById(R.id.tv_agree).performClick();
        clickDialog("确定");
        String uname = user(meToken).getString("uname");
        assertEquals(uname, nextStarted(a).getStringExtra("uname"));
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(uname).getAllMessages();
        // The first chat message is tagged booktype 3. It and the second message are joined with
        // "|" so one assertion checks both texts.
        assertEquals(3, sent.get(0).getIntAttribute("booktype", 0));
        assertEquals("我同意了你的借阅请求|我们约个时间地点传递书籍吧", text(sent.get(0)) + "|" + text(sent.get(1)));
        assertEquals(1, last("exchanges").getInt("status"));

        login(me, "secret");
        BorrowsActivity b = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        // For a personal book the borrower confirms receipt with a plain confirm dialog, with no
        // SMS code, and is taken to the chat.
        await(() -> lvRow(msgList(b, 0), "对方已同意借阅《边城》")).findViewById(R.id.tv_agree).performClick();
        clickDialog("确定");
        assertEquals(ChatActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        // The receipt notice is the last message in the conversation with the owner.
        assertEquals("已确认收到书籍", text(EMChatManager.getInstance().getConversation(user(ownerToken).getString("uname")).getLastMessage()));
        // The copy's borrowUser field now holds the borrower's user id.
        assertEquals(user(meToken).getInt("id"), find("personals", "id", "" + copy).getInt("borrowUser"));
    }

    /** D8b: 一条借阅消息的详情: 出借人同意(聊天告知), 借书人确认收到个人书, 书到了借书人手上 */
    @Test
    public void handleOneTransaction() throws Exception {
        String owner = newMobile(), ownerToken = register(owner, "secret");
        int copy = personal(ownerToken, "9787111213826");
        String me = newMobile(), meToken = register(me, "secret");
        call("POST", "/stp/exchange/personal", meToken, "{\"bookId\":" + copy + ",\"userFrom\":" + user(ownerToken).getInt("id")
                + ",\"message\":\"借我看看|||《Java编程思想(第4版)》\"}");
        login(owner, "secret");
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        // Clicking a request row opens the single-transaction detail page instead of acting
        // inline.
        clickRow(msgList(a, 0), "对方向你借阅《Java编程思想(第4版)》");
        // The controller is kept so the page can be destroyed before the other user's turn.
        ActivityController<BorrowSpecificsActivity> s = Robolectric.buildActivity(BorrowSpecificsActivity.class, nextStarted(a)).setup();
        shows(s.get(), "借我看看");
        // btn_agree acts immediately, with no confirm dialog on this page, and opens the chat.
        s.get().findViewById(R.id.btn_agree).performClick();
        Intent chat = nextStarted(s.get());
        String uname = user(meToken).getString("uname");
        assertEquals(uname, chat.getStringExtra("uname"));
        // Message 0 in that conversation is the agreement notice.
        assertEquals("我同意了你的借阅请求", text(EMChatManager.getInstance().getConversation(uname).getMessage(0)));
        assertEquals(1, last("exchanges").getInt("status"));
        // Destroys the owner's detail page before switching account.
        s.destroy();

        login(me, "secret");
        BorrowsActivity b = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        clickRow(msgList(b, 0), "对方已同意借阅《Java编程思想(第4版)》");
        s = Robolectric.buildActivity(BorrowSpecificsActivity.class, nextStarted(b)).setup();
        // The same detail class shows the borrower a receipt prompt once the request has been
        // agreed.
        shows(s.get(), "您是否确认收到纸质书籍");
        s.get().findViewById(R.id.btn_confirm).performClick();
        clickDialog("确定");
        assertEquals(ChatActivity.class.getName(), nextStarted(s.get()).getComponent().getClassName());
        // Confirming receipt sets status 2 and records the borrower on the copy.
        assertEquals(2, last("exchanges").getInt("status"));
        assertEquals(user(meToken).getInt("id"), find("personals", "id", "" + copy).getInt("borrowUser"));
        s.destroy();
    }

    /** D3: 他们的分享: 按关键字查想借出的书, 点开个人书的详情 */
    @Test
    public void browseLendOffers() throws Exception {
        String other = register(newMobile(), "secret");
        // The other user offers a personal copy (type 4, bookId set to the copy id) and a library
        // copy (type 2, bookId set to the barcode).
        int copy = personal(other, "9787544270878");
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787544270878\",\"type\":4,\"bookId\":\"" + copy + "\"}");
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787020008728\",\"type\":2,\"bookId\":\"A0010021\"}");
        loginNewUser();
        WantBorrowActivity a = Robolectric.buildActivity(WantBorrowActivity.class).setup().get();
        EditText keyword = (EditText) a.findViewById(R.id.et_keyword);
        // Searching with an empty keyword only shows a toast.
        assertEquals("您还未输入任何内容喔", nextToast(() -> keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
        // No search action is sent after setText. clickRow waits until a row containing the title
        // appears, and the other offer must then be absent.
        keyword.setText("解忧");
        ListView lv = (ListView) a.findViewById(R.id.lv_want_book);
        clickRow(lv, "解忧杂货店");
        // lvRow returns null when no laid-out row contains the text.
        assertEquals(null, lvRow(lv, "呐喊"));
        Intent next = nextStarted(a);
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        // A personal offer opens BookInfoActivity with the copy id. Below, a library offer opens
        // LibraryBookDetailActivity.
        assertEquals("" + copy, next.getStringExtra("bookId"));
        keyword.setText("呐喊");
        clickRow(lv, "呐喊");
        assertEquals(null, lvRow(lv, "解忧杂货店"));
        assertEquals(LibraryBookDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** D8a: 我要借入: 搜书, 选中后写一句话发布借入需求 → 分享卡片 */
    @Test
    public void postWantToBorrow() throws Exception {
        String me = loginNewUser();
        QuickBookActivity q = Robolectric.buildActivity(QuickBookActivity.class).setup().get();
        // Opens the board's popup menu and picks item 0, which starts AddRequestActivity.
        q.findViewById(R.id.iv_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_menu)).getChildAt(0).performClick();
        AddRequestActivity a = Robolectric.buildActivity(AddRequestActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_keyword)).setText("活着");
        ((EditText) a.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Choosing a search result opens a dialog whose et_input_isbn field holds the note for the
        // requirement.
        clickRow((ListView) a.findViewById(R.id.lv_want_book), "活着");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_isbn)).setText("求借活着");
        // clickDialog runs inside nextToast so the toast raised by the confirm click is captured.
        assertEquals("发布成功", nextToast(() -> clickDialog("确定")));
        Intent next = nextStarted(a);
        assertEquals(SharedActivity.class.getName(), next.getComponent().getClassName());
        // Publishing finishes both the add page and the board behind it.
        assertTrue(a.isFinishing() && q.isFinishing());
        SharedActivity shared = Robolectric.buildActivity(SharedActivity.class, next).setup().get();
        // The share card lists title, author and the poster's nickname under 借阅者.
        assertTrue(texts(shared.findViewById(R.id.lly_content)).contains("活着|作者: 余华|借阅者: " + user(me).getString("nickname")));
        JSONObject req = last("requirements");
        // The stored requirement is type 1, with the typed note as content and the poster's user
        // id.
        assertEquals(1, req.getInt("type"));
        assertEquals("求借活着", req.getString("content"));
        assertEquals(user(me).getInt("id"), req.getInt("userId"));
    }

    /** D8c: 借阅记录的页头 → 我的借入 / 我的借出, 行 → 借阅详情 */
    @Test
    public void myBorrowAndLendRecords() throws Exception {
        String owner = newMobile(), ownerToken = register(owner, "secret");
        int copy = personal(ownerToken, "9787020002207");
        String me = newMobile(), meToken = register(me, "secret");
        // The response's obj is the new exchange id, read as a string to build the next path.
        String id = new JSONObject(call("POST", "/stp/exchange/personal", meToken, "{\"bookId\":" + copy + ",\"userFrom\":"
                + user(ownerToken).getInt("id") + ",\"message\":\"借我|||《红楼梦》\"}")).getString("obj");
        // The path ends in the target status. 1 matches the status the agree tests expect, so the
        // request is agreed without any UI.
        call("PUT", "/stp/exchange/personal/" + id + "/1", ownerToken, "{}");
        login(me, "secret");
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        // lly_get_book opens the borrowed records and lly_out_book the lent ones. Both use the
        // same MyBorrowActivity list id.
        a.findViewById(R.id.lly_get_book).performClick();
        MyBorrowActivity m = Robolectric.buildActivity(MyBorrowActivity.class, nextStarted(a)).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.rlv_borrow_get);
        // The borrower's row shows label, title, lender nickname and an agreed-but-not-received
        // state.
        assertTrue(texts(await(() -> lvRow(lv, "红楼梦"))).startsWith("个人|红楼梦|借出人: " + user(ownerToken).getString("nickname") + "|已同意未收到纸质书籍|"));
        clickRow(lv, "红楼梦");
        BorrowSpecificsActivity s = Robolectric.buildActivity(BorrowSpecificsActivity.class, nextStarted(m)).setup().get();
        shows(s, "作者: 曹雪芹");
        // The detail shows the request note, the part before "|||".
        assertTrue(texts(s.findViewById(android.R.id.content)).contains("借我|"));

        login(owner, "secret");
        a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        a.findViewById(R.id.lly_out_book).performClick();
        m = Robolectric.buildActivity(MyBorrowActivity.class, nextStarted(a)).setup().get();
        ListView lent = (ListView) m.findViewById(R.id.rlv_borrow_get);
        // On the owner's side the same exchange appears with the borrower's nickname under 借入人.
        assertTrue(texts(await(() -> lvRow(lent, "红楼梦"))).contains("借入人: " + user(meToken).getString("nickname")));
    }

    /** D8d: 我要借出: 选一本自己的书 → 想借这本书的人(点人 → 带书卡片的聊天) → 发布借出 → 分享 */
    @Test
    public void offerBookForLending() throws Exception {
        String other = register(newMobile(), "secret");
        // Someone else posts a type 3 requirement for the ISBN the logged-in user is about to own.
        // WantLentActivity is expected to list it.
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787302423287\",\"type\":3,\"content\":\"求机器学习\"}");
        String me = loginNewUser();
        int copy = personal(me, "9787302423287");
        // quick_book 258 is passed through unchanged.
        BookSelectActivity a = Robolectric.buildActivity(BookSelectActivity.class, new Intent().putExtra("quick_book", 258)).setup().get();
        // tv_col switches BookSelectActivity to fragment 1. Idling the looper lets that fragment's
        // view and list appear before lv_list is read.
        a.findViewById(R.id.tv_col).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((ListView) a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_list), "机器学习");
        // WantLentActivity lists the people asking for the chosen book. Clicking one opens a chat
        // whose book extra is the chosen copy.
        WantLentActivity w = Robolectric.buildActivity(WantLentActivity.class, nextStarted(a)).setup().get();
        clickRow((ListView) w.findViewById(R.id.lv_lend_book), "求机器学习");
        Intent chat = nextStarted(w);
        assertEquals(user(other).getString("uname"), chat.getStringExtra("uname"));
        assertEquals("" + copy, ((BookInfo) chat.getSerializableExtra("book")).getId());
        // The title bar button opens SendLendActivity, and the same button id there publishes the
        // lend offer.
        w.findViewById(R.id.title_bar_search_tv).performClick();
        SendLendActivity send = Robolectric.buildActivity(SendLendActivity.class, nextStarted(w)).setup().get();
        ((EditText) send.findViewById(R.id.tv_comment)).setText("九成新");
        assertEquals("发布成功", nextToast(() -> send.findViewById(R.id.title_bar_search_tv).performClick()));
        assertEquals(SharedActivity.class.getName(), nextStarted(send).getComponent().getClassName());
        // Publishing finishes the selection, the request list and the send page.
        assertTrue(a.isFinishing() && w.isFinishing() && send.isFinishing());
        JSONObject req = last("requirements");
        // The offer is stored as type 4 with the copy id and the typed comment.
        assertEquals(4, req.getInt("type"));
        assertEquals("" + copy, req.getString("bookId"));
        assertEquals("九成新", req.getString("content"));
    }

    /** D10: 发布记录: 借入请求、借出请求两页; 长按删除; 点一条 → 分享卡片 */
    @Test
    public void myPostedRequests() throws Exception {
        String me = loginNewUser();
        int copy = personal(me, "9787208061644");
        // One borrow post (type 1) and one lend post (type 4) by the same user, shown on note
        // pages 0 and 1.
        call("POST", "/stp/requirement", me, "{\"isbn\":\"9787506365437\",\"type\":1}");
        call("POST", "/stp/requirement", me, "{\"isbn\":\"9787208061644\",\"type\":4,\"bookId\":\"" + copy + "\"}");
        RequestNoteActivity a = Robolectric.buildActivity(RequestNoteActivity.class).setup().get();
        // noteList waits for each fragment page to exist before returning its list.
        ListView borrow = noteList(a, 0), lend = noteList(a, 1);
        View row = await(() -> lvRow(borrow, "活着"));
        // The lend post must not appear on the borrow page.
        assertEquals(null, lvRow(borrow, "追风筝的人"));
        // The long-click listener is called directly with the row's position.
        borrow.getOnItemLongClickListener().onItemLongClick(borrow, row, borrow.getPositionForView(row), 0);
        assertEquals("删除成功", nextToast(() -> clickDialog("确定")));
        int uid = user(me).getInt("id");
        // After deletion only the lend requirement remains among this user's records.
        assertEquals(1, server.table("requirements").stream().filter(x -> x.get("userId").getAsInt() == uid).count());
        // The condition is inverted: it yields true once the row is gone, and null while it is
        // still shown.
        await(() -> lvRow(borrow, "活着") == null ? true : null);
        clickRow(lend, "追风筝的人");
        Intent share = nextStarted(a);
        assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
        // Clicking a lend post opens the share card with type 4.
        assertEquals(4, share.getIntExtra("type", 0));
    }

    /** D9: 分享卡片(出借): 书、出借者; 分享时卡片存成图片, 交给分享替身(系统的分享选择) */
    @Test
    public void shareLendCard() throws Exception {
        String me = loginNewUser();
        // The book is fetched with no token and parsed by Gson; obj holds the BookInfo.
        BookInfo book = new com.google.gson.Gson().fromJson(call("GET", "/stp/book/9787536692930", null, null), BookDetailBean.class).getObj();
        // The cast selects the Parcelable overload of putExtra. Type 4 makes it a lend card.
        SharedActivity a = Robolectric.buildActivity(SharedActivity.class, new Intent().putExtra("type", 4).putExtra("book", (Parcelable) book)).setup().get();
        assertTrue(texts(a.findViewById(R.id.lly_content)).contains("三体|作者: 刘慈欣|出借者: " + user(me).getString("nickname") + "|我想把这本书借给你"));
        a.findViewById(R.id.tv_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the card image as EXTRA_STREAM.
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The image file behind the stream uri must exist and be non-empty.
        assertTrue(new File(image.getPath()).length() > 0);
    }

    /** D11: 书的主人在详情页召回借出的书: 聊天告知、提示; 借书人的借阅记录"召回中"一页里出现; 主人在那里确认书已还回 */
    @Test
    public void recallLentBook() throws Exception {
        String owner = newMobile(), ownerToken = register(owner, "secret"), me = newMobile(), meToken = register(me, "secret");
        int copy = personal(ownerToken, "9787536692930");
        // Completes a personal loan through the API: request, owner agrees, borrower receives.
        lend(ownerToken, meToken, copy);
        login(owner, "secret");
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("book_info_type", 228).putExtra("bookId", "" + copy)).setup().get();
        // For a copy that is out on loan, the owner's button reads 发起 then 召回.
        shows(a, "发起\n召回");
        // The recall runs on click with no dialog, tells the borrower in chat and sets status 8.
        assertEquals("发起召回成功", nextToast(() -> a.findViewById(R.id.tv_send_borrow).performClick()));
        String uname = user(meToken).getString("uname");
        assertTrue(text(EMChatManager.getInstance().getConversation(uname).getLastMessage()).startsWith("你好,我发起召回《三体》"));
        assertEquals(8, last("exchanges").getInt("status"));

        login(me, "secret");
        // The recall row's detail intent carries MSG_TYPE 15.
        assertEquals(15, recalled().getIntExtra("MSG_TYPE", 0));

        login(owner, "secret"); // 主人在借阅记录里确认书已还回
        // The owner opens the detail from the same recall row and confirms the book is back.
        BorrowSpecificsActivity s = Robolectric.buildActivity(BorrowSpecificsActivity.class, recalled()).setup().get();
        shows(s, "您是否确认收到纸质书籍");
        s.findViewById(R.id.btn_confirm).performClick();
        clickDialog("确定");
        settle();
        // The return sets status 9 and clears borrowUser to 0.
        assertEquals(9, last("exchanges").getInt("status"));
        assertEquals(0, find("personals", "id", "" + copy).getInt("borrowUser"));
    }

    /** D12: 反馈(发给传书助手的聊天)与举报文章(交给服务器) */
    @Test
    public void feedbackAndReport() throws Exception {
        String me = loginNewUser();
        AppealActivity a = Robolectric.buildActivity(AppealActivity.class).setup().get();
        // An empty submission is refused with a toast.
        assertEquals("您还没输入任何内容喔", nextToast(() -> a.findViewById(R.id.title_bar_search_tv).performClick()));
        ((EditText) a.findViewById(R.id.midification_sign)).setText("借书没收到");
        assertEquals("提交成功", nextToast(() -> a.findViewById(R.id.title_bar_search_tv).performClick()));
        assertTrue(a.isFinishing());
        // Feedback is sent as a chat message to the conversation named admin, and the page
        // finishes.
        assertEquals("借书没收到", text(EMChatManager.getInstance().getConversation("admin").getLastMessage()));

        // type 1 with art_id turns the page into a report form titled 举报, sent to the server
        // instead of chat.
        AppealActivity r = Robolectric.buildActivity(AppealActivity.class, new Intent().putExtra("type", 1).putExtra("art_id", 12)).setup().get();
        assertEquals("举报", ((TextView) r.findViewById(R.id.title_name_tv)).getText());
        ((EditText) r.findViewById(R.id.midification_sign)).setText("广告");
        assertEquals("举报已提交", nextToast(() -> r.findViewById(R.id.title_bar_search_tv).performClick()));
        JSONObject appeal = last("appeals");
        assertEquals(user(me).getInt("id"), appeal.getInt("userId"));
        // The stored reason embeds the article id and the typed text in a fixed format.
        assertEquals("[文章举报:id]12  举报内容:广告", appeal.getString("reason"));

        EMChatManager.getInstance().logout(); // 发不出去时留在本页
        AppealActivity f = Robolectric.buildActivity(AppealActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.midification_sign)).setText("借书没收到");
        assertEquals("提交失败,请稍后重试", nextToast(() -> f.findViewById(R.id.title_bar_search_tv).performClick()));
        // When sending fails the page stays open.
        assertFalse(f.isFinishing());
    }

    /** D13+D5: 校友搜索 → 对方的可借阅书籍: 同校时有对方借的图书馆书和个人书; 借个人书 → 服务器记下请求, 打开和持有人的聊天;
     *  书架对陌生人关闭时不显示; 好友从资料页 → 借阅看得到, 不同校时只有个人书 */
    @Test
    public void booksAUserCanLend() throws Exception {
        // The holder is certified at cid 101 and also owns a personal copy, so both kinds of book
        // can be listed.
        String[] holder = reader("101", "1701216008");
        int copy = personal(holder[1], "9787020002207");
        String mobile = newMobile(), me = register(mobile, "secret");
        // The searcher's profile is set to the same school and cid before logging in, which puts
        // them among the holder's schoolmates.
        call("PUT", "/stp/user", me, "{\"school\":\"北京大学\",\"cid\":\"101\"}");
        login(mobile, "secret");
        CanBorrowActivity a = canBorrow(holder[0]);
        ListView lv = (ListView) a.findViewById(R.id.lv_can_borrow_list);
        // Row texts start with the source label, so a personal row starts with 个人 and "图书馆|小王子"
        // selects the library row.
        assertTrue(texts(await(() -> lvRow(lv, "红楼梦"))).startsWith("个人"));
        clickRow(lv, "图书馆|小王子");
        assertEquals("A0010025", nextStarted(a).getStringExtra("bookId"));
        clickRow(lv, "个人|红楼梦");
        assertEquals("" + copy, nextStarted(a).getStringExtra("bookId"));
        // tv_borrow on the personal row sends a borrow request and opens the chat with the holder.
        lvRow(lv, "红楼梦").findViewById(R.id.tv_borrow).performClick();
        clickDialog("确定");
        assertEquals(user(holder[1]).getString("uname"), nextStarted(a).getStringExtra("uname"));
        JSONObject req = last("exchanges");
        // bindId and sender are joined into one string so a single assertion checks both.
        assertEquals(copy + "|" + user(me).getInt("id"), req.getInt("bindId") + "|" + req.getInt("sender"));

        // strangerOpening 0 closes the shelf to non-friends, and the list page then shows the
        // closed notice.
        call("PUT", "/stp/bookself", holder[1], "{\"strangerOpening\":0}");
        shows(canBorrow(holder[0]), "对方关闭了访问权限");
        // Sends a friend request, then the holder accepts the newest friend message with status 1.
        call("POST", "/stp/message/friend", me, "{\"receiver\":" + user(holder[1]).getInt("id") + "}");
        call("PUT", "/stp/message/" + last("fmsgs").getInt("id") + "/1", holder[1], null);
        // The searcher moves to a different school and cid, and logs in again to pick up the
        // change.
        call("PUT", "/stp/user", me, "{\"school\":\"中山大学\",\"cid\":\"201\"}");
        login(mobile, "secret");
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("uname", user(holder[1]).getString("uname"))).setup().get();
        settle();
        info.findViewById(R.id.tv_borrow).performClick();
        CanBorrowActivity b = Robolectric.buildActivity(CanBorrowActivity.class, nextStarted(info)).setup().get();
        ListView lv2 = (ListView) b.findViewById(R.id.lv_can_borrow_list);
        await(() -> lvRow(lv2, "个人|红楼梦"));
        // From the friend's profile only personal books are listed; the library copy is left out
        // across schools.
        assertEquals(null, lvRow(lv2, "小王子"));
    }

    /** 校友列表 → 搜索手机号为mobile的用户的昵称 → 点他 → 他的可借阅书籍 */
    static CanBorrowActivity canBorrow(String mobile) throws Exception {
        // The schoolmates list's first adapter item is built directly with getView, and its search
        // button is clicked.
        QuickContactActivity mates = Robolectric.buildActivity(QuickContactActivity.class).setup().get();
        ListView list = (ListView) mates.findViewById(R.id.lv_list_view);
        await(() -> list.getAdapter());
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_btn).performClick();
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, nextStarted(mates)).setup().get();
        ((TextView) search.findViewById(R.id.et_res_keyword)).setText("书友" + mobile.substring(7));
        ListView found = (ListView) search.findViewById(R.id.lv_result_friend);
        // Waits until exactly one user matches, then opens that user's lendable books.
        await(() -> found.getCount() == 1 ? true : null);
        found.getAdapter().getView(0, null, found).performClick();
        return Robolectric.buildActivity(CanBorrowActivity.class, nextStarted(search)).setup().get();
    }

    /** 持有人行(D13)上借图书馆书的检查: 已到期、未认证借阅证(→ 认证页)、自己的书; 自己的书在详情页(D4)改为发布借出需求 */
    @Test
    public void libraryBorrowChecks() throws Exception {
        // The assertions expect the first reader's 边城 row to be past due and the second reader's
        // 小王子 row to be borrowable.
        String[] expired = reader("101", "1701216007"), holder = reader("101", "1701216009");
        // The searcher sets a school but has no certified student card.
        String mobile = newMobile(), me = register(mobile, "secret");
        call("PUT", "/stp/user", me, "{\"school\":\"北京大学\",\"cid\":\"101\"}");
        login(mobile, "secret");
        View old = borrowButton(expired[1], "边城");
        // A past-due book is refused with a toast.
        assertEquals("该书已到期,无法发起借阅", nextToast(old::performClick));
        View button = borrowButton(holder[1], "小王子");
        // Without a certified card a dialog offers 我要认证, which opens LibraryCertifiActivity. The
        // button's context is the list activity that started it.
        button.performClick();
        clickDialog("我要认证");
        assertEquals(LibraryCertifiActivity.class.getName(), nextStarted((Activity) button.getContext()).getComponent().getClassName());


        login(holder[0], "secret");
        View mine = borrowButton(holder[1], "小王子");
        // A holder browsing their own list is refused.
        assertEquals("亲,不能向自己借书喔", nextToast(mine::performClick));
        LibraryBookDetailActivity own = Robolectric.buildActivity(LibraryBookDetailActivity.class, new Intent().putExtra("bookId", "A0010026")).setup().get();
        // On their own library book's detail page the holder publishes a type 2 lend requirement.
        shows(own, "发布\n传递");
        own.findViewById(R.id.tv_send_borrow).performClick();
        assertEquals("发布成功", nextToast(() -> clickDialog("确定")));
        assertEquals(SharedActivity.class.getName(), nextStarted(own).getComponent().getClassName());
        JSONObject req = last("requirements");
        assertEquals(2, req.getInt("type"));
        assertEquals("A0010026", req.getString("bookId"));
    }

    /** D8b图书馆书: 出借人拒绝; 借书人撤销; 出借人对撤销的申诉; 借阅证失效(407)时同意 → 提示重新认证 */
    @Test
    public void libraryTransactionRefuseRevokeAppeal() throws Exception {
        String[] holder = reader("101", "1701216010"), me = reader("101", "1701216011");
        // The same request body is posted three times, giving one fresh exchange per scenario.
        String ask = "{\"userFrom\":" + user(holder[1]).getInt("id") + ",\"bookCode\":\"A0010027\",\"message\":\"借我\"}";
        String uname = user(me[1]).getString("uname");
        call("POST", "/stp/exchange", me[1], ask);
        login(holder[0], "secret");
        // The holder refuses from page 0: the page finishes, status becomes 4 and a refusal goes
        // to chat.
        BorrowSpecificsActivity s = detail(0, "对方向你借阅借我", R.id.btn_refuse);
        await(() -> s.isFinishing() ? true : null);
        assertEquals(4, last("exchanges").getInt("status"));
        assertEquals("我已拒绝借阅", text(EMChatManager.getInstance().getConversation(uname).getLastMessage()));

        call("POST", "/stp/exchange", me[1], ask);
        login(me[0], "secret");
        // The borrower revokes from page 1 with btn_confirm, which sets status 3.
        BorrowSpecificsActivity w = detail(1, "您向ta借阅借我", R.id.btn_confirm);
        await(() -> w.isFinishing() ? true : null);
        assertEquals(3, last("exchanges").getInt("status"));

        login(holder[0], "secret");
        // On page 2 the holder's title bar button opens the appeal page for the cancelled request.
        BorrowSpecificsActivity c = detail(2, "对方已取消借阅借我", R.id.title_bar_search_tv);
        assertEquals(AppealActivity.class.getName(), nextStarted(c).getComponent().getClassName());

        call("POST", "/stp/exchange", me[1], ask);
        // Deleting the holder's student card makes the later agree fail. The dialog text is the
        // expired-card prompt, the exchange stays at status 0 and the certify page opens.
        call("DELETE", "/stp/user/auth_student", holder[1], null);
        BorrowSpecificsActivity g = detail(0, "对方向你借阅借我", R.id.btn_agree);
        awaitDialog("您的借阅证已失效,或已更改密码,请重新绑定");
        clickDialog("确定");
        assertEquals(0, last("exchanges").getInt("status"));
        assertEquals(LibraryCertifiActivity.class.getName(), nextStarted(g).getComponent().getClassName());
    }

    /** 不能对自己: 借书给自己的需求、把书推荐给自己; 书架上没有这本书时不能借给TA */
    @Test
    public void selfAndNoCopyRefusals() throws Exception {
        String mobile = newMobile(), me = register(mobile, "secret"), other = register(newMobile(), "secret");
        // The user owns a copy of this ISBN and posts their own borrow request for it. The other
        // user asks for a book the user does not own.
        personal(me, "9787111213826");
        call("POST", "/stp/requirement", me, "{\"isbn\":\"9787111213826\",\"type\":1,\"content\":\"我自己想借\"}");
        call("POST", "/stp/requirement", other, "{\"isbn\":\"9787020002207\",\"type\":1}");
        login(mobile, "secret");
        QuickBookActivity q = Robolectric.buildActivity(QuickBookActivity.class).setup().get();
        RecyclerView rv = await(() -> list(q, 0));
        // Pairs of title and expected toast, so k steps by 2: a book not on the shelf, then the
        // user's own request.
        String[] expect = {"红楼梦", "您书架暂无此书,请先上传", "Java编程思想", "不能传书给自己喔"};
        for (int k = 0; k < expect.length; k += 2) {
            // Every row whose text starts with the title is clicked, and the demand page is built
            // from the last started intent.
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).startsWith(expect[k])) rv.getChildAt(i).performClick();
            DemandBookActivity d = Robolectric.buildActivity(DemandBookActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
            shows(d, expect[k]);
            d.findViewById(R.id.tv_send_borrow).performClick();
            assertEquals(expect[k + 1], nextToast(() -> clickDialog("确定")));
        }
        BookInfo book = new com.google.gson.Gson().fromJson(call("GET", "/stp/book/9787111213826", null, null), BookDetailBean.class).getObj();
        // This screen reads the book as Serializable, so that putExtra overload is chosen.
        WantLentActivity w = Robolectric.buildActivity(WantLentActivity.class, new Intent().putExtra("book", (java.io.Serializable) book)).setup().get();
        ListView lv = (ListView) w.findViewById(R.id.lv_lend_book);
        await(() -> lvRow(lv, "我自己想借"));
        // The row is already known to exist, so clickRowNow clicks without waiting.
        assertEquals("你手上已经有这本书了,不能发给自己喔", nextToast(() -> clickRowNow(lv, "我自己想借")));
    }

    /** 借阅记录的分页和各页: 11条请求分两次载入; 被拒绝的只在"已取消"里 */
    @Test
    public void borrowMessagePagesAndTabs() throws Exception {
        String owner = newMobile(), ownerToken = register(owner, "secret"), me = register(newMobile(), "secret");
        int ownerId = user(ownerToken).getInt("id");
        String last = null;
        // Eleven requests, each on a new copy of the same ISBN. last keeps the final exchange id.
        for (int i = 0; i < 11; i++) {
            last = new JSONObject(call("POST", "/stp/exchange/personal", me, "{\"bookId\":" + personal(ownerToken, "9787506365437")
                    + ",\"userFrom\":" + ownerId + ",\"message\":\"第" + i + "本|||《活着》\"}")).getString("obj");
        }
        // Status 4 refuses the last request.
        call("PUT", "/stp/exchange/personal/" + last + "/4", ownerToken, "{}");
        login(owner, "secret");
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        ListView all = msgList(a, 0);
        // Page 0 holds all eleven requests plus one extra item; the refused one shows its refusal
        // text.
        await(() -> lvRow(all, "你已拒绝借出《活着》") != null && all.getAdapter().getCount() == 11 + 1 ? true : null);
        ((ViewPager) a.findViewById(R.id.vp_borrow_msg)).setCurrentItem(1);
        ListView waiting = msgList(a, 1);
        // Page 1 holds the ten open requests plus the extra 没有更多了 item. The refused one is absent.
        await(() -> lvRow(waiting, "没有更多了") != null && waiting.getAdapter().getCount() == 10 + 1 ? true : null);
        assertEquals(null, lvRow(waiting, "你已拒绝借出"));
        ((ViewPager) a.findViewById(R.id.vp_borrow_msg)).setCurrentItem(2);
        ListView cancelled = msgList(a, 2);
        await(() -> lvRow(cancelled, "你已拒绝借出《活着》"));
        // Page 2 holds only the refused request plus the extra item.
        assertEquals(1 + 1, cancelled.getAdapter().getCount());
    }

    /** 借阅记录"召回中"一页里点召回的那一行, 返回打开详情页的Intent */
    private static Intent recalled() throws Exception {
        BorrowsActivity b = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        ((ViewPager) b.findViewById(R.id.vp_borrow_msg)).setCurrentItem(3);
        clickRow(msgList(b, 3), "书的主人发布了召回,请尽快归还");
        return nextStarted(b);
    }

    /** 打开借阅记录的第page页, 点含有text的行进入详情, 点其中的view, 返回详情页 */
    static BorrowSpecificsActivity detail(int page, String text, int view) throws Exception {
        BorrowsActivity a = Robolectric.buildActivity(BorrowsActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.vp_borrow_msg)).setCurrentItem(page);
        clickRow(msgList(a, page), text);
        ActivityController<BorrowSpecificsActivity> c = Robolectric.buildActivity(BorrowSpecificsActivity.class, nextStarted(a)).setup();
        // Every caller uses a request whose detail shows 呐喊. Another title would never satisfy
        // this wait.
        shows(c.get(), "呐喊");
        c.get().findViewById(view).performClick();
        return c.get();
    }

    /** 打开用户(北京大学)的可借阅书籍, 返回含有书名的那一行的借阅按钮 */
    static View borrowButton(String userToken, String title) throws Exception {
        // Builds the list directly from userId and school 北京大学, skipping the schoolmate search.
        CanBorrowActivity a = Robolectric.buildActivity(CanBorrowActivity.class, new Intent()
                .putExtra("userId", "" + user(userToken).getInt("id")).putExtra("school", "北京大学")).setup().get();
        return await(() -> lvRow((ListView) a.findViewById(R.id.lv_can_borrow_list), title)).findViewById(R.id.tv_borrow);
    }

    /** 个人书借给借书人: 借书人请求, 主人同意, 借书人收到 */
    static void lend(String ownerToken, String meToken, int copy) throws Exception {
        String id = new JSONObject(call("POST", "/stp/exchange/personal", meToken, "{\"bookId\":" + copy + ",\"userFrom\":"
                + user(ownerToken).getInt("id") + ",\"message\":\"借我\"}")).getString("obj");
        // Status 1 is set by the owner and then status 2 by the borrower, in that order.
        call("PUT", "/stp/exchange/personal/" + id + "/1", ownerToken, "{}");
        call("PUT", "/stp/exchange/personal/" + id + "/2", meToken, "{}");
    }

    /** 上传一本个人书(可借阅), 返回其id */
    static int personal(String token, String isbn) throws Exception {
        // The trailing 1 is part of the upload path; the new copy's id is read from obj.id.
        return new JSONObject(call("POST", "/stp/book/personal/" + isbn + "/1", token, "{}")).getJSONObject("obj").getInt("id");
    }

    /** 文字消息的内容 */
    static String text(EMMessage m) {
        // Casts the body to TextMessageBody, so it only suits text messages.
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    /** 点ListView里(已显示的)含有这段文字的那一行 */
    static void clickRowNow(ListView lv, String text) {
        View row = lvRow(lv, text);
        // Unlike clickRow, this does not wait, so the row must already be laid out.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
    }

    /** 点ListView里含有这段文字的那一行 */
    static void clickRow(ListView lv, String text) throws Exception {
        // Waits until a row containing the text is laid out, then clicks it through the list so
        // its item listener runs.
        View row = await(() -> lvRow(lv, text));
        lv.performItemClick(row, lv.getPositionForView(row), 0);
    }

    private static ListView noteList(RequestNoteActivity a, int page) throws Exception {
        // Returns null until the fragment at that index exists, so await can poll it.
        return await(() -> a.getSupportFragmentManager().getFragments().size() > page
                ? (ListView) a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.lm_lv_list) : null);
    }

    private static ListView msgList(BorrowsActivity a, int page) {
        // Does not wait: the fragment at that index must already exist.
        return (ListView) a.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.lv_borrow_msg);
    }

    /** ListView(排布出来后)里含有这段文字的那一行 */
    private static View lvRow(ListView lv, String text) {
        // Measuring and laying out at exactly 1080×5000 makes the ListView create its row views
        // without a window. Only rows that fit in that height become children.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 5000);
        // Returns the first child whose joined texts contain the text, or null.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        return null;
    }

    private static RecyclerView list(QuickBookActivity a, int page) {
        // Null until the page fragment exists and its RecyclerView has a child, so await keeps
        // polling.
        View v = a.getSupportFragmentManager().getFragments().size() > page ? a.getSupportFragmentManager().getFragments().get(page).getView() : null;
        RecyclerView rv = v == null ? null : (RecyclerView) v.findViewById(R.id.rv_list);
        return rv != null && rv.getChildCount() > 0 ? rv : null;
    }

    /** 注册一个用户并认证借阅证(密码123456), 返回{手机号, token} */
    static String[] reader(String cid, String code) throws Exception {
        String mobile = newMobile(), token = register(mobile, "secret");
        // Certifies the card with the given cid and student code, then returns the mobile for
        // login and the token for API calls.
        call("PUT", "/stp/user/auth_student", token, "{\"cid\":\"" + cid + "\",\"studentCode\":\"" + code + "\",\"codePwd\":\"123456\"}");
        return new String[]{mobile, token};
    }

    /** 替身服务器某张表的最后一条记录 */
    static JSONObject last(String table) throws Exception {
        List<com.google.gson.JsonObject> l = server.table(table);
        // The newest record is the last in the table, converted to org.json through its string
        // form. An empty table throws.
        return new JSONObject(l.get(l.size() - 1).toString());
    }

    /** 替身服务器表里字段key为value的记录 */
    static JSONObject find(String table, String key, String value) throws Exception {
        // getAsString turns numeric fields into decimal text, so ids given as "" + copy match.
        // Returns the first match, or null if none.
        for (com.google.gson.JsonObject x : server.table(table)) if (x.has(key) && value.equals(x.get(key).getAsString())) return new JSONObject(x.toString());
        return null;
    }

    /** 等到页面上出现文字text */
    static void shows(Activity a, String text) throws Exception {
        // Polls the whole content view's texts until they contain the text.
        await(() -> texts(a.findViewById(android.R.id.content)).contains(text) ? true : null);
    }

    /** 用户资料(含聊天用户名uname) */
    static JSONObject user(String token) throws Exception {
        // Fetches the profile for the token and returns its obj, which holds id, uname and
        // nickname.
        return new JSONObject(call("GET", "/stp/user", token, null)).getJSONObject("obj");
    }
}
