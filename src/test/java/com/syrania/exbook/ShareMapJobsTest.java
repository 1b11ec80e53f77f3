package com.syrania.exbook;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.BorrowNoteActivity;
import com.syrania.exbook.ui.shareBook.MapShareActivity;
import com.syrania.exbook.ui.shareBook.ShareBookActivity;
import com.syrania.exbook.ui.shareBook.fragment.BookMapFragment;
import com.syrania.exbook.ui.shareBook.fragment.DirftBookFragment;
import com.syrania.exbook.ui.shareBook.fragment.BookInfoFragment;
import com.syrania.exbook.ui.shareBook.fragment.SearchBookFragment;
import com.syrania.exbook.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I: 共享地图, 漂流书, 投放, 捐书 */
public class ShareMapJobsTest extends JobTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        System.clearProperty("exbook.location");
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** 上传一本在(lat,lng)的漂流书(mode 0)或个人书(1), 返回其id */
    private static int upload(String token, String isbn, int mode, double lat, double lng) throws Exception {
        String r = call("POST", "/stp/book/personal/" + isbn + "/" + mode, token, "{\"lat\":" + lat + ",\"lng\":" + lng + ",\"location\":\"图书馆门口\"}");
        return Integer.parseInt(r.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
    }

    /** 从发现页的阅读热度打开共享地图 */
    private ShareBookActivity openMap(ContentActivity main) throws Exception {
        await(() -> (View) main.findViewById(R.id.lly_read_hot)).performClick();
        Intent next = nextStarted(main);
        assertEquals(ShareBookActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ShareBookActivity> c = Robolectric.buildActivity(ShareBookActivity.class, next).setup();
        opened.add(c);
        return c.get();
    }

    private static BaiduMap map(ShareBookActivity a) {
        return ((MapView) ((RelativeLayout) a.findViewById(R.id.rly_map)).getChildAt(0)).getMap();
    }

    /** 地图上书id为bookId的标记, 没有时为null */
    private static Marker marker(BaiduMap map, int bookId) {
        for (Marker m : map.getMarkers()) if (m.getExtraInfo().getInt("bookId", -1) == bookId) return m;
        return null;
    }

    /** 等a里类为cls的页面显示出来, 返回其视图 */
    private static View page(ShareBookActivity a, Class<?> cls) throws Exception {
        return await(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(cls.getName());
            return f != null && f.isVisible() ? f.getView() : null;
        });
    }

    /** 书的详情页的头部(评论列表出来后才在列表里) */
    private static View infoHead(ShareBookActivity a) throws Exception {
        RecyclerView rv = (RecyclerView) page(a, BookInfoFragment.class).findViewById(R.id.rv_book);
        rows(rv);
        return row(rv, 0);
    }

    private static int id(String token) throws Exception {
        return Integer.parseInt(call("GET", "/stp/user", token, null).replaceAll(".*?\"id\":(\\d+).*", "$1"));
    }

    private static JsonObject user(int id) {
        for (JsonObject u : server.table("users")) if (u.get("id").getAsInt() == id) return u;
        return null;
    }

    /** I1: 发现页"阅读热度" → 共享地图: 首次定位后附近的书成为标记, 位置存下; 定位按钮上传位置 */
    @Test
    public void mapShowsNearbyBooks() throws Exception {
        System.setProperty("exbook.location", "23.1,113.3,广州塔");
        String other = register(newMobile(), "secret");
        int near = upload(other, "9787506365437", 0, 23.101, 113.301);
        String mobile = newMobile();
        register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        await(() -> marker(map, near));
        assertTrue(((String) SharedPrefs.getValue(a, "user_location", "")).contains("广州塔"));
        assertEquals(23.1, map.getMapStatus().target.latitude, 1e-9);

        a.findViewById(R.id.iv_location).performClick();
        int me = com.syrania.exbook.utils.DbHelper.getLastUser(a).getId();
        JsonObject u = await(() -> user(me).has("lat") ? user(me) : null);
        assertEquals(113.3, u.get("lng").getAsDouble(), 1e-9);
    }

    /** I2: 地图的搜索 → 附近的漂流书(近的先), 按书名搜索; 搜索键把结果带回地图作仅有的标记; 点一行 → 书的详情 */
    @Test
    public void searchNearbySharedBooks() throws Exception {
        System.setProperty("exbook.location", "30.6,104.0");
        String other = register(newMobile(), "secret");
        int far = upload(other, "9787536692930", 0, 30.62, 104.0);
        int near = upload(other, "9787506365437", 0, 30.601, 104.0);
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
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(rv).size() == 1 ? true : null);
        search.findViewById(R.id.iv_search).performClick();
        await(() -> map.getMarkers().size() == 1 && marker(map, far) != null ? true : null);
        assertEquals(30.62, map.getMapStatus().target.latitude, 1e-9);

        a.findViewById(R.id.iv_search).performClick();
        RecyclerView rv2 = (RecyclerView) page(a, SearchBookFragment.class).findViewById(R.id.rv_article);
        rows(rv2);
        row(rv2, 0).performClick();
        assertEquals("活着", ((TextView) infoHead(a).findViewById(R.id.tv_book_title)).getText().toString());
    }

    /** I3: 点地图上书的标记 → 书的详情: 书名、未投放、位置、距离、持有者、书评; 导航对未投放的书提示后进聊天;
     *  持有者 → 其资料; 留言 → 传书足迹; 位置 → 回到地图只标这本书 */
    @Test
    public void sharedBookDetailFromMarker() throws Exception {
        System.setProperty("exbook.location", "39.0,117.2");
        String ownerMobile = newMobile();
        String owner = register(ownerMobile, "secret");
        call("PUT", "/stp/user", owner, "{\"school\":\"南开大学\"}");
        upload(owner, "9787544253994", 0, 39.05, 117.2);
        int book = upload(owner, "9787020002207", 0, 39.001, 117.2);
        call("POST", "/stp/comment", owner, "{\"bookId\":\"9787020002207\",\"content\":\"值得一读\",\"score\":8}");
        String mobile = newMobile();
        register(mobile, "secret");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        BaiduMap map = map(a);
        map.clickMarker(await(() -> marker(map, book)));
        View head = infoHead(a);
        assertTrue(texts(head), texts(head).endsWith("|未投放|图书馆门口|距离您: 111m|导航|南开大学  书友" + ownerMobile.substring(7) + "||留言|"));
        List<CommentBean.ContentBean> comments = rows((RecyclerView) page(a, BookInfoFragment.class).findViewById(R.id.rv_book));
        assertEquals("值得一读", comments.get(0).getContent());

        head.findViewById(R.id.tv_navi).performClick();
        awaitDialog("该书籍暂未投放,请联系书籍持有者借阅书籍");
        clickDialog("确定");
        assertEquals("exbook" + id(owner), nextStarted(a).getStringExtra("uname"));
        head.findViewById(R.id.lly_user).performClick();
        assertEquals("" + id(owner), nextStarted(a).getStringExtra("userId"));
        head.findViewById(R.id.tv_note).performClick();
        Intent note = nextStarted(a);
        assertEquals(BorrowNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("" + book, note.getStringExtra("bookCode"));

        head.findViewById(R.id.lly_location).performClick();
        page(a, BookMapFragment.class);
        await(() -> map.getMarkers().size() == 1 && marker(map, book) != null ? true : null);
        assertEquals(39.001, map.getMapStatus().target.latitude, 1e-9);
    }

    /** 共享地图上DirftBookFragment第tab页的列表 */
    private static RecyclerView tab(ShareBookActivity a, int tab) throws Exception {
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
        int theirs = upload(owner, "9787111213826", 0, 36.01, 120.3);
        String mobile = newMobile();
        String token = register(mobile, "secret");
        String code = call("GET", "/stp/book/personal/" + theirs, token, null).replaceAll(".*\"barcode\":\"([^\"]+)\".*", "$1");
        call("POST", "/stp/exchange/personal/code", token, "{\"code\":\"" + code + "\"}");
        int mine = upload(token, "9787506365437", 0, 36.0, 120.31);
        String myCode = call("GET", "/stp/book/personal/" + mine, token, null).replaceAll(".*\"barcode\":\"([^\"]+)\".*", "$1");
        ShareBookActivity a = openMap(login(mobile, "secret"));
        a.findViewById(R.id.title_bar_search_tv).performClick();
        RecyclerView shares = tab(a, 0);
        List<PsersonalBorrowlog> l = rows(shares);
        assertEquals(1, l.size());
        assertTrue(texts(row(shares, 0)).startsWith("活着|作者: 余华|图漂编号: " + myCode + "|"));
        row(shares, 0).findViewById(R.id.iv_qr_code).performClick();
        awaitDialog("让对方扫描此共享编码借走书籍");
        RecyclerView borrowed = tab(a, 1);
        assertEquals(2, rows(borrowed).size());
        assertTrue(texts(row(borrowed, 1)).contains("|分享者: 书友" + ownerMobile.substring(7) + "|"));

        row(shares, 0).performClick();
        View menu = page(a, BookInfoFragment.class).findViewById(R.id.iv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        infoHead(a);
        menu.performClick();
        Intent card = nextStarted(a);
        assertEquals(MapShareActivity.class.getName(), card.getComponent().getClassName());
        ActivityController<MapShareActivity> c = Robolectric.buildActivity(MapShareActivity.class, card).setup();
        opened.add(c);
        MapShareActivity ms = c.get();
        assertEquals("书友" + mobile.substring(7) + "|活着|作者:余华|投放位置:图书馆门口|", texts(ms.findViewById(R.id.lly_content)));
        ms.findViewById(R.id.tv_share).performClick();
        Intent share = nextStarted(ms);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
