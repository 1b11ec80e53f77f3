/*
 * Robolectric tests for the bookshelf features. Tests seed users, books, loans and messages
 * through HTTP calls to the test server made with a user's token, log in through the app, then
 * drive activities and check views, toasts, dialogs, started intents and rows in the server's
 * tables. Robolectric does not follow navigation, so a test reads the intent an activity started
 * with nextStarted and builds the next activity from that intent, one screen at a time. Users are
 * seeded with student, certified or plain register, and the shelf contents each test expects
 * depend on which one it used. Private helpers read server rows, wait for grids to fill and pull
 * ids out of JSON responses with regular expressions.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.SearchBookBean;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.BookHindActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BorrowBookActivity;
import com.syrania.exbook.ui.book.MyCollectActivity;
import com.syrania.exbook.ui.book.MyShardActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.ui.find.MyBookShelfActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.find.UpCompleteActivity;
import com.syrania.exbook.ui.setting.HiddenActivity;
import com.syrania.exbook.ui.setting.LibraryCertifiActivity;
import com.syrania.exbook.ui.setting.ShelfNameActivity;
import com.syrania.exbook.ui.setting.ShelfSettingActivity;
import com.syrania.exbook.ui.shareBook.DirftBookActivity;
import com.syrania.exbook.utils.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C: 书架 */
public class ShelfJobsTest extends JobTest {

    /** 注册并填上学校(北京大学, cid 101), 返回token */
    private static String student(String mobile) throws Exception {
        // Creates a user who has a school (cid 101) but no library card, so tests using it see no
        // library loans but can still hold personal books.
        String token = register(mobile, "secret");
        call("PUT", "/stp/user", token, "{\"cid\":\"101\",\"school\":\"北京大学\"}");
        return token;
    }

    /** 注册并认证借阅证(cid 101), 返回token */
    private static String certified(String mobile, String studentCode) throws Exception {
        String token = register(mobile, "secret");
        // The studentCode is pasted into the JSON body without escaping, so callers pass plain
        // digits; the codes differ per test so each certified user gets its own set of loans.
        call("PUT", "/stp/user/auth_student", token, "{\"cid\":\"101\",\"studentCode\":\"" + studentCode + "\",\"codePwd\":\"123456\"}");
        return token;
    }

    /** C1: 发现页的书架 → 图书馆在借 + 个人持有书籍, 菜单进收藏与书架设置 */
    @Test
    public void ownShelfShowsLoansAndPersonalBooks() throws Exception {
        String mobile = newMobile();
        String token = certified(mobile, "1701218001");
        call("POST", "/stp/book/personal/9787020090273/1", token, "{}");
        final ContentActivity main = login(mobile, "secret");
        // await returns the shelf entry view once the main page has laid it out; clicking it only
        // records an intent, which nextStarted then reads.
        await(() -> (View) main.findViewById(R.id.lly_shu_jia)).performClick();
        Intent next = nextStarted(main);
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the shelf receives the same extras the main page would
        // have sent.
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
        List<SearchBookBean.Borrowlog> loans = rows((RecyclerView) shelf.findViewById(R.id.rv_book));
        assertEquals("[围城, 平凡的世界]", titles(loans));
        row((RecyclerView) shelf.findViewById(R.id.rv_book), 1).performClick();
        // The second loan row is the one whose book id is A0010012, so clicking position 1 must
        // carry that id in the bookId extra.
        assertEquals("A0010012", nextStarted(shelf).getStringExtra("bookId"));

        // The second menu tab switches the pager to the personal-books page, which is fragment
        // index 1 on the next line.
        shelf.findViewById(R.id.lly_menu_2).performClick();
        RecyclerView personal = (RecyclerView) shelf.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_book);
        List<BookInfo> mine = rows(personal);
        assertEquals("白鹿原", mine.get(0).getTitle());
        row(personal, 0).performClick();
        assertEquals(BookInfoActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());

        shelf.findViewById(R.id.iv_menu).performClick();
        // The overflow menu opens a dialog; clickDialog picks the entry by its visible text, so
        // both menu items are reached through the same icon.
        clickDialog("我的收藏");
        assertEquals(MyCollectActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
        shelf.findViewById(R.id.iv_menu).performClick();
        clickDialog("书架设置");
        assertEquals(ShelfSettingActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
    }

    /** C1: 别人的书架按其开放设置: 对陌生人关闭 → 提示无权限; 开放 → 看得到其未隐藏的在借书; 对好友关闭 → 好友也看不到 */
    @Test
    public void othersShelfObeysOpeningFlags() throws Exception {
        String owner = certified(newMobile(), "1701218002");
        // With strangerOpening 0 a registered user who is not a friend must see the no-permission
        // panel.
        call("PUT", "/stp/bookself", owner, "{\"strangerOpening\":0}");
        String mobile = newMobile();
        String me = register(mobile, "secret");
        // Logs in as the viewer, so every othersShelf call below looks at the owner's shelf from
        // this user's side.
        login(mobile, "secret");
        assertEquals(View.VISIBLE, othersShelf(owner).findViewById(R.id.lly_power).getVisibility());

        call("PUT", "/stp/bookself", owner, "{\"strangerOpening\":1,\"friendOpening\":0}");
        BookShelfActivity shelf = othersShelf(owner);
        assertEquals(View.GONE, shelf.findViewById(R.id.lly_power).getVisibility());
        assertEquals("他的书架", ((TextView) shelf.findViewById(R.id.title_name_tv)).getText().toString());
        // Only one title is listed although the owner has a certified card, which matches the rule
        // that hidden loans are left out of the shelf others see.
        assertEquals("[围城]", titles(rows((RecyclerView) shelf.findViewById(R.id.rv_book))));

        call("POST", "/stp/message/friend", me, "{\"receiver\":" + id(owner) + "}");
        // The non-greedy regex keeps the first number after "id": in the owner's message list,
        // taken as the pending friend request; a response such as {"obj":[{"id":57,...}]} becomes
        // "57".
        String req = call("POST", "/stp/message/list", owner, "{}").replaceAll(".*?\"id\":(\\d+).*", "$1");
        call("PUT", "/stp/message/" + req + "/1", owner, null);
        // Once the owner answers the request with 1 the viewer is a friend, and friendOpening 0
        // from the earlier update shows the no-permission panel again.
        assertEquals(View.VISIBLE, othersShelf(owner).findViewById(R.id.lly_power).getVisibility());
    }

    /** C1: 个人持有书籍每页9本, 滑到底取下一页, 取完就停; 第一页没取到时可点击重试 */
    @Test
    public void personalBooksPageByNine() throws Exception {
        String mobile = newMobile();
        String token = student(mobile);
        String[] isbns = {"9787020024759", "9787530212004", "9787020090273"};
        // Ten uploads cycle through the three ISBNs by i % 3; the tenth (i = 9) uses isbns[0]
        // because 9 % 3 == 0, which is why the tenth title checked below is 围城.
        for (int i = 0; i < 10; i++) call("POST", "/stp/book/personal/" + isbns[i % 3] + "/1", token, "{}");
        login(mobile, "secret");
        String up = System.getProperty("exbook.server");
        // Port 1 on loopback refuses connections, so the first page request fails and the page
        // shows its retry text; the property is restored in finally so later requests reach the
        // test server even if await throws.
        System.setProperty("exbook.server", "http://127.0.0.1:1"); // 断网时打开: 第一页失败显示加载失败, 点一下重取
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, new Intent().putExtra("is_personal", 1)).setup().get();
        final View page = shelf.getSupportFragmentManager().getFragments().get(1).getView();
        View failed;
        try {
            // The lambda yields null until the retry text is shown, then returns its parent, which
            // is the view that takes the retry click.
            failed = await(() -> viewWithText(page, "加载失败,点击重试").isShown() ? (View) viewWithText(page, "加载失败,点击重试").getParent() : null);
        } finally {
            System.setProperty("exbook.server", up);
        }
        // The retry happens after the server property is restored, so this click fetches the real
        // first page.
        failed.performClick();
        final RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_book);
        final List<BookInfo> books = rows(rv);
        assertEquals(9, books.size());
        // Nine loaded books but ten adapter items: the extra position sits after the loaded data
        // while more pages remain.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Reaching position 9, past the nine loaded books, is what the await below expects to
        // bring in the tenth book.
        row(rv, 9);
        await(() -> books.size() == 10 ? true : null);
        assertEquals("围城", books.get(9).getTitle());
        // The count stays 10 with ten books loaded, so no extra row is added once every book has
        // been fetched.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /** C2: 同步图书馆借阅, 长按续期一次; 再续期时、给过期的书续期时显示服务器的拒绝 */
    @Test
    public void libraryLoansSyncAndRenewOnce() throws Exception {
        String mobile = newMobile();
        // Kept final so the lambda below can compare it with the id column of the users table.
        final int me = id(certified(mobile, "1701218003"));
        login(mobile, "secret");
        final BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) shelf.findViewById(R.id.rv_book);
        assertEquals("[白鹿原, 白鹿原]", titles(rows(rv)));
        // The sync button only sends a request; the await waits until the server has stamped
        // syncTime on this user's row.
        shelf.findViewById(R.id.iv_option).performClick();
        await(() -> server.table("users").stream().anyMatch(u -> u.get("id").getAsInt() == me && u.has("syncTime")) ? true : null);

        row(rv, 0).performLongClick();
        // Long-pressing a loan opens a confirmation dialog; nextToast runs the click and returns
        // the toast it produced.
        assertEquals("续期成功", nextToast(() -> clickDialog("确定")));
        JsonObject loan = server.table("loans").stream().filter(l -> l.get("barcode").getAsString().equals("A0010015")).findFirst().get();
        // The first row's loan has barcode A0010015, and after one renewal its server row has
        // renewed set to 1.
        assertEquals(1, loan.get("renewed").getAsInt());
        row(rv, 0).performLongClick();
        // The second renewal of the same loan is refused, and the server's refusal text is shown
        // as the toast.
        assertEquals("该书已续借过,不能再次续借", nextToast(() -> clickDialog("确定")));
        row(rv, 1).performLongClick(); // 两天前到期的那本
        assertEquals("该书已过期,无法续期,请去图书馆归还", nextToast(() -> clickDialog("确定")));
    }

    /** C2: 未认证借阅证的用户: 提示去绑定(已绑手机 → 认证页), 同步被拒; 学校维护中时显示维护提示 */
    @Test
    public void uncertifiedUserIsAskedToBindCard() throws Exception {
        String mobile = newMobile();
        String token = register(mobile, "secret");
        // cid 102 with no card authentication leaves this user uncertified, and the maintenance
        // panel awaited below is expected for that school.
        call("PUT", "/stp/user", token, "{\"cid\":\"102\",\"school\":\"清华大学\"}");
        login(mobile, "secret");
        final BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.lly_no_bind).getVisibility());
        await(() -> shelf.findViewById(R.id.lly_maintenance).getVisibility() == View.VISIBLE ? true : null);
        // Sync is refused on the client with a toast before any loans are fetched.
        assertEquals("未认证借阅证,无法同步", nextToast(() -> shelf.findViewById(R.id.iv_option).performClick()));
        shelf.findViewById(R.id.tv_bind_card).performClick();
        assertEquals(LibraryCertifiActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
    }

    /** C2: 未认证的用户在书架(MyBookShelfActivity)刷新 → "我要认证"打开认证页; 书架和隐藏书籍页重建后还在 */
    @Test
    public void uncertifiedShelfOffersCertify() throws Exception {
        String mobile = newMobile();
        student(mobile);
        login(mobile, "secret");
        ActivityController<BookHindActivity> hind = Robolectric.buildActivity(BookHindActivity.class).setup();
        // settle lets pending loads finish before recreate, so the rebuilt page is checked rather
        // than one still loading.
        settle();
        hind.recreate();
        ActivityController<MyBookShelfActivity> c = Robolectric.buildActivity(MyBookShelfActivity.class).setup();
        settle();
        c.recreate();
        final MyBookShelfActivity shelf = c.get();
        // Right after recreate the fragment list can be empty or the fragment's view null; await
        // keeps polling until the first page's view exists.
        View page = await(() -> shelf.getSupportFragmentManager().getFragments().isEmpty() ? null : shelf.getSupportFragmentManager().getFragments().get(0).getView());
        page.findViewById(R.id.iv_refresh).performClick();
        // The refresh for an uncertified user opens a dialog; awaitDialog waits for the option
        // text before clickDialog presses it.
        awaitDialog("我要认证");
        clickDialog("我要认证");
        assertEquals(LibraryCertifiActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
    }

    /** C3: 扫ISBN上传漂流书 → 分享成功页显示共享编号; 手动输入ISBN上传个人书 → 进入书架的个人书籍 */
    @Test
    public void uploadBookByIsbnAsDriftingOrPersonal() throws Exception {
        String mobile = newMobile();
        final int me = id(register(mobile, "secret"));
        ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.iv_scanner).performClick();
        clickDialog("上传书籍");
        Intent next = nextStarted(main);
        // The scanner is opened in upload mode with type 202; the same value is passed by hand
        // when the scanner is built again below.
        assertEquals(202, next.getIntExtra("type", 0));
        ScanAvtivity scan = Robolectric.buildActivity(ScanAvtivity.class, next).setup().get();
        // Feeds a scan result directly, bypassing the camera; this first ISBN is one the server
        // does not know, so the not-found dialog appears.
        scan.onScanResult(new Result("9787000000001", null, null, BarcodeFormat.EAN_13));
        assertEquals(View.VISIBLE, awaitDialog("未查询到该书籍").getVisibility());
        clickDialog("重新扫描");
        scan.onScanResult(new Result("9787020024759", null, null, BarcodeFormat.EAN_13));
        // For a known book the dialog shows the title and keeps the hint view gone.
        assertEquals(View.GONE, awaitDialog("围城").getRootView().findViewById(R.id.tv_hint).getVisibility());
        assertEquals("上传书籍成功", nextToast(() -> clickDialog("确定上传")));
        next = nextStarted(scan);
        JsonObject pb = server.table("personals").stream().filter(x -> x.get("ownerId").getAsInt() == me).findFirst().get();
        // An upload without changing the radio choice is stored with type 0, and the success page
        // receives that row's code as bookCode.
        assertEquals(0, pb.get("type").getAsInt());
        assertEquals(pb.get("code").getAsString(), next.getStringExtra("bookCode"));
        UpCompleteActivity done = Robolectric.buildActivity(UpCompleteActivity.class, next).setup().get();
        assertTrue(texts(done.findViewById(R.id.tv_hint_2)).contains("共享编号为:" + pb.get("code").getAsString()));
        done.findViewById(R.id.tv_close).performClick();
        assertEquals(DirftBookActivity.class.getName(), nextStarted(done).getComponent().getClassName());

        scan = Robolectric.buildActivity(ScanAvtivity.class, new Intent().putExtra("type", 202)).setup().get();
        scan.findViewById(R.id.title_bar_search_tv).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_isbn)).setText("9787530212004");
        clickDialog("确定");
        awaitDialog("平凡的世界");
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_transmit)).setChecked(true);
        clickDialog("确定上传");
        awaitDialog("进入书架");
        clickDialog("进入书架");
        // Entering the shelf from the success dialog asks the shelf to open on the personal page
        // through is_personal 1.
        assertEquals(1, nextStarted(scan).getIntExtra("is_personal", 0));
        assertEquals(1, server.table("personals").stream().filter(x -> x.get("ownerId").getAsInt() == me && x.get("type").getAsInt() == 1).count());
    }

    /** C4: 我的收藏: 列出收藏的书, 点开书籍详情, 长按删除 */
    @Test
    public void favouriteBooksListOpenAndRemove() throws Exception {
        String token = loginNewUser();
        call("POST", "/stp/bookself/book", token, "{\"bookId\":\"9787536692930\"}");
        call("POST", "/stp/bookself/book", token, "{\"bookId\":\"9787020002207\"}");
        final int me = id(token);
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final GridView grid = (GridView) collect.findViewById(R.id.pull_refresh_grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 ? true : null);
        // The first book collected (…930) is at position 1, so the grid lists the newest
        // collection first.
        grid.performItemClick(null, 1, 0);
        Intent next = nextStarted(collect);
        assertEquals("9787536692930", next.getStringExtra("bookId"));
        // The detail page is opened with book_info_type 229 when it comes from the favourites
        // grid.
        assertEquals(229, next.getIntExtra("book_info_type", 0));

        // Calls the long-click listener directly with a null view; position 0 is the newer book
        // (…207), so the row left in collects is …930.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals("删除成功", nextToast(() -> clickDialog("确定")));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("9787536692930", server.table("collects").stream().filter(x -> x.get("userId").getAsInt() == me).findFirst().get().get("bookId").getAsString());
    }

    /** C5: 书架设置: 改名(空名被拒), 关掉陌生人可见, 保存到服务器和本地; 关闭书架时另两项一并关闭 */
    @Test
    public void shelfSettingsNameAndTogglesSaved() throws Exception {
        final int me = id(loginNewUser());
        final BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        // Waits until the shelf bean stored locally belongs to this user, so the settings page
        // reads this user's shelf and not an earlier one.
        await(() -> DbHelper.getShelfBean(shelf) != null && DbHelper.getShelfBean(shelf).getUserId() == me ? true : null);
        shelf.findViewById(R.id.iv_menu).performClick();
        clickDialog("书架设置");
        final ShelfSettingActivity setting = Robolectric.buildActivity(ShelfSettingActivity.class, nextStarted(shelf)).setup().get();
        setting.findViewById(R.id.iv_shelf_setting).performClick();
        Intent next = nextStarted(setting);
        final ShelfNameActivity name = Robolectric.buildActivity(ShelfNameActivity.class, next).setup().get();
        final EditText et = (EditText) name.findViewById(R.id.et_shelf_name);
        assertEquals("我的书架", et.getText().toString());
        et.setText("");
        assertEquals("亲,您忘记给你的书架起名字了!", nextToast(() -> name.findViewById(R.id.title_bar_search_tv).performClick()));
        et.setText("小明的书架");
        name.findViewById(R.id.title_bar_search_tv).performClick();
        // The two activities are built separately, so the name page's result code and intent are
        // handed to the settings page by hand.
        shadowOf(setting).receiveResult(next, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("小明的书架", ((TextView) setting.findViewById(R.id.book_shelf_name_tv)).getText().toString());

        // One tap turns stranger visibility off; nothing is sent until save is pressed.
        setting.findViewById(R.id.toggle_stranger_look).performClick();
        assertEquals("更新书架信息成功", nextToast(() -> setting.findViewById(R.id.tv_save).performClick()));
        JsonObject saved = server.table("shelves").stream().filter(x -> x.get("userId").getAsInt() == me).findFirst().get();
        assertEquals("小明的书架", saved.get("bname").getAsString());
        // Concatenating JSON elements gives their JSON text, so the numbers read as opening,
        // friendOpening and strangerOpening, with only strangers turned off.
        assertEquals("1 1 0", saved.get("opening") + " " + saved.get("friendOpening") + " " + saved.get("strangerOpening"));
        // Besides the server row, the local shelf bean must also carry the new name after saving.
        assertEquals("小明的书架", DbHelper.getShelfBean(setting).getBname());

        final ShelfSettingActivity again = Robolectric.buildActivity(ShelfSettingActivity.class).setup().get();
        again.findViewById(R.id.toggle_close_shelf).performClick();
        // Closing the shelf disables the friend toggle, and the save below stores all three flags
        // as 0.
        assertFalse(again.findViewById(R.id.toggle_friend_look).isEnabled());
        assertEquals("更新书架信息成功", nextToast(() -> again.findViewById(R.id.tv_save).performClick()));
        assertEquals("0 0 0", saved.get("opening") + " " + saved.get("friendOpening") + " " + saved.get("strangerOpening"));
    }

    /** C6: 书架设置 → 隐藏管理: 点选在借书隐藏; 隐藏书籍页(BookHindActivity): 取消隐藏并隐藏一本收藏 */
    @Test
    public void hideLibraryLoans() throws Exception {
        String mobile = newMobile();
        String token = certified(mobile, "1701218004");
        call("POST", "/stp/bookself/book", token, "{\"bookId\":\"9787536692930\"}");
        final int me = id(token);
        login(mobile, "secret");
        ShelfSettingActivity setting = Robolectric.buildActivity(ShelfSettingActivity.class).setup().get();
        setting.findViewById(R.id.rly_hide_book).performClick();
        final HiddenActivity hidden = Robolectric.buildActivity(HiddenActivity.class, nextStarted(setting)).setup().get();
        RecyclerView rv = (RecyclerView) hidden.findViewById(R.id.lib_recycler_view);
        // Lists the user's library loans for hiding; the order here also decides which server row
        // tapRow(rv, 0) changes.
        assertEquals("[围城, 白鹿原]", titles(rows(rv)));
        tapRow(rv, 0);
        assertEquals("隐藏书籍成功", nextToast(() -> hidden.findViewById(R.id.title_bar_search_tv).performClick()));
        // Saving the hidden list sets RESULT_OK for the page that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(hidden).getResultCode());
        // Flags are read in server table order, so [1, 0] means only the first loan of this card
        // is hidden.
        assertEquals("[1, 0]", hiddenFlags("loans", "studentCode", "1701218004"));

        final BookHindActivity hind = Robolectric.buildActivity(BookHindActivity.class).setup().get();
        // In the hidden-books page, selecting the hidden loan and saving later unhides it,
        // bringing the loan flags back to [0, 0].
        clickGridItem(hind.findViewById(R.id.pull_refresh_grid), 0);
        hind.findViewById(R.id.tv_col).performClick();
        // Idling the main looper lets the pager switch to the collections tab and create its page
        // before child 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        clickGridItem(((ViewPager) hind.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.pull_refresh_grid), 0);
        assertEquals("隐藏书籍成功", nextToast(() -> hind.findViewById(R.id.title_bar_search_tv).performClick()));
        assertEquals("[0, 0]", hiddenFlags("loans", "studentCode", "1701218004"));
        // The one collected book is now hidden, so its row in collects has hidden 1.
        assertEquals("[1]", hiddenFlags("collects", "userId", "" + me));
    }

    /** 等隐藏书籍页里的表格有了数据, 点第i格 */
    private static void clickGridItem(View pull, int i) throws Exception {
        // The hidden-books page wraps its GridView in a PullToRefreshGridView, so the inner grid
        // is taken out first.
        final GridView grid = ((PullToRefreshGridView) pull).getRefreshableView();
        // Polls until the adapter holds more than i items, so position i exists when clicked.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > i ? true : null);
        // Passes a freshly created view for position i because the click listener is given a view
        // and the grid may not have laid out children yet.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
    }

    /** 服务器表里 key==value 的各行的hidden */
    private static String hiddenFlags(String table, String key, String value) {
        // Collects the hidden column of every row whose key column equals value, in table order;
        // two matching rows with hidden 1 and 0 give "[1, 0]", and no match gives "[]".
        return server.table(table).stream().filter(x -> x.get(key).getAsString().equals(value)).map(x -> x.get("hidden").getAsInt()).collect(Collectors.toList()).toString();
    }

    /** C7: 我借出的个人书籍: 召回(漂流书不能召回, 显示服务器的拒绝); 召回后发消息并进入借阅记录 */
    @Test
    public void lentOutBooksAndRecall() throws Exception {
        String mobile = newMobile();
        String owner = student(mobile);
        String reader = register(newMobile(), "secret");
        // The personal book id comes back quoted, so the regex matches "id":"…" and keeps the
        // digits.
        String pb = call("POST", "/stp/book/personal/9787020024759/1", owner, "{}").replaceAll(".*?\"id\":\"(\\d+)\".*", "$1");
        // A book uploaded with 0 at the end of the path gets a share code; the regex keeps its
        // word characters for the code exchange below.
        String code = call("POST", "/stp/book/personal/9787020090273/0", owner, "{}").replaceAll(".*?\"code\":\"(\\w+)\".*", "$1");
        call("POST", "/stp/exchange/personal/code", reader, "{\"code\":\"" + code + "\"}");
        // The greedy leading .* makes the regex keep the digits after the last "obj": in the
        // response, taken as the exchange message id.
        String msg = call("POST", "/stp/exchange/personal", reader, "{\"bookId\":" + pb + ",\"userFrom\":" + id(owner) + "}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        call("PUT", "/stp/message/exchange/" + msg + "/1", owner, null);
        // The owner answers the exchange with 1 and the reader confirms with 0, after which the
        // owner's lent list must hold two books.
        call("PUT", "/stp/message/exchange/confirmation/" + msg + "/0", reader, null);
        login(mobile, "secret");

        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, new Intent().putExtra("is_personal", 1)).setup().get();
        shelf.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.action_borrow_book).performClick();
        BorrowBookActivity lent = Robolectric.buildActivity(BorrowBookActivity.class, nextStarted(shelf)).setup().get();
        final ListView list = (ListView) lent.findViewById(R.id.lv_borrow_book);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? true : null);
        // Views are created straight from the adapter, so their recall buttons work without the
        // list laying them out.
        final View drift = list.getAdapter().getView(0, null, list), personal = list.getAdapter().getView(1, null, list);
        assertEquals("白鹿原|", texts(drift.findViewById(R.id.tv_book_name)));
        // Recall on the drifting book is refused, and the server's text is shown as the toast.
        assertEquals("漂流书籍无法召回", nextToast(() -> drift.findViewById(R.id.tv_recall).performClick()));
        assertEquals("发起召回成功", nextToast(() -> personal.findViewById(R.id.tv_recall).performClick()));
        assertEquals(BorrowsActivity.class.getName(), nextStarted(lent).getComponent().getClassName());
        // The recall is sent as a chat message in the conversation keyed by "exbook" plus the
        // reader's id; its last message is the recall text.
        EMMessage sent = EMChatManager.getInstance().getConversation("exbook" + id(reader)).getLastMessage();
        assertTrue(((TextMessageBody) sent.getBody()).getMessage().startsWith("你好,我发起召回《围城》"));
        // After a successful recall the personal book's status on the server is 3.
        assertEquals(3, personalBook(pb).get("status").getAsInt());
    }

    /** C8: 三页书架: 图书馆在借、个人书籍、漂流书籍; 漂流页的"我的分享"列出我分享的漂流书 */
    @Test
    public void threePageShelf() throws Exception {
        String mobile = newMobile();
        String token = certified(mobile, "1701218005");
        call("POST", "/stp/book/personal/9787020024759/1", token, "{}");
        call("POST", "/stp/book/personal/9787020090273/0", token, "{}");
        login(mobile, "secret");
        final MyBookShelfActivity shelf = Robolectric.buildActivity(MyBookShelfActivity.class).setup().get();
        // Waits until the shelf name has loaded, then reads the three pages in order: library
        // loans, personal books, drifting books.
        await(() -> "我的书架".equals(((TextView) shelf.findViewById(R.id.tv_shelf_name)).getText().toString()) ? true : null);
        List<Fragment> pages = shelf.getSupportFragmentManager().getFragments();
        assertEquals("平凡的世界", gridTitle(pages.get(0).getView()));
        assertEquals("围城", gridTitle(pages.get(1).getView()));
        assertEquals("白鹿原", gridTitle(pages.get(2).getView()));
        // The drifting page's action button opens the list of books this user has shared.
        pages.get(2).getView().findViewById(R.id.action_borrow_book).performClick();
        MyShardActivity shared = Robolectric.buildActivity(MyShardActivity.class, nextStarted(shelf)).setup().get();
        final ListView list = (ListView) shared.findViewById(R.id.lv_borrow_book);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? true : null);
        assertEquals("白鹿原", ((PsersonalBorrowlog) list.getAdapter().getItem(0)).getTitle());
    }

    /** C9: 从书架打开自己的个人书, 在标签对话框里设为不可借; 设为漂流时先提示丢失风险; 设好后标签即显示新状态, 书评不重复 */
    @Test
    public void setDriftStatusFromLabelDialog() throws Exception {
        String mobile = newMobile();
        String token = student(mobile);
        final String pb = call("POST", "/stp/book/personal/9787530212004/1", token, "{}").replaceAll(".*?\"id\":\"(\\d+)\".*", "$1");
        call("POST", "/stp/comment", token, "{\"bookId\":\"9787530212004\",\"content\":\"好书\",\"score\":8}");
        login(mobile, "secret");
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, new Intent().putExtra("is_personal", 1)).setup().get();
        RecyclerView personal = (RecyclerView) shelf.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_book);
        // rows is called here only to wait for the personal list to fill before row 0 is clicked.
        rows(personal);
        row(personal, 0).performClick();
        final BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, nextStarted(shelf)).setup().get();
        final TextView label = (TextView) info.findViewById(R.id.tv_label);
        // The label shows the current lending state once the detail page has loaded and is
        // clickable while the book is still the user's own personal book.
        await(() -> "自由传递".equals(label.getText().toString()) ? true : null);
        assertTrue(label.isEnabled());
        label.performClick();
        // The option text sits inside a clickable row, so its parent is clicked.
        View unlendable = (View) awaitDialog("不可借阅").getParent();
        assertEquals("设置成功", nextToast(unlendable::performClick));
        // Choosing not lendable stores status 2 on the server.
        assertEquals(2, personalBook(pb).get("status").getAsInt());
        await(() -> "不可借阅".equals(label.getText().toString()) ? true : null);
        settle(); // 页面连同书评重新加载完
        label.performClick();
        ((View) awaitDialog("漂流书籍").getParent()).performClick();
        // Choosing drifting first shows the loss warning; only confirming it sends the change.
        awaitDialog("选择漂流后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
        assertEquals("设置成功", nextToast(() -> clickDialog("确定")));
        // After confirming, the server stores both status and type as 0 for the drifting book.
        assertEquals("0 0", personalBook(pb).get("status") + " " + personalBook(pb).get("type"));
        await(() -> "漂流书籍".equals(label.getText().toString()) ? true : null);
        settle();
        // Once the book drifts, the label can no longer be clicked.
        assertFalse(label.isEnabled());
        ListView lv = (ListView) info.findViewById(R.id.lv_comment_result);
        // Header and footer views are subtracted, so exactly one real comment row must remain
        // after the page reloaded twice.
        assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }

    /** 服务器上id号的个人书籍 */
    private static JsonObject personalBook(String id) {
        // Matches on the id column as text; an unknown id makes get() throw
        // NoSuchElementException.
        return server.table("personals").stream().filter(x -> x.get("id").getAsString().equals(id)).findFirst().get();
    }

    /** 等root里的表格有了数据, 返回第一格的书名 */
    private static String gridTitle(View root) throws Exception {
        View v = root.findViewById(R.id.pull_refresh_grid);
        // Some pages use a plain GridView and others a PullToRefreshGridView, so both are
        // accepted.
        final GridView grid = v instanceof PullToRefreshGridView ? ((PullToRefreshGridView) v).getRefreshableView() : (GridView) v;
        Object item = await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 ? grid.getAdapter().getItem(0) : null);
        // The library-loans page holds Borrowlog items and the other pages BookInfo; any other
        // item type would throw ClassCastException.
        return item instanceof BookInfo ? ((BookInfo) item).getTitle() : ((SearchBookBean.Borrowlog) item).getBook().getTitle();
    }

    /** 从用户资料页进入token所属用户的书架 */
    private static BookShelfActivity othersShelf(String token) throws Exception {
        // The profile page takes the user id as a String extra, built here from the token's
        // numeric id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("userId", "" + id(token));
        final FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, i).setup().get();
        Intent next = await(() -> {
            // The click is repeated on each poll until the profile page has started an activity,
            // so it works once the profile has loaded.
            info.findViewById(R.id.lly_goto_shelf).performClick();
            return shadowOf(info).getNextStartedActivity();
        });
        return Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
    }

    /** token所属用户的id */
    private static int id(String token) throws Exception {
        // Takes the first number after "id": in the user response; if none matches, replaceAll
        // returns the whole response and parseInt throws NumberFormatException.
        return Integer.parseInt(call("GET", "/stp/user", token, null).replaceAll(".*?\"id\":(\\d+).*", "$1"));
    }

    /** 借阅记录的书名 */
    private static String titles(List<SearchBookBean.Borrowlog> l) {
        StringBuilder sb = new StringBuilder();
        // The separator is added only after the first title, so two loans give "[围城, 白鹿原]" and an
        // empty list gives "[]".
        for (SearchBookBean.Borrowlog b : l) sb.append(sb.length() == 0 ? "" : ", ").append(b.getBook().getTitle());
        return "[" + sb + "]";
    }
}
