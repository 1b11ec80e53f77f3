/*
 * Tests the discovery, search and book-detail flows end to end. Each test sets up users, books,
 * loans and comments directly on the server with call(), logs in, then drives screens and checks
 * both what they show and what the server stored. Fixture helpers at the bottom register students
 * or card-verified users. They keep the most recent token in the static field token, and that
 * shared field decides whose id a later userId(token) reads. Screen helpers open detail, holder,
 * library and scanner pages and wait for their lists to fill. listRow and rowWith then find a row
 * by its text.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.dialog.WaitDialog;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.BookDetailActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BookSharedActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.book.CommentActivity;
import com.syrania.exbook.ui.book.GuessLikeCataActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.book.LibraryCatalogActivity;
import com.syrania.exbook.ui.book.ReaderInfoActivity;
import com.syrania.exbook.ui.book.SharedActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.ui.find.GuessLikeActivity;
import com.syrania.exbook.ui.find.QuickBookActivity;
import com.syrania.exbook.ui.find.ReadHotActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.find.SearchActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.ui.register.LoginActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.ui.shareBook.ShareBookActivity;
import com.syrania.exbook.ui.shareBook.ShareScanAvtivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.zxing.qrcode.core.QRCodeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B: 发现、搜索与书籍详情 */
public class BookJobsTest extends JobTest {

    /** B1: 发现页 → 广告条、合并的可借书列表(图书馆的和个人的)、推荐用户, 点开书和各入口 */
    @Test
    public void discoveryFeed() throws Exception {
        // holder() runs first, so the card user and its library loans exist and can appear in the
        // feed.
        holder();
        String owner = register(newMobile(), "secret");
        call("PUT", "/stp/user", owner, "{\"nickname\":\"蒋十一\"}");
        // The personal copy is created with the owner's token. Its id is what the feed row must
        // pass on to the detail page.
        int pb = obj(call("POST", "/stp/book/personal/9787544270878/1", owner, "{}")).getInt("id");
        ContentActivity main = login(student("101", "北京大学"), "secret");
        View find = main.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView feed = (RecyclerView) find.findViewById(R.id.lv_find_looking);
        // Waits for the feed row that shows the owner's nickname. The texts of that row start with
        // title, author and owner.
        View mine = await(() -> rowWith(feed, "蒋十一"));
        assertTrue(texts(mine).startsWith("解忧杂货店|东野圭吾|蒋十一|"));
        mine.performClick();
        Intent next = started(main, BookInfoActivity.class);
        // A personal copy opens BookInfoActivity with type 228 and its id as a string extra, the
        // same form that personal() uses.
        assertEquals(228, next.getIntExtra("book_info_type", 0));
        assertEquals("" + pb, next.getStringExtra("bookId"));
        // rows(feed) gives the feed's data. The first entry of type 0 is a library copy, and its
        // view is found at lib + 1, one past its data index, because the feed has one row in front
        // of its data rows.
        List<SearchBookBean.Borrowlog> logs = rows(feed);
        int lib = 0;
        while (logs.get(lib).getType() != 0) lib++;
        View libRow = row(feed, lib + 1);
        assertTrue(texts(libRow).contains(logs.get(lib).getBook().getTitle() + "|"));
        libRow.performClick();
        // The library row opens the library detail page and passes the barcode as bookId.
        assertEquals(logs.get(lib).getBarcode(), started(main, LibraryBookDetailActivity.class).getStringExtra("bookId"));

        // The banner view's first child holds the banner pages. The test waits until one is added;
        // clicking it opens a web page whose url ends with the welcome page path.
        ViewGroup banner = (ViewGroup) ((ViewGroup) find.findViewById(R.id.pager_banner)).getChildAt(0);
        await(() -> banner.getChildCount() > 0 ? true : null);
        banner.getChildAt(0).performClick();
        assertTrue(started(main, WebActivity.class).getStringExtra("url").endsWith("/files/pages/welcome.html"));
        RecyclerView users = (RecyclerView) find.findViewById(R.id.rv_user);
        await(() -> rowWith(users, "书友会")).performClick();
        // The recommended-user row, matched by its text, opens that user's zone with userId 2.
        assertEquals(2, started(main, UserZoneActivity.class).getIntExtra("userId", 0));
        // tiles and screens are parallel arrays: clicking tiles[i] must start screens[i], so both
        // arrays need the same length and order.
        int[] tiles = {R.id.lly_shu_jia, R.id.lly_read_hot, R.id.lly_book_demand, R.id.lly_you_like, R.id.lly_search};
        Class<?>[] screens = {BookShelfActivity.class, ShareBookActivity.class, QuickBookActivity.class, LuckActivity.class, SearchActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            find.findViewById(tiles[i]).performClick();
            started(main, screens[i]);
        }
        // The scanner icon opens a choice dialog. Its scan-to-pass entry starts ScanAvtivity with
        // type 101, the same type that scanner() passes.
        find.findViewById(R.id.iv_scanner).performClick();
        clickDialog("扫码传书");
        assertEquals(101, started(main, ScanAvtivity.class).getIntExtra("type", 0));
        // The more link hides the discovery fragment, fragment 0, instead of removing it.
        find.findViewById(R.id.tv_more).performClick();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
    }

    /** B2: 搜索书名 → 结果(并记入历史) → 点开书; 输入8位共享码 → 打开这本共享书 */
    @Test
    public void searchBooks() throws Exception {
        String owner = register(newMobile(), "secret");
        JSONObject pb = obj(call("POST", "/stp/book/personal/9787302423287/1", owner, "{}"));
        login(student("101", "北京大学"), "secret");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText key = (EditText) s.findViewById(R.id.et_search_keyword);
        key.setText("三体");
        // The search runs from the keyboard's search action, not from a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lv = ((PullToRefreshListView) s.findViewById(R.id.lv_search_result)).getRefreshableView();
        // The result row is searched in the real ListView inside the pull-to-refresh view.
        // Clicking its book area opens BookInfoActivity with type 229 and the ISBN.
        await(() -> listRow(lv, "三体")).findViewById(R.id.rly_book_info).performClick();
        Intent next = started(s, BookInfoActivity.class);
        assertEquals(229, next.getIntExtra("book_info_type", 0));
        assertEquals("9787536692930", next.getStringExtra("bookId"));
        // The search history in key_word stores the keyword followed by a comma.
        assertEquals("三体,", SharedPrefs.getValue(s, "key_word", ""));

        // Typing the share code the server returned for the copy opens BookSharedActivity for that
        // copy instead of a list of results.
        key.setText(pb.getString("code"));
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next = started(s, BookSharedActivity.class);
        assertEquals(pb.getInt("id"), next.getIntExtra("bookId", 0));
    }

    /** B3: 按ISBN看书 → 书名、评分、简介、持有人、书评; 馆藏、持有人列表、写书评、收藏、发布借入需求 */
    @Test
    public void bookByIsbn() throws Exception {
        // holder() writes a review, so one exists before the page loads.
        call("POST", "/stp/comment", holder(), "{\"bookId\":\"9787536692930\",\"content\":\"黑暗森林\",\"score\":8}");
        JSONObject book = obj(call("GET", "/stp/book/9787536692930", null, null));
        login(student("101", "北京大学"), "secret");
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, new Intent()
                .putExtra("bookId", "9787536692930").putExtra("book_info_type", 229)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_comment_result);
        // Waits for both the new review and the holders entry. The first list row is the header
        // with title, author, score and rating count.
        await(() -> listRow(lv, "黑暗森林") != null && texts(lv).contains("向他们发起借阅") ? true : null);
        String head = texts(lv.getChildAt(0));
        assertTrue(head, head.startsWith("三体|作者: 刘慈欣|" + new DecimalFormat("0.0").format(book.getDouble("score")) + "分|共"
                + book.getInt("commnetnum") + "次评分|"));
        assertTrue(head, head.contains("简介:  文化大革命") && head.contains("向他们发起借阅"));

        a.findViewById(R.id.tv_look_opac).performClick();
        // The catalogue link passes holdingId 1 for this ISBN.
        assertEquals("1", started(a, LibraryCatalogActivity.class).getStringExtra("holdingId"));
        a.findViewById(R.id.lly_borrow_for_friend).performClick();
        assertTrue(started(a, ReaderInfoActivity.class).getParcelableArrayListExtra("data").size() > 0);
        a.findViewById(R.id.iv_to_comment).performClick();
        assertEquals("9787536692930", started(a, CommentActivity.class).getStringExtra("bookId"));
        // The shelf button opens a choice dialog each time. The first choice favourites the book.
        // The second posts a borrowing demand, which needs one more confirmation and then opens
        // SharedActivity with type 1.
        a.findViewById(R.id.tv_add_shelf).performClick();
        assertEquals("收藏书籍成功", nextToast(() -> clickDialog("加入收藏")));
        a.findViewById(R.id.tv_add_shelf).performClick();
        clickDialog("发布借入需求");
        clickDialog("确定");
        assertEquals(1, started(a, SharedActivity.class).getIntExtra("type", 0));
        // token here belongs to the student who logged in above, not to holder(). Both the
        // collects row and the requirements row must carry that user's id, and the matched JSON
        // text follows the server's field order.
        int me = userId(token);
        assertTrue(server.table("collects").toString().contains("\"userId\":" + me + ",\"bookId\":\"9787536692930\""));
        assertTrue(server.table("requirements").toString().contains("\"userId\":" + me + ",\"type\":1,\"isbn\":\"9787536692930\""));

        BookInfoActivity unknown = Robolectric.buildActivity(BookInfoActivity.class, new Intent() // 查不到的书: 点馆藏不崩
                .putExtra("bookId", "9780000000001").putExtra("book_info_type", 229)).setup().get();
        settle();
        unknown.findViewById(R.id.tv_look_opac).performClick();
        // For an ISBN the server does not know, clicking the catalogue link starts nothing.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** B3: 看别人的一本个人藏书 → 持有人、借阅天数 → 发起借阅 → 服务器记下请求, 打开与持有人的聊天 */
    @Test
    public void borrowPersonalCopy() throws Exception {
        student("101", "北京大学");
        // owner keeps the first student's token, because the student() call inside login() below
        // overwrites token with the borrower's.
        String owner = token;
        call("PUT", "/stp/user", owner, "{\"nickname\":\"孙八\"}");
        int bookId = obj(call("POST", "/stp/book/personal/9787208061644/1", owner, "{}")).getInt("id");
        login(student("101", "北京大学"), "secret");
        BookInfoActivity a = personal(bookId, false);
        assertEquals("孙八", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        // A copy that was just posted shows 0 days read.
        assertEquals("已阅读0天", ((TextView) a.findViewById(R.id.tv_borrow_time)).getText().toString());
        a.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        Intent chat = started(a, ChatActivity.class);
        // The chat opens with the owner's uname, looked up on the server by id. The exchange row
        // must link the borrower as sender, the owner as receiver and the copy as bindId.
        assertEquals(obj(call("GET", "/stp/user/" + userId(owner), null, null)).getString("uname"), chat.getStringExtra("uname"));
        assertTrue(server.table("exchanges").toString().contains("\"sender\":" + userId(token) + ",\"receiver\":" + userId(owner)
                + ",\"bindId\":" + bookId + ","));
    }

    /** B3: 主人看自己的书 → 漂流书的共享码二维码(与服务器的共享码相同); 设为不可借阅; 借出的书发起召回 */
    @Test
    public void ownCopyActions() throws Exception {
        String owner = student("101", "北京大学");
        String o = token;
        // The drift copy is posted with /0 and the other two with /1. Its share code is what the
        // QR dialog must show.
        JSONObject drift = obj(call("POST", "/stp/book/personal/9787544253994/0", o, "{}"));
        int free = obj(call("POST", "/stp/book/personal/9787020002207/1", o, "{}")).getInt("id");
        int lent = obj(call("POST", "/stp/book/personal/9787506365437/1", o, "{}")).getInt("id");
        // The third copy goes through lend() to a fresh user, so it is out on loan when the owner
        // views it.
        lend(lent, o, register(newMobile(), "secret"));
        login(owner, "secret");

        BookInfoActivity a = personal(drift.getInt("id"), true);
        a.findViewById(R.id.tv_add_shelf).performClick();
        clickDialog("共享二维码");
        View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("共享编码:" + drift.getString("code"), ((TextView) qr.findViewById(R.id.tv_code)).getText().toString());

        a = personal(free, true);
        a.findViewById(R.id.tv_label).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The second entry of the status sheet sets status 2 on the server.
        assertEquals("设置成功", nextToast(() -> sheet.findViewById(R.id.lly_status_2).performClick()));
        assertEquals(2, obj(call("GET", "/stp/book/personal/" + free, null, null)).getJSONObject("Base").getInt("status"));

        BookInfoActivity c = personal(lent, false);
        // On a lent copy the action button reads recall, split over two lines. Clicking it sets
        // status 3 on the server.
        assertEquals("发起\n召回", ((TextView) c.findViewById(R.id.tv_send_borrow)).getText().toString());
        assertEquals("发起召回成功", nextToast(() -> c.findViewById(R.id.tv_send_borrow).performClick()));
        assertEquals(3, obj(call("GET", "/stp/book/personal/" + lent, null, null)).getJSONObject("Base").getInt("status"));
    }

    /** B4: 扫码(类型101): ISBN、图书馆条码、bookId二维码、共享码各开其页(书页没有图书馆书的底栏; 没人借着的条码: 暂无数据, 没有底栏和菜单);
     *  面对面二维码 → 确认借走 → 书转到自己的借阅证下 */
    @Test
    public void scanCodes() throws Exception {
        String o = register(newMobile(), "secret");
        JSONObject drift = obj(call("POST", "/stp/book/personal/9787544253994/0", o, "{}"));
        // face is the face-to-face code that holder() asks for on barcode A0010006. It goes into
        // the QR text further down.
        String face = new JSONObject(call("GET", "/stp/exchange/face2face/A0010006", holder(), null)).getString("obj");
        login(borrower(), "secret");
        // Each scan() feeds one decoded Result to the scanner and checks which page starts. An
        // EAN-13 ISBN opens BookInfoActivity with type 229, and a CODE_128 barcode opens the
        // library detail page.
        Intent next = scan(ScanAvtivity.class, "9787536692930", BarcodeFormat.EAN_13, BookInfoActivity.class);
        assertEquals(229, next.getIntExtra("book_info_type", 0));
        assertEquals("9787536692930", next.getStringExtra("bookId"));
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, next).setup().get();
        await(() -> texts(info.getWindow().getDecorView()).contains("三体|") ? true : null);
        // A page reached by ISBN must not show the library catalogue text.
        assertFalse(texts(info.getWindow().getDecorView()).contains("目录查询"));
        next = scan(ScanAvtivity.class, "A0010002", BarcodeFormat.CODE_128, LibraryBookDetailActivity.class);
        assertEquals("A0010002", next.getStringExtra("bookId"));
        LibraryBookDetailActivity none = Robolectric.buildActivity(LibraryBookDetailActivity.class,
                scan(ScanAvtivity.class, "A0010001", BarcodeFormat.CODE_128, LibraryBookDetailActivity.class)).setup().get();
        // For a barcode that nobody has borrowed, the page shows no data, has no catalogue text
        // and hides the shelf menu.
        await(() -> texts(none.getWindow().getDecorView()).contains("暂无数据|") ? true : null);
        assertFalse(texts(none.getWindow().getDecorView()).contains("目录查询"));
        assertEquals(View.GONE, none.findViewById(R.id.tv_add_shelf).getVisibility());
        // A QR text with the bookId: prefix opens the personal copy with type 228.
        next = scan(ScanAvtivity.class, "bookId:" + drift.getInt("id"), BarcodeFormat.QR_CODE, BookInfoActivity.class);
        assertEquals(228, next.getIntExtra("book_info_type", 0));
        assertEquals("" + drift.getInt("id"), next.getStringExtra("bookId"));
        // Both scanner screens accept the share code and open BookSharedActivity for the copy's
        // id.
        for (Class<? extends BaseActivity> c : Arrays.asList(ScanAvtivity.class, ShareScanAvtivity.class)) {
            next = scan(c, drift.getString("code"), BarcodeFormat.QR_CODE, BookSharedActivity.class);
            assertEquals(drift.getInt("id"), next.getIntExtra("bookId", 0));
        }

        ScanAvtivity s = scanner(ScanAvtivity.class);
        // The face-to-face QR text is faceToface:, the code, three pipes and a title. Confirming
        // borrows the book, the success dialog is awaited and dismissed, the scanner finishes, and
        // the loan row carries the borrower's card.
        s.onScanResult(new Result("faceToface:" + face + "|||解忧杂货店", null, null, BarcodeFormat.QR_CODE));
        clickDialog("确认借走");
        await(() -> viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "借书成功"));
        clickDialog("我知道了");
        assertTrue(s.isFinishing());
        assertTrue(server.table("loans").toString().contains("\"barcode\":\"A0010006\",\"cid\":\"101\",\"studentCode\":\"1701219002\""));
    }

    /** B5: 图书馆书详情 → 持有人、到期日; 发起借阅 → 服务器记下请求, 打开与持有人的聊天; 已到期的书不可借 */
    @Test
    public void libraryCopy() throws Exception {
        holder();
        login(borrower(), "secret");
        LibraryBookDetailActivity a = library("A0010002");
        assertTrue(texts(a.getWindow().getDecorView()).endsWith("目录查询|"));
        // The row must show the date 10 days from now (10 × 86,400,000 ms), formatted yyyy-MM-dd.
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        assertTrue(texts(a.findViewById(R.id.lly_borrower_info)).startsWith("赵六|北京大学|" + due + " 到期|"));
        a.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        assertEquals("赵六", started(a, ChatActivity.class).getStringExtra("nickName"));
        assertEquals("发起借阅请求成功", toast());
        // String concatenation runs left to right, so userId(token) reads the borrower's token
        // before holder() reassigns token to the holder's.
        assertTrue(server.table("exchanges").toString().contains("\"msgtype\":2,\"sender\":" + userId(token) + ",\"receiver\":" + userId(holder())
                + ",\"barcode\":\"A0010002\""));

        // A barcode whose loan has expired shows that it is due, and its borrow button is
        // disabled.
        a = library("A0010004");
        TextView send = (TextView) a.findViewById(R.id.tv_send_borrow);
        assertEquals("该书已到期", ((TextView) a.findViewById(R.id.tv_borrow_time)).getText().toString());
        assertEquals("不可\n借阅", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    /** B6: 凭共享码打开漂流书 → 书与分享人 → 确认借入 → 书到了自己手上 */
    @Test
    public void borrowSharedBook() throws Exception {
        // The sharer is a student of another school with a nickname. The copy is posted with /0
        // and then opened by its id and share code.
        student("201", "中山大学");
        call("PUT", "/stp/user", token, "{\"nickname\":\"周九\"}");
        JSONObject pb = obj(call("POST", "/stp/book/personal/9787111213826/0", token, "{}"));
        login(student("101", "北京大学"), "secret");
        BookSharedActivity a = Robolectric.buildActivity(BookSharedActivity.class, new Intent()
                .putExtra("bookId", pb.getInt("id")).putExtra("bookCode", pb.getString("code"))).setup().get();
        // Waits for the sharer's name to load. Confirming then shows a toast and finishes the
        // page, and the server lists the logged-in student as BorrowUser.
        await(() -> ((TextView) a.findViewById(R.id.tv_u_name)).getText().length() > 0 ? true : null);
        assertEquals("Java编程思想(第4版)", ((TextView) a.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("周九|中山大学|", texts(a.findViewById(R.id.lly_borrow_for_friend)));
        assertEquals("借书成功", nextToast(() -> a.findViewById(R.id.tv_confirm).performClick()));
        assertTrue(a.isFinishing());
        JSONObject base = obj(call("GET", "/stp/book/personal/" + pb.getInt("id"), null, null));
        assertEquals(userId(token), base.getJSONObject("BorrowUser").getInt("id"));
    }

    /** B7: 书籍详情 → 写书评(3.5星) → 服务器记下7分的书评 → 回到详情, 新书评显示出来 */
    @Test
    public void rateAndComment() throws Exception {
        login(student("101", "北京大学"), "secret");
        BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class, new Intent()
                .putExtra("bookId", "9787302423287").putExtra("book_info_type", 229)).setup().get();
        await(() -> texts(book.findViewById(R.id.lv_comment_result)).contains("向他们发起借阅") ? true : null);
        book.findViewById(R.id.iv_to_comment).performClick();
        // The comment page was started for a result and is built from that Intent. Its result is
        // fed back to the detail page with receiveResult, and after that the new review must
        // appear in the list.
        ShadowActivity.IntentForResult sent = shadowOf(book).getNextStartedActivityForResult();
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, sent.intent).setup().get();
        ((RatingBar) c.findViewById(R.id.comment_rating_bar)).setRating(3.5f);
        ((EditText) c.findViewById(R.id.tv_comment)).setText("西瓜书, 公式推导很清楚");
        assertEquals("点评成功", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // 3.5 stars are stored as score 7.0, twice the star rating, in the comments row.
        assertTrue(server.table("comments").toString().contains("\"bookId\":\"9787302423287\",\"userid\":" + userId(token)
                + ",\"content\":\"西瓜书, 公式推导很清楚\",\"score\":7.0"));
        shadowOf(book).receiveResult(sent.intent, Activity.RESULT_OK, null);
        await(() -> listRow((ListView) book.findViewById(R.id.lv_comment_result), "西瓜书, 公式推导很清楚"));
    }

    /** B8: 馆藏 → 藏书数、索书号, 每本的条码、状态(在馆/借出)、馆藏地、分馆 */
    @Test
    public void libraryHoldings() throws Exception {
        holder();
        login(student("101", "北京大学"), "secret");
        LibraryCatalogActivity a = Robolectric.buildActivity(LibraryCatalogActivity.class, new Intent().putExtra("holdingId", "1")).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        String row = texts(await(() -> listRow(lv, "A0010002")));
        // The row for the loaned barcode shows its branch, its room and a lent-out status.
        assertTrue(row, row.contains("A0010002|分馆|中文图书借阅室|借出|"));
        int copies = 0;
        // The expected total counts the server's copies with this ISBN, so it follows whatever
        // copies the server holds.
        for (Object c : server.table("copies")) if (c.toString().contains("\"isbn\":\"9787536692930\"")) copies++;
        assertEquals("共有藏书: " + copies + "本", ((TextView) a.findViewById(R.id.tv_book_num)).getText().toString());
        assertEquals("I247.55/L726", ((TextView) a.findViewById(R.id.tv_code)).getText().toString());
    }

    /** B9: 传书足迹 → 书的信息、"共N人借过"和经手的人; 个人书(主人传给了下一位)和图书馆书(面对面传了一手) */
    @Test
    public void passAlongTrail() throws Exception {
        student("101", "北京大学");
        call("PUT", "/stp/user", token, "{\"nickname\":\"吴十\"}");
        JSONObject pb = obj(call("POST", "/stp/book/personal/9787536692930/0", token, "{}"));
        String face = new JSONObject(call("GET", "/stp/exchange/face2face/A0010007", holder(), null)).getString("obj");
        login(borrower(), "secret");
        // The borrower takes the drift copy by its share code and the library book by the
        // face-to-face code, which gives each trail two people.
        call("POST", "/stp/exchange/personal/code", token, "{\"code\":\"" + pb.getString("code") + "\"}");
        call("POST", "/stp/exchange/face2face", token, "{\"code\":\"" + face + "\"}");

        // The personal trail is opened by the copy's id passed as bookCode with type 228. The
        // library trail below is opened by barcode alone.
        BorrowNoteActivity a = Robolectric.buildActivity(BorrowNoteActivity.class, new Intent()
                .putExtra("bookCode", "" + pb.getInt("id")).putExtra("book_info_type", 228)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_borraw_note);
        await(() -> listRow(lv, "钱七") != null && texts(lv).startsWith("三体|作者: 刘慈欣|") ? true : null);
        assertTrue(texts(lv).contains("共2人借过|") && listRow(lv, "吴十") != null);

        a = Robolectric.buildActivity(BorrowNoteActivity.class, new Intent().putExtra("bookCode", "A0010007")).setup().get();
        ListView lib = (ListView) a.findViewById(R.id.lv_borraw_note);
        await(() -> listRow(lib, "钱七") != null && texts(lib).startsWith("百年孤独|作者: 加西亚·马尔克斯|") ? true : null);
        assertTrue(texts(lib).contains("共2人借过|") && listRow(lib, "赵六") != null);
    }

    /** B10: 书的当前持有人 → 向图书馆书的持有人借、向个人书的持有人借(各开聊天, 服务器记下请求); 书的主人召回借出的书 */
    @Test
    public void holdersBorrowAndRecall() throws Exception {
        holder();
        String owner = student("101", "北京大学");
        // x keeps the owner's token, because the next student() call replaces token with the
        // future borrower's.
        String x = token;
        int pb = obj(call("POST", "/stp/book/personal/9787536692930/1", x, "{}")).getInt("id");
        student("101", "北京大学");
        call("PUT", "/stp/user", token, "{\"nickname\":\"陈六\"}");
        lend(pb, x, token);
        // y is the borrower of the owner's copy. It is read before login() replaces token again.
        int y = userId(token);
        login(cardUser("1701219003", "郑十"), "secret");
        ReaderInfoActivity r = holders("9787536692930");
        ListView lv = (ListView) r.findViewById(R.id.lv_book_borrower);
        listRow(lv, "赵六").findViewById(R.id.tv_borrow).performClick();
        clickDialog("确定");
        assertEquals("赵六", started(r, ChatActivity.class).getStringExtra("nickName"));
        assertEquals("发起借阅请求成功", toast());
        listRow(lv, "陈六").findViewById(R.id.tv_borrow).performClick();
        clickDialog("确定");
        assertEquals("陈六", started(r, ChatActivity.class).getStringExtra("nickName"));
        String ex = server.table("exchanges").toString();
        // me is read before the next assertion, because holder() inside it reassigns token.
        int me = userId(token);
        assertTrue(ex.contains("\"msgtype\":2,\"sender\":" + me + ",\"receiver\":" + userId(holder()) + ",\"barcode\":\"A0010002\""));
        assertTrue(ex.contains("\"sender\":" + me + ",\"receiver\":" + y + ",\"bindId\":" + pb + ","));

        login(owner, "secret");
        ReaderInfoActivity o = holders("9787536692930");
        View row = listRow((ListView) o.findViewById(R.id.lv_book_borrower), "陈六");
        // The owner sees recall instead of borrow on the borrower's row. Confirming sets status 3
        // on the server.
        assertEquals("召回", ((TextView) row.findViewById(R.id.tv_borrow)).getText().toString());
        row.findViewById(R.id.tv_borrow).performClick();
        assertEquals("发起召回成功", nextToast(() -> clickDialog("确定")));
        assertEquals(3, obj(call("GET", "/stp/book/personal/" + pb, null, null)).getJSONObject("Base").getInt("status"));
    }

    /** B11: 书目详情 → 书名、评分、简介 → 加入收藏(服务器记下); 再收藏一次 → 服务器的"已收藏过该书" */
    @Test
    public void catalogueBookFavourite() throws Exception {
        login(student("101", "北京大学"), "secret");
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("bookId", "9787506365437")).setup().get();
        View add = a.findViewById(R.id.tv_add_shelf);
        String head = texts(await(() -> listRow((ListView) a.findViewById(R.id.lv_comment_result), "活着|")));
        assertTrue(head, head.startsWith("活着|作者: 余华|"));
        assertTrue(head, head.contains("简介:  讲述了农村人福贵悲惨的人生遭遇。"));
        // The first click favourites the book. A second click on the same book gets the server's
        // refusal as a toast.
        assertEquals("收藏书籍成功", nextToast(add::performClick));
        assertTrue(server.table("collects").toString().contains("\"userId\":" + userId(token) + ",\"bookId\":\"9787506365437\""));
        assertEquals("已收藏过该书", nextToast(add::performClick));
    }

    /** B12: 猜你喜欢 → 每类一页(书名、作者、评分), 点封面看书目详情; "查看全部" → 这类的书单 → 点一本看详情 */
    @Test
    public void guessYouLike() throws Exception {
        login(student("101", "北京大学"), "secret");
        GuessLikeActivity g = Robolectric.buildActivity(GuessLikeActivity.class).setup().get();
        ViewPager pager = (ViewPager) g.findViewById(R.id.viewpager);
        // The lambda waits for both an adapter and a created page. There is one page per category,
        // three here.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0 ? true : null);
        assertEquals(3, pager.getAdapter().getCount());
        View page = g.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("三体", ((TextView) page.findViewById(R.id.tv_book_name)).getText().toString());
        ViewPager gallery = (ViewPager) page.findViewById(R.id.gallerView);
        // The first page's first gallery cover opens the catalogue detail for its ISBN, and the
        // look-all button opens that category's list.
        gallery.getChildAt(0).findViewById(R.id.iv_book_cover).performClick();
        assertEquals("9787536692930", started(g, BookDetailActivity.class).getStringExtra("bookId"));
        page.findViewById(R.id.btn_look_all).performClick();
        Intent all = started(g, GuessLikeCataActivity.class);
        assertEquals("科幻", all.getStringExtra("title"));

        GuessLikeCataActivity c = Robolectric.buildActivity(GuessLikeCataActivity.class, all).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.find_lv);
        View row = await(() -> listRow(lv, "解忧杂货店"));
        // Takes the first pipe-separated text of each of the two rows, so both books must be
        // listed.
        assertEquals("三体|解忧杂货店|", texts(listRow(lv, "三体")).split("\\|")[0] + "|" + texts(row).split("\\|")[0] + "|");
        // performItemClick gets the row's position among the visible children.
        lv.performItemClick(row, lv.indexOfChild(row), 0);
        assertEquals("9787544270878", started(c, BookDetailActivity.class).getStringExtra("bookId"));
    }

    /** B13: 读书热度 → 地图上每校一个标记, 本校的热度与排名; 点标记看该校; 学校排行 → 点一行, 地图转到该校 */
    @Test
    public void readingHeatMap() throws Exception {
        login(student("201", "中山大学"), "secret");
        // The rank list fetched from the server is the reference for the hint texts, the number of
        // markers and the rank rows.
        JSONArray rank = new JSONObject(call("GET", "/stp/basedata/college/read_rank", null, null)).getJSONArray("obj");
        ReadHotActivity a = Robolectric.buildActivity(ReadHotActivity.class).setup().get();
        TextView name = (TextView) a.findViewById(R.id.tv_school_name);
        await(() -> "中山大学".equals(name.getText().toString()) ? true : null);
        for (int i = 0; i < rank.length(); i++) {
            JSONObject c = rank.getJSONObject(i);
            if (c.getString("collegename").equals("中山大学")) {
                // Casting to float makes the expected text use Float's decimal form rather than
                // Double's.
                assertEquals("热度值:" + (float) c.getDouble("hot") + "℃", ((TextView) a.findViewById(R.id.tv_hot)).getText().toString());
                assertEquals("排名:" + c.getInt("rank"), ((TextView) a.findViewById(R.id.tv_rank)).getText().toString());
            }
        }
        MapView mapView = (MapView) ((ViewGroup) a.findViewById(R.id.rly_map)).getChildAt(0);
        List<Marker> markers = await(() -> mapView.getMap().getMarkers().isEmpty() ? null : mapView.getMap().getMarkers());
        assertEquals(rank.length(), markers.size());
        // Clicking marker 1 switches the school name and the map's info text to that school, with
        // three spaces before the heat label.
        mapView.getMap().clickMarker(markers.get(1));
        assertEquals(rank.getJSONObject(1).getString("collegename"), name.getText().toString());
        assertTrue(texts(mapView).startsWith(rank.getJSONObject(1).getString("collegename") + "   热度:"));

        // Opening the ranking and clicking its first row moves the map to that school and removes
        // the list, so findViewById then returns null.
        a.findViewById(R.id.lly_paimin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) a.findViewById(R.id.lv_school_rank);
        View first = listRow(lv, "1." + rank.getJSONObject(0).getString("collegename"));
        lv.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rank.getJSONObject(0).getString("collegename"), name.getText().toString());
        assertEquals(null, a.findViewById(R.id.lv_school_rank));
    }

    /** B2 规则: 空关键字; "本校"要学校已开通(否则提示), 开通时搜本校借阅中的书; "个人"搜个人书籍; 搜不到时的空页 */
    @Test
    public void searchScopes() throws Exception {
        holder();
        call("POST", "/stp/book/personal/9787208061644/1", register(newMobile(), "secret"), "{}");
        login(student("202", "华南理工大学"), "secret");
        SearchActivity s = search();
        EditText key = (EditText) s.findViewById(R.id.et_search_keyword);
        // An empty keyword is refused with a toast before any scope is chosen.
        assertEquals("您还没有输入任何内容喔", nextToast(() -> key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
        key.setText("活着");
        scope(s, 1);
        // For this student's school the school scope is not enabled, so it shows the hint instead
        // of results.
        assertEquals("您所在学校未开通超传服务,无法使用该功能", ((TextView) s.findViewById(R.id.tv_fail_hint)).getText().toString());

        login(student("101", "北京大学"), "secret");
        SearchActivity t = search();
        EditText k = (EditText) t.findViewById(R.id.et_search_keyword);
        ListView lv = ((PullToRefreshListView) t.findViewById(R.id.lv_search_result)).getRefreshableView();
        k.setText("活着");
        scope(t, 1);
        await(() -> listRow(lv, "活着|作者: 余华|"));
        k.setText("追风筝");
        // Scope 2 searches personal books and finds the copy posted at the top of the test.
        scope(t, 2);
        await(() -> listRow(lv, "追风筝的人|"));
        k.setText("没有这本书");
        k.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match shows the empty page text.
        await(() -> viewWithText(t.getWindow().getDecorView(), "未搜索到任何内容"));
    }

    /** 打开搜索页, 等它取完已开通学校的列表(加载框出现又消失) */
    static SearchActivity search() throws Exception {
        // Only dialogs shown after this point are inspected, so a wait dialog from an earlier page
        // cannot end the wait. It ends once a WaitDialog shown by this page has closed again.
        int before = ShadowDialog.getShownDialogs().size();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown.subList(before, shown.size())) if (d instanceof WaitDialog && !d.isShowing()) return true;
            return null;
        });
        return s;
    }

    /** 在搜索页的菜单里选第i个范围(全部/本校/个人) */
    static void scope(SearchActivity s, int i) {
        s.findViewById(R.id.tv_menu).performClick();
        // The scope menu is a popup window. Its RecyclerView row i is clicked, and the looper is
        // idled so the new search runs.
        RecyclerView menu = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_menu);
        row(menu, i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** B5 规则: 借图书馆的书要与持有人同校、要认证过借阅证(否则去认证); 重复发起时显示服务器的拒绝 */
    @Test
    public void libraryBorrowGates() throws Exception {
        holder();
        login(student("201", "中山大学"), "secret");
        LibraryBookDetailActivity a = library("A0010008");
        // A student of a different school is refused with a toast. A student of the same school
        // without a card is offered certification instead.
        assertEquals("对方与您不同校，无法借阅", nextToast(() -> a.findViewById(R.id.tv_send_borrow).performClick()));
        login(student("101", "北京大学"), "secret");
        LibraryBookDetailActivity b = library("A0010008");
        b.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("我要认证");
        started(b, LibraryCertifiActivity.class);

        login(borrower(), "secret");
        LibraryBookDetailActivity c = library("A0010008");
        c.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        started(c, ChatActivity.class);
        // A second request for the same book is refused by the server. The toast is awaited
        // because other toasts may come first, and no second chat is opened.
        c.findViewById(R.id.tv_send_borrow).performClick();
        clickDialog("确定");
        awaitToast("你已经发起过借阅请求");
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    /** B4/B6 规则: 认不出的码、共享扫码页只认共享码、手输的编码要是数字; 未认证不能面对面借; 自己的书不能借; 非漂流书显示服务器的拒绝 */
    @Test
    public void scanAndShareRefusals() throws Exception {
        // face is fetched through holder() before student() sets token, so own is posted with the
        // student's token.
        String face = new JSONObject(call("GET", "/stp/exchange/face2face/A0010002", holder(), null)).getString("obj");
        JSONObject free = obj(call("POST", "/stp/book/personal/9787536692930/1", register(newMobile(), "secret"), "{}"));
        String m = student("101", "北京大学");
        JSONObject own = obj(call("POST", "/stp/book/personal/9787544270878/0", token, "{}"));
        login(m, "secret");
        ScanAvtivity s = scanner(ScanAvtivity.class);
        assertEquals("无法识别该二维码,请扫描其他二维码", nextToast(() -> s.onScanResult(new Result("hello", null, null, BarcodeFormat.QR_CODE))));
        s.findViewById(R.id.title_bar_search_tv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_isbn)).setText("978-7");
        // The manual-entry dialog refuses 978-7, because the code must be digits.
        assertEquals("请输入正确的编码", nextToast(() -> clickDialog("确定")));
        s.onScanResult(new Result("faceToface:" + face + "|||三体", null, null, BarcodeFormat.QR_CODE));
        // A user without a card cannot confirm a face-to-face borrow.
        assertEquals("请先认证借阅证", nextToast(() -> clickDialog("确认借走")));
        ShareScanAvtivity ss = scanner(ShareScanAvtivity.class);
        // The share scanner refuses a bookId: code and accepts only share codes.
        assertEquals("请扫描正确的共享书籍编码", nextToast(() -> ss.onScanResult(new Result("bookId:1", null, null, BarcodeFormat.QR_CODE))));

        for (JSONObject pb : Arrays.asList(own, free)) {
            BookSharedActivity a = Robolectric.buildActivity(BookSharedActivity.class, new Intent()
                    .putExtra("bookId", pb.getInt("id")).putExtra("bookCode", pb.getString("code"))).setup().get();
            await(() -> ((TextView) a.findViewById(R.id.tv_u_name)).getText().length() > 0 ? true : null);
            // own is the student's own copy, and free is another user's copy posted with /1. The
            // reference comparison picks the refusal expected for each, and the page stays open in
            // both cases.
            assertEquals(pb == own ? "该书由你分享,或者你已借过此书,无法重复借阅" : "该书不是漂流书籍",
                    nextToast(() -> a.findViewById(R.id.tv_confirm).performClick()));
            assertFalse(a.isFinishing());
        }
    }

    /** B3 规则: 书评分页(每页10条, 到底后"没有更多了"); 登录已失效(403)时提示重新登录, 清掉token, 去登录页 */
    @Test
    public void commentPagingAndStaleSession() throws Exception {
        // Eleven reviews are one more than the page size of 10, so loading has to go past the
        // first page before the no-more row appears.
        for (int i = 1; i <= 11; i++) {
            call("POST", "/stp/comment", holder(), "{\"bookId\":\"9787020002207\",\"content\":\"第" + i + "条\",\"score\":8}");
        }
        login(student("101", "北京大学"), "secret");
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, new Intent()
                .putExtra("bookId", "9787020002207").putExtra("book_info_type", 229)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_comment_result);
        await(() -> listRow(lv, "第1条|"));
        assertTrue(listRow(lv, "第11条|") != null && listRow(lv, "没有更多了") != null);
        int n = 0;
        for (Object c : server.table("comments")) if (c.toString().contains("\"bookId\":\"9787020002207\"")) n++;
        // The adapter holds 1 + n + 2 rows: the header, n reviews and two further rows. n counts
        // every server review for this ISBN, so with only the 11 from this test it is 14.
        assertEquals(1 + n + 2, lv.getAdapter().getCount());

        // After the session is deleted, favouriting gets 403. The app shows the toast, starts the
        // login page from the application context and leaves no token.
        call("DELETE", "/stp/session", HttpDealUtils.getToken(), null);
        a.findViewById(R.id.tv_add_shelf).performClick();
        clickDialog("加入收藏");
        awaitToast("您已在其他地方登陆,请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, HttpDealUtils.getToken());
    }

    /** B10 规则: 在持有人列表里借图书馆的书, 也要同校、要认证借阅证(已绑手机的去认证页) */
    @Test
    public void holderRowGates() throws Exception {
        holder();
        login(student("201", "中山大学"), "secret");
        View row = listRow((ListView) holders("9787536692930").findViewById(R.id.lv_book_borrower), "赵六");
        // Holder rows apply the same school check as the library detail page.
        assertEquals("对方与您不同校，无法借阅", nextToast(() -> row.findViewById(R.id.tv_borrow).performClick()));
        login(student("101", "北京大学"), "secret");
        ReaderInfoActivity r = holders("9787536692930");
        // The same-school student without a card is sent on to the certification page.
        listRow((ListView) r.findViewById(R.id.lv_book_borrower), "赵六").findViewById(R.id.tv_borrow).performClick();
        clickDialog("我要认证");
        started(r, LibraryCertifiActivity.class);
    }

    /** 书的主人把个人书借给了借书人(请求, 同意, 收到) */
    static void lend(int bookId, String ownerToken, String borrowerToken) throws Exception {
        // Runs the loan in order: the borrower asks for the copy and the server returns the
        // exchange id in obj, the owner answers with /1, then the borrower follows with /2.
        int ex = new JSONObject(call("POST", "/stp/exchange/personal", borrowerToken,
                "{\"bookId\":" + bookId + ",\"userFrom\":" + userId(ownerToken) + "}")).getInt("obj");
        call("PUT", "/stp/exchange/personal/" + ex + "/1", ownerToken, "{}");
        call("PUT", "/stp/exchange/personal/" + ex + "/2", borrowerToken, "{}");
    }

    /** 书籍详情(ISBN) → "向他们发起借阅" → 当前持有人页 */
    static ReaderInfoActivity holders(String isbn) throws Exception {
        BookInfoActivity b = Robolectric.buildActivity(BookInfoActivity.class, new Intent()
                .putExtra("bookId", isbn).putExtra("book_info_type", 229)).setup().get();
        // Waits for the holders entry before clicking it. listRow with "" returns the first row,
        // so its only use here is to lay the holder list out once.
        await(() -> texts(b.findViewById(R.id.lv_comment_result)).contains("向他们发起借阅") ? true : null);
        b.findViewById(R.id.lly_borrow_for_friend).performClick();
        ReaderInfoActivity r = Robolectric.buildActivity(ReaderInfoActivity.class, started(b, ReaderInfoActivity.class)).setup().get();
        listRow((ListView) r.findViewById(R.id.lv_book_borrower), "");
        return r;
    }

    static LibraryBookDetailActivity library(String barcode) throws Exception {
        // Opens the library detail page by barcode and waits for the holders entry text in its
        // list.
        LibraryBookDetailActivity a = Robolectric.buildActivity(LibraryBookDetailActivity.class,
                new Intent().putExtra("bookId", barcode)).setup().get();
        await(() -> texts(a.findViewById(R.id.lv_comment_result)).contains("向他们发起借阅") ? true : null);
        return a;
    }

    /** 打开扫码页(类型101), 相机识别出text时 → 打开的页面须是cls */
    static Intent scan(Class<? extends BaseActivity> scanner, String text, BarcodeFormat format, Class<?> cls) throws Exception {
        // The scanner is cast to QRCodeView.Delegate to call onScanResult directly with a Result
        // that carries only text and format.
        BaseActivity s = scanner(scanner);
        ((QRCodeView.Delegate) s).onScanResult(new Result(text, null, null, format));
        return started(s, cls);
    }

    static <T extends BaseActivity> T scanner(Class<T> c) {
        // Every scanner built here gets type 101.
        return Robolectric.buildActivity(c, new Intent().putExtra("type", 101)).setup().get();
    }

    /** 打开一本个人藏书的详情页(书架等处打开的方式), 等它显示出来 */
    static BookInfoActivity personal(int bookId, boolean isLabel) throws Exception {
        // Passes the id as a string with type 228 and the isLabel flag, then waits for the holders
        // entry.
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", "" + bookId)
                .putExtra("book_info_type", 228).putExtra("isLabel", isLabel)).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_comment_result);
        await(() -> texts(lv).contains("向他们发起借阅") ? true : null);
        return a;
    }

    /** token的用户id */
    static int userId(String token) throws Exception {
        // Asks the server for the user behind the token and returns that user's id.
        return obj(call("GET", "/stp/user", token, null)).getInt("id");
    }

    /** 等到提示text出现(在它之前可能还有别的提示) */
    static void awaitToast(String text) throws Exception {
        // The latest toast is read on every check, so other toasts shown first do not stop the
        // wait.
        await(() -> ShadowToast.getLatestToast() != null && text.equals(toast()) ? true : null);
    }

    /** 替身服务器回应里的obj */
    static JSONObject obj(String reply) throws Exception {
        // Returns the obj member of a reply; a reply without obj throws a JSONException.
        return new JSONObject(reply).getJSONObject("obj");
    }

    /** ListView(排布出来后)里含有这段文字的那一行 */
    static View listRow(ListView lv, String text) {
        // A ListView creates child views only when it is laid out, so it is measured and laid out
        // at 1080x5000 first. Only rows that fit into that height become children and can be
        // found.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) return lv.getChildAt(i);
        }
        return null;
    }

    /** 列表(排布出来后)里含有这段文字的那一行, 没有时为null */
    static View rowWith(RecyclerView rv, String text) {
        // A missing adapter counts as zero rows, and a null row from row() is skipped.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (v != null && texts(v).contains(text)) return v;
        }
        return null;
    }

    /** 最近用student()注册的用户的token */
    static String token;

    /** 注册并补全学校资料(注册第二步必填), 返回手机号 */
    static String student(String cid, String school) throws Exception {
        String m = newMobile();
        token = register(m, "secret");
        // Sets the school id and school name on the server, since the profile step requires them.
        call("PUT", "/stp/user", token, "{\"cid\":\"" + cid + "\",\"school\":\"" + school + "\"}");
        return m;
    }

    /** 下一个打开的页面, 须是cls */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        Intent next = nextStarted(a);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Maps a card code to {mobile, token}. It is static, so one user per card lives for the whole
     * test class.
     */
    private static final Map<String, String[]> cards = new HashMap<>();

    /** 认证了北大借阅证code的用户(每张证一个, 整个测试类共用), 返回手机号; 其token存入token */
    static String cardUser(String code, String nickname) throws Exception {
        String[] u = cards.get(code);
        // Only the first call for a code registers, verifies the card with school id 101 and sets
        // the nickname. Later calls reuse the stored pair.
        if (u == null) {
            u = new String[]{newMobile(), null};
            u[1] = register(u[0], "secret");
            call("PUT", "/stp/user/auth_student", u[1], "{\"cid\":\"101\",\"studentCode\":\"" + code + "\",\"codePwd\":\"123456\"}");
            call("PUT", "/stp/user", u[1], "{\"nickname\":\"" + nickname + "\"}");
            cards.put(code, u);
        }
        token = u[1];
        return u[0];
    }

    /** "赵六": 借着图书馆的A0010002(三体)、已过期的A0010004(活着)和A0010006(解忧杂货店), 返回token */
    static String holder() throws Exception {
        // Discards the mobile number and returns the token that cardUser() just stored.
        cardUser("1701219001", "赵六");
        return token;
    }

    /** "钱七": 认证了借阅证, 手上没有书, 返回手机号 */
    static String borrower() throws Exception {
        // A verified card user without books, returned by mobile number; its token is left in
        // token.
        return cardUser("1701219002", "钱七");
    }
}
