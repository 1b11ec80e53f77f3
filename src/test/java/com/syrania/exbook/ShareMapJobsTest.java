/*
 * Robolectric tests for the shared-book map: drifting books placed on the map, searching them, a
 * book's detail page, the user's own and borrowed books, placing a book at the current spot, the
 * message board and book donation. Each test sets up users and books through the server API with
 * `call` and tokens from `register`, often sets the system property `exbook.location` ("lat,lng"
 * with an optional place name) before opening the map, then drives the map's fragments. `openMap`
 * records each activity controller in `opened`, and `close` destroys them and clears the location
 * after every test. `page` finds fragments by their class-name tag and waits until they are
 * visible; results are checked on screen, in the map's markers and directly in the server's
 * tables.
 */
package com.syrania.exbook;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.find.ScanAvtivity;
import com.syrania.exbook.ui.shareBook.MapShareActivity;
import com.syrania.exbook.ui.shareBook.ShareBookActivity;
import com.syrania.exbook.ui.shareBook.ShareScanAvtivity;
import com.syrania.exbook.ui.shareBook.fragment.BookDeliveryFragment;
import com.syrania.exbook.ui.shareBook.fragment.BookInfoFragment;
import com.syrania.exbook.ui.shareBook.fragment.BookMapFragment;
import com.syrania.exbook.ui.shareBook.fragment.DeliverySettingFragment;
import com.syrania.exbook.ui.shareBook.fragment.DirftBookFragment;
import com.syrania.exbook.ui.shareBook.fragment.DonateBookFragment;
import com.syrania.exbook.ui.shareBook.fragment.DonateRankFragment;
import com.syrania.exbook.ui.shareBook.fragment.DonateShareFragment;
import com.syrania.exbook.ui.shareBook.fragment.SearchBookFragment;
import com.syrania.exbook.ui.shareBook.fragment.SelectDonateBookFragment;
import com.syrania.exbook.ui.shareBook.fragment.UserMsgFragment;
import com.syrania.exbook.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I: 共享地图, 漂流书, 投放, 捐书 */
public class ShareMapJobsTest extends JobTest {

    /**
     * Controllers opened by this test; `close` destroys each of them after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Cleared so the next test starts with no location unless it sets one;
        // `bookOutOfHandCannotBeDeliveredOrDonated` relies on having none at first.
        System.clearProperty("exbook.location");
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** 上传一本在(lat,lng)的漂流书, 返回其id */
    private static int upload(String token, String isbn, double lat, double lng) throws Exception {
        // The body always names the place "图书馆门口", which is why that text appears in the list rows
        // and detail checks.
        String r = call("POST", "/stp/book/personal/" + isbn + "/0", token, "{\"lat\":" + lat + ",\"lng\":" + lng + ",\"location\":\"图书馆门口\"}");
        // Pulls the id out of the response text: for a response holding `"id":"42"` the regex
        // leaves "42".
        return Integer.parseInt(r.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
    }

    /** 书的共享码 */
    private static String code(int book) throws Exception {
        // Reads the book's record from the server and keeps only the value of its `barcode` field.
        return call("GET", "/stp/book/personal/" + book, null, null).replaceAll(".*\"barcode\":\"([^\"]+)\".*", "$1");
    }

    /** 凭共享码拿走一本漂流书 */
    private static void take(String token, int book) throws Exception {
        // Posting the book's code with the taker's token moves the book to that user, who then
        // sees it among borrowed books and in their placing list.
        call("POST", "/stp/exchange/personal/code", token, "{\"code\":\"" + code(book) + "\"}");
    }

    /** 从发现页的阅读热度打开共享地图 */
    private ShareBookActivity openMap(ContentActivity main) throws Exception {
        // Waits until the find page shows its reading-heat entry, then clicks it to start the map.
        await(() -> (View) main.findViewById(R.id.lly_read_hot)).performClick();
        Intent next = nextStarted(main);
        assertEquals(ShareBookActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ShareBookActivity> c = Robolectric.buildActivity(ShareBookActivity.class, next).setup();
        // Kept so `close` destroys the map after the test.
        opened.add(c);
        return c.get();
    }

    private static BaiduMap map(ShareBookActivity a) {
        // The map view is the first child of the `rly_map` layout.
        return ((MapView) ((RelativeLayout) a.findViewById(R.id.rly_map)).getChildAt(0)).getMap();
    }

    /** 地图上书id为bookId的标记, 没有时为null */
    private static Marker marker(BaiduMap map, int bookId) {
        // A marker without a `bookId` extra, such as a school marker, reads as -1 and so never
        // matches a book.
        for (Marker m : map.getMarkers()) if (m.getExtraInfo().getInt("bookId", -1) == bookId) return m;
        return null;
    }

    /** 等a里类为cls的页面显示出来, 返回其视图 */
    private static View page(ShareBookActivity a, Class<?> cls) throws Exception {
        return await(() -> {
            // The lambda yields null until a fragment tagged with the class name exists and is
            // visible, so `await` keeps waiting.
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(cls.getName());
            return f != null && f.isVisible() ? f.getView() : null;
        });
    }

    /** 书的详情页的头部(评论列表出来后才在列表里) */
    private static View infoHead(ShareBookActivity a) throws Exception {
        // `rows` is called first so the list has loaded before `row` reads position 0, the detail
        // head.
        RecyclerView rv = (RecyclerView) page(a, BookInfoFragment.class).findViewById(R.id.rv_book);
        rows(rv);
        return row(rv, 0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int id(String token) throws Exception {
        // The lazy `.*?` makes the regex take the first numeric `id` in the user response.
        return Integer.parseInt(call("GET", "/stp/user", token, null).replaceAll(".*?\"id\":(\\d+).*", "$1"));
    }

    private static JsonObject user(int id) {
        // Reads the user's row straight from the server's `users` table; null when no row has that
        // id.
        for (JsonObject u : server.table("users")) if (u.get("id").getAsInt() == id) return u;
        return null;
    }

    /** I1: 发现页"阅读热度" → 共享地图: 首次定位后附近的书成为标记, 位置存下; 定位按钮上传位置; 学校模式标出各校阅读热度;
     *  上传和扫码按钮打开扫码页 */
    @Test
    public void mapShowsNearbyBooks() throws Exception {
        // Lat 23.1, lng 113.3 with a place name; the place name is what must end up in the saved
        // `user_location`.
        System.setProperty("exbook.location", "23.1,113.3,广州塔");
        String other = register(newMobile(), "secret");
        // About 0.001 degrees from the user, so the book is among the nearby books placed on the
        // map.
        int near = upload(other, "9787506365437", 23.101, 113.301);
        String mobile = newMobile();
        String token = register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        await(() -> marker(map, near));
        assertTrue(((String) SharedPrefs.getValue(a, "user_location", "")).contains("广州塔"));
        // After the first location fix the map is centred on the user's latitude.
        assertEquals(23.1, map.getMapStatus().target.latitude, 1e-9);

        // The location button uploads the user's position; the wait ends once the user's server
        // row has a `lat` field.
        a.findViewById(R.id.iv_location).performClick();
        int me = id(token);
        JsonObject u = await(() -> user(me).has("lat") ? user(me) : null);
        assertEquals(113.3, u.get("lng").getAsDouble(), 1e-9);
        // The location button also reloads nearby books; letting that finish first keeps it from
        // replacing the school markers added next.
        settle(); // 定位键也重新载入附近的书; 晚于学校排名回来会把学校标记换掉

        // The school button switches the map to school markers carrying `schoolInfo`; clicking one
        // shows that school's name and heat.
        a.findViewById(R.id.iv_lib).performClick();
        // 书的封面异步载入, 晚到的书标记可能排在学校标记前面
        Marker school = await(() -> map.getMarkers().stream().filter(m -> m.getExtraInfo().containsKey("schoolInfo")).findFirst().orElse(null));
        map.clickMarker(school);
        assertTrue(texts(a.findViewById(R.id.rly_map)).startsWith("北京大学   热度:"));
        // A second click leaves school mode, and the book marker comes back.
        a.findViewById(R.id.iv_lib).performClick();
        await(() -> marker(map, near));
        a.findViewById(R.id.iv_upload).performClick();
        // The upload button starts the scan page with type 202; the scanner button starts the
        // share scan page with type 101.
        assertEquals(ScanAvtivity.class.getName() + "/202", scanType(nextStarted(a)));
        a.findViewById(R.id.iv_scanner).performClick();
        assertEquals(ShareScanAvtivity.class.getName() + "/101", scanType(nextStarted(a)));
    }

    private static String scanType(Intent i) {
        return i.getComponent().getClassName() + "/" + i.getIntExtra("type", 0);
    }

    /** I2: 地图的搜索 → 附近的漂流书(近的先), 按书名搜索; 搜索键把结果带回地图作仅有的标记; 点一行 → 书的详情 */
    @Test
    public void searchNearbySharedBooks() throws Exception {
        System.setProperty("exbook.location", "30.6,104.0");
        String other = register(newMobile(), "secret");
        // 0.02 degrees of latitude is about 2.2 km and 0.001 about 111 m, which the rows show as
        // "2km" and "111m" with the nearer book first.
        int far = upload(other, "9787536692930", 30.62, 104.0);
        int near = upload(other, "9787506365437", 30.601, 104.0);
        String mobile = newMobile();
        register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        await(() -> marker(map, far));
        a.findViewById(R.id.iv_search).performClick();
        View search = page(a, SearchBookFragment.class);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_article);
        List<PsersonalBorrowlog> books = rows(rv);
        assertEquals(2, books.size());
        assertEquals("活着|图书馆门口|111m|", texts(row(rv, 0)));
        assertEquals("三体|图书馆门口|2km|", texts(row(rv, 1)));

        EditText key = (EditText) search.findViewById(R.id.et_keyword);
        key.setText("三体");
        // Searching the title leaves only "三体", the farther book, in the list.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(rv).size() == 1 ? true : null);
        // The search button sends the results to the map: its single marker is that book, and the
        // map is centred on its latitude.
        search.findViewById(R.id.iv_search).performClick();
        await(() -> map.getMarkers().size() == 1 && marker(map, far) != null ? true : null);
        assertEquals(30.62, map.getMapStatus().target.latitude, 1e-9);

        // Reopening the search shows the full nearby list again, so row 0 is the nearer book "活着".
        a.findViewById(R.id.iv_search).performClick();
        RecyclerView rv2 = (RecyclerView) page(a, SearchBookFragment.class).findViewById(R.id.rv_article);
        rows(rv2);
        row(rv2, 0).performClick();
        assertEquals("活着", text(infoHead(a), R.id.tv_book_title));
    }

    /** I3: 点地图上书的标记 → 书的详情: 书名、未投放、位置、距离、持有者、书评; 导航对未投放的书提示后进聊天;
     *  持有者 → 其资料; 留言 → 传书足迹; 位置 → 回到地图只标这本书 */
    @Test
    public void sharedBookDetailFromMarker() throws Exception {
        System.setProperty("exbook.location", "39.0,117.2");
        String ownerMobile = newMobile();
        String owner = register(ownerMobile, "secret");
        // The owner's school is shown next to the owner's nickname in the detail head.
        call("PUT", "/stp/user", owner, "{\"school\":\"南开大学\"}");
        // A second book 0.05 degrees away is also on the map; only the one about 111 m away is
        // clicked.
        upload(owner, "9787544253994", 39.05, 117.2);
        int book = upload(owner, "9787020002207", 39.001, 117.2);
        // The review is tied to the ISBN of the clicked book, so it appears in that book's comment
        // list.
        call("POST", "/stp/comment", owner, "{\"bookId\":\"9787020002207\",\"content\":\"值得一读\",\"score\":8}");
        String mobile = newMobile();
        register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        map.clickMarker(await(() -> marker(map, book)));
        View head = infoHead(a);
        // The nickname checked is "书友" plus the owner's mobile from index 7 on.
        assertTrue(texts(head), texts(head).endsWith("|未投放|图书馆门口|距离您: 111m|导航|南开大学  书友" + ownerMobile.substring(7) + "||留言|"));
        List<CommentBean.ContentBean> comments = rows((RecyclerView) page(a, BookInfoFragment.class).findViewById(R.id.rv_book));
        assertEquals("值得一读", comments.get(0).getContent());

        head.findViewById(R.id.tv_navi).performClick();
        // The book is not placed yet, so navigation shows this dialog; confirming opens a chat
        // whose `uname` is "exbook" plus the owner's id.
        awaitDialog("该书籍暂未投放,请联系书籍持有者借阅书籍");
        clickDialog("确定");
        assertEquals("exbook" + id(owner), nextStarted(a).getStringExtra("uname"));
        head.findViewById(R.id.lly_user).performClick();
        assertEquals("" + id(owner), nextStarted(a).getStringExtra("userId"));
        head.findViewById(R.id.tv_note).performClick();
        Intent note = nextStarted(a);
        assertEquals(BorrowNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("" + book, note.getStringExtra("bookCode"));

        // The location entry returns to the map with this book as its only marker, centred on it.
        head.findViewById(R.id.lly_location).performClick();
        page(a, BookMapFragment.class);
        await(() -> map.getMarkers().size() == 1 && marker(map, book) != null ? true : null);
        assertEquals(39.001, map.getMapStatus().target.latitude, 1e-9);
    }

    /** 共享地图上DirftBookFragment第tab页的列表 */
    private static RecyclerView tab(ShareBookActivity a, int tab) throws Exception {
        // Waits for the drift page, then for its child page whose `type` argument equals `tab`: 0
        // is the user's shares, 1 the borrowed books.
        page(a, DirftBookFragment.class);
        Fragment dirft = a.getSupportFragmentManager().findFragmentByTag(DirftBookFragment.class.getName());
        return await(() -> {
            for (Fragment f : dirft.getChildFragmentManager().getFragments()) {
                if (f.getArguments().getInt("type") == tab && f.getView() != null) return (RecyclerView) f.getView().findViewById(R.id.rv_list);
            }
            return null;
        });
    }

    /** I4: 地图上的"我的漂流" → 我的分享(图漂编号, 二维码)与借入书籍(分享者); 点我的分享 → 详情的分享菜单 → 地图卡片分享 */
    @Test
    public void myDriftSharesAndBorrowedBooks() throws Exception {
        System.setProperty("exbook.location", "36.0,120.3");
        String ownerMobile = newMobile();
        String owner = register(ownerMobile, "secret");
        int theirs = upload(owner, "9787111213826", 36.01, 120.3);
        String mobile = newMobile();
        String token = register(mobile, "secret");
        // The user takes the other user's book before uploading their own, so the shares tab holds
        // one book and the borrowed tab holds the taken one.
        take(token, theirs);
        int mine = upload(token, "9787506365437", 36.0, 120.31);
        String myCode = code(mine);
        ShareBookActivity a = openMap(login(mobile, "secret"));
        a.findViewById(R.id.title_bar_search_tv).performClick();
        RecyclerView shares = tab(a, 0);
        List<PsersonalBorrowlog> l = rows(shares);
        assertEquals(1, l.size());
        // Each share row shows the book's code as its drift number.
        assertTrue(texts(row(shares, 0)).startsWith("活着|作者: 余华|图漂编号: " + myCode + "|"));
        row(shares, 0).findViewById(R.id.iv_qr_code).performClick();
        awaitDialog("让对方扫描此共享编码借走书籍");
        RecyclerView borrowed = tab(a, 1);
        List<PsersonalBorrowlog> in = rows(borrowed);
        // The borrowed row is found by book id rather than by position.
        int k = 0;
        while (in.get(k).getId() != theirs) k++;
        assertTrue(texts(row(borrowed, k)).startsWith("Java编程思想(第4版)|作者: Bruce Eckel|分享者: 书友" + ownerMobile.substring(7) + "|"));

        row(shares, 0).performClick();
        View menu = page(a, BookInfoFragment.class).findViewById(R.id.iv_menu);
        // The detail page of the user's own book shows the share menu.
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Waits for the detail to load before opening the menu.
        infoHead(a);
        menu.performClick();
        Intent card = nextStarted(a);
        assertEquals(MapShareActivity.class.getName(), card.getComponent().getClassName());
        ActivityController<MapShareActivity> c = Robolectric.buildActivity(MapShareActivity.class, card).setup();
        opened.add(c);
        MapShareActivity ms = c.get();
        // The map card lists the sharer's nickname, title, author and place, each followed by a
        // bar.
        assertEquals("书友" + mobile.substring(7) + "|活着|作者:余华|投放位置:图书馆门口|", texts(ms.findViewById(R.id.lly_content)));
        ms.findViewById(R.id.tv_share).performClick();
        Intent share = nextStarted(ms);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    /** 地图的投放 → 书籍投放的列表只有一行row(为null时不查) → 点它, 返回投放设置页 */
    private static View deliverySettings(ShareBookActivity a, String row) throws Exception {
        a.findViewById(R.id.iv_delivery).performClick();
        View list = page(a, BookDeliveryFragment.class);
        assertEquals("书籍投放", text(list, R.id.title_name_tv));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_list);
        List<PsersonalBorrowlog> books = rows(rv);
        // With a non-null `row`, joining the row text and the list size checks both that first row
        // and that the list holds exactly one book.
        if (row != null) assertEquals(row + "/1", texts(row(rv, 0)) + "/" + books.size());
        row(rv, 0).performClick();
        return page(a, DeliverySettingFragment.class);
    }

    /** I5: 地图的投放 → 我手上的漂流书; 选一本 → 投放设置(书名、作者、当前地址) → 确认投放:
     *  书的位置改为当前位置并标为已投放, 回到地图, 重新加载后书的标记在这里 */
    @Test
    public void deliverBookAtCurrentPlace() throws Exception {
        System.setProperty("exbook.location", "22.5,114.0,深大南门");
        String ownerMobile = newMobile();
        // The book starts at 22.6, 114.1 and is taken by the user, who is located at 22.5, 114.0.
        int book = upload(register(ownerMobile, "secret"), "9787536692930", 22.6, 114.1);
        String mobile = newMobile();
        take(register(mobile, "secret"), book);
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        await(() -> marker(map, book));
        View set = deliverySettings(a, "三体|作者: 刘慈欣|分享者: 书友" + ownerMobile.substring(7) + "|");
        // The settings page shows the current place name from the location property as the default
        // address.
        assertEquals("投放设置|三体|作者: 刘慈欣|深大南门|确认投放|", texts(set));
        ((EditText) set.findViewById(R.id.et_address)).setText("深大南门报刊亭");
        assertEquals("投放成功", nextToast(() -> set.findViewById(R.id.tv_send).performClick()));
        page(a, BookMapFragment.class);
        JsonObject pb = server.table("personals").stream().filter(x -> x.get("id").getAsInt() == book).findFirst().get();
        // The server row takes the edited address, the user's latitude and `locationChange` 1,
        // which marks the book as placed.
        assertEquals("深大南门报刊亭|22.5|1", pb.get("location").getAsString() + "|" + pb.get("lat").getAsDouble() + "|" + pb.get("locationChange").getAsInt());
        // After the map reloads, the book's marker is at the user's longitude 114.0 instead of the
        // upload's 114.1.
        await(() -> marker(map, book) != null && marker(map, book).getPosition().longitude == 114.0 ? true : null);
    }

    /** I6: 地图的留言 → 小程序留言板(留言人、内容); 头像 → 留言人资料; 回复: 空的不发, 发出的带上来源, 存到服务器 */
    @Test
    public void messageBoardAndReply() throws Exception {
        String otherMobile = newMobile();
        String other = register(otherMobile, "secret");
        String mobile = newMobile();
        String token = register(mobile, "secret");
        // The other user leaves a message addressed to this user's id, so the board has exactly
        // one entry.
        call("POST", "/stp/comment/feedback", other, "{\"toId\":" + id(token) + ",\"content\":\"三体还在吗\"}");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        a.findViewById(R.id.iv_msg).performClick();
        View board = page(a, UserMsgFragment.class);
        assertEquals("小程序留言板", text(board, R.id.title_name_tv));
        RecyclerView rv = (RecyclerView) board.findViewById(R.id.rv_list);
        assertEquals(1, rows(rv).size());
        assertTrue(texts(row(rv, 0)).startsWith("书友" + otherMobile.substring(7) + "|"));
        assertTrue(texts(row(rv, 0)).contains("|三体还在吗|"));
        row(rv, 0).findViewById(R.id.riv_user_head).performClick();
        assertEquals("" + id(other), nextStarted(a).getStringExtra("userId"));

        row(rv, 0).findViewById(R.id.rtv_reply).performClick();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(UserMsgFragment.class.getName());
        // The reply dialog is a child fragment of the board tagged "CommentReplyDialog"; the wait
        // holds until its view exists.
        View dialog = await(() -> f.getChildFragmentManager().findFragmentByTag("CommentReplyDialog").getView());
        // An empty reply is refused with a toast and nothing is sent.
        assertEquals("回复内容不能为空哦", nextToast(() -> dialog.findViewById(R.id.tv_send).performClick()));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("在的");
        assertEquals("回复成功", nextToast(() -> dialog.findViewById(R.id.tv_send).performClick()));
        // A successful send closes the dialog, and the newest feedback row is addressed back to
        // the first sender.
        await(() -> f.getChildFragmentManager().findFragmentByTag("CommentReplyDialog") == null ? true : null);
        List<JsonObject> fb = server.table("feedbacks");
        JsonObject last = fb.get(fb.size() - 1);
        assertEquals(id(other), last.get("toId").getAsInt());
        // The sent text gets a suffix naming the app as its source.
        assertEquals("在的     --来自超级传书app", last.get("content").getAsString());
    }

    /** I7: 地图的捐书活动 → 阅读送温暖 → 选择捐赠书籍(我的漂流书), 不选不能提交; 选一本提交 → 排行页: 我登记的书、
     *  排名和本数、排行榜; 标题栏的分享 → 分享卡片(我的昵称和本数) → 分享 */
    @Test
    public void donateBooks() throws Exception {
        System.setProperty("exbook.location", "25.0,102.7");
        String mobile = newMobile();
        String token = register(mobile, "secret");
        // Two books of the user's own, both still in hand, are offered for donation.
        upload(token, "9787020024759", 25.0, 102.7);
        upload(token, "9787530212004", 25.0, 102.7);
        ShareBookActivity a = openMap(login(mobile, "secret"));
        a.findViewById(R.id.iv_activity).performClick();
        View donate = page(a, DonateBookFragment.class);
        assertEquals("阅读送温暖", text(donate, R.id.title_name_tv));
        donate.findViewById(R.id.iv_btn).performClick();
        View select = page(a, SelectDonateBookFragment.class);
        RecyclerView rv = (RecyclerView) select.findViewById(R.id.rv_list);
        assertEquals(2, rows(rv).size());
        // Submitting with nothing selected is refused.
        assertEquals("您还未选择捐赠书籍", nextToast(() -> select.findViewById(R.id.rtv_submit).performClick()));
        // Selecting row 1 makes the counter read one book.
        row(rv, 1).performClick();
        assertEquals("共1本", text(select, R.id.tv_book_count));
        assertEquals("捐赠成功", nextToast(() -> select.findViewById(R.id.rtv_submit).performClick()));

        View rank = page(a, DonateRankFragment.class);
        List<BookInfo> mine = rows((RecyclerView) rank.findViewById(R.id.rv_book));
        // After submitting, the rank page lists only the donated book.
        assertEquals("[围城]", mine.stream().map(BookInfo::getTitle).collect(Collectors.toList()).toString());
        await(() -> text(rank, R.id.tv_count).equals("愿意为山区孩子捐赠1本书") ? true : null);
        assertTrue(text(rank, R.id.tv_my_rank).startsWith("您当前排名为:"));
        List<UserBean> donors = rows((RecyclerView) rank.findViewById(R.id.rv_rank));
        // The leaderboard must hold the user's nickname with one donated book.
        assertTrue(donors.stream().anyMatch(u -> u.getNickname().equals("书友" + mobile.substring(7)) && u.getBookNum() == 1));
        rank.findViewById(R.id.title_bar_search_tv).performClick();
        View card = page(a, DonateShareFragment.class);
        // The share card shows the nickname and the donated count.
        assertEquals("书友" + mobile.substring(7) + "|愿意捐赠1本书", text(card, R.id.tv_nick_name) + "|" + text(card, R.id.tv_hint_1));
        card.findViewById(R.id.rtv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(a).getAction());
    }

    /** I3: 导航: 自己的书只提示; 已投放的书给出百度/高德地图, 没装时提示; 状态的说明随是否投放 */
    @Test
    public void navigateOwnOrPlacedBook() throws Exception {
        System.setProperty("exbook.location", "31.2,121.4");
        String mobile = newMobile();
        int own = upload(register(mobile, "secret"), "9787302423287", 31.201, 121.4);
        String other = register(newMobile(), "secret");
        int placed = upload(other, "9787208061644", 31.3, 121.4);
        // Moving the other book to a new spot through the location endpoint places it at 31.202,
        // about 222 m from the user.
        call("PUT", "/stp/book/personal/location/" + placed, other, "{\"lat\":31.202,\"lng\":121.4,\"location\":\"食堂门口\"}");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        map.clickMarker(await(() -> marker(map, own)));
        View head = infoHead(a);
        // Navigation to the user's own book only shows a toast.
        assertEquals("这是你自己的书籍喔", nextToast(() -> head.findViewById(R.id.tv_navi).performClick()));
        head.findViewById(R.id.tv_status).performClick();
        awaitDialog("『未投放』表示该用户在平台分享了该书籍,书籍还在该用户手上,请联系该书友借书,并扫码完成借阅");
        // Backs out of the detail to the map before clicking the placed book's marker.
        page(a, BookInfoFragment.class).findViewById(R.id.title_bar_back_iv).performClick();

        page(a, BookMapFragment.class);
        map.clickMarker(await(() -> marker(map, placed)));
        View head2 = infoHead(a);
        assertEquals("已投放", text(head2, R.id.tv_status));
        head2.findViewById(R.id.tv_navi).performClick();
        awaitDialog("百度地图");
        // Without the map app installed, choosing it only shows a toast.
        assertEquals("您未安装百度地图", nextToast(() -> clickDialog("百度地图")));
        head2.findViewById(R.id.iv_hint_query).performClick();
        awaitDialog("『已投放』表示该用户在平台分享了该书籍,并投放到了该地点,可去该地点寻找,建议联系该书友询问位置线索");
    }

    /** I2: 搜索每页10本, 滑到底取下一页, 取完就停; 没有结果时显示"未搜索到任何结果" */
    @Test
    public void searchPagesAndEmptyResult() throws Exception {
        System.setProperty("exbook.location", "45.7,126.6");
        String other = register(newMobile(), "secret");
        // Eleven copies, each 0.001 degrees further north, so the first page fills with ten and
        // one is left for the second.
        for (int i = 0; i < 11; i++) upload(other, "9787536692930", 45.7 + i * 0.001, 126.6);
        String mobile = newMobile();
        register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        a.findViewById(R.id.iv_search).performClick();
        View search = page(a, SearchBookFragment.class);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_article);
        List<PsersonalBorrowlog> books = rows(rv);
        assertEquals(10, books.size());
        // Asking for row 10, the end of the first page, should bring on loading of the next page.
        row(rv, 10);
        await(() -> rows(rv).size() == 11 ? true : null);
        // Row 11 is the footer, saying there is no more.
        assertEquals("没有更多了|", texts(row(rv, 11)));

        EditText key = (EditText) search.findViewById(R.id.et_keyword);
        key.setText("不存在的书");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches nothing shows the empty-result text.
        await(() -> texts(search).contains("未搜索到任何结果") ? true : null);
    }

    /** I5/I7: 已被别人拿走的我的漂流书: 没有定位时不能投放, 地点不能空; 投放被服务器拒绝并显示其原因; 捐赠失败 */
    @Test
    public void bookOutOfHandCannotBeDeliveredOrDonated() throws Exception {
        String mobile = newMobile();
        // The test sets no location before opening the map, so the first placing attempt is
        // refused for lack of a fix.
        int lent = upload(register(mobile, "secret"), "9787544270878", 21.0, 110.0);
        // Another user takes the book, so the server no longer counts it as in the owner's hands.
        take(register(newMobile(), "secret"), lent);
        ShareBookActivity a = openMap(login(mobile, "secret"));
        View set = deliverySettings(a, null);
        assertEquals("还没有定位到你的位置, 请先在地图上定位", nextToast(() -> set.findViewById(R.id.tv_send).performClick()));
        set.findViewById(R.id.title_bar_back_iv).performClick();

        // With a location set, the location button saves the place name, and the wait checks for
        // it in the prefs.
        System.setProperty("exbook.location", "21.1,110.1,海滨公园");
        page(a, BookMapFragment.class);
        a.findViewById(R.id.iv_location).performClick();
        await(() -> ((String) SharedPrefs.getValue(a, "user_location", "")).contains("海滨公园") ? true : null);
        View set2 = deliverySettings(a, null);
        ((EditText) set2.findViewById(R.id.et_address)).setText(" ");
        assertEquals("请填写投放地点", nextToast(() -> set2.findViewById(R.id.tv_send).performClick()));
        ((EditText) set2.findViewById(R.id.et_address)).setText("公园门口");
        // The server refuses, and its reason is shown as the toast.
        assertEquals("该书不在你手上", nextToast(() -> set2.findViewById(R.id.tv_send).performClick()));
        set2.findViewById(R.id.title_bar_back_iv).performClick();

        page(a, BookMapFragment.class);
        a.findViewById(R.id.iv_activity).performClick();
        page(a, DonateBookFragment.class).findViewById(R.id.iv_btn).performClick();
        View select = page(a, SelectDonateBookFragment.class);
        RecyclerView books = (RecyclerView) select.findViewById(R.id.rv_list);
        rows(books);
        row(books, 0).performClick();
        // The donation fails for the book that left the user's hands.
        assertEquals("捐赠失败,请重试", nextToast(() -> select.findViewById(R.id.rtv_submit).performClick()));
        // The book's `donateStatus` on the server stays 0 after the failure.
        assertEquals(0, server.table("personals").stream().filter(x -> x.get("id").getAsInt() == lent).findFirst().get().get("donateStatus").getAsInt());
    }
}
