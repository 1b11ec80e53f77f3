/*
 * Robolectric tests that drive the app's resource screens (e-book categories and details,
 * downloads, the reader, magazines, news, essays, movies, search and the web page) against the
 * local test server, whose port `base()` builds into every expected URL. Each test builds or
 * reaches an activity, waits for its network data through `await`, then checks the shown text and
 * the Intent the click started, read back with `shadowOf(...).getNextStartedActivity()`. The
 * download tests depend on `firstChunk`, which holds the server's monitor and the download
 * handler's monitor to freeze a transfer after its first written chunk. `downloadEBook` finishes a
 * whole download and hands back the reader Intent that the download-centre and reader tests reuse.
 */
package com.syrania.exbook;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.syrania.exbook.adapter.BookTypePagerAdapter;
import com.syrania.exbook.adapter.ResSearchAdapter;
import com.syrania.exbook.bean.AllResBean;
import com.syrania.exbook.bean.DownloadInfo;
import com.syrania.exbook.bean.EBookBean;
import com.syrania.exbook.fragment.ResourceFragment2;
import com.syrania.exbook.service.DownloadService;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.book.EBookDetailActivity;
import com.syrania.exbook.ui.book.MagazineDetailActivity;
import com.syrania.exbook.ui.book.WebActivity;
import com.syrania.exbook.ui.res.DownloadActivity;
import com.syrania.exbook.ui.res.EBookActivity;
import com.syrania.exbook.ui.res.MagazineActivity;
import com.syrania.exbook.ui.res.MagazineReadActivity;
import com.syrania.exbook.ui.res.MovieActivity;
import com.syrania.exbook.ui.res.MovieDetailActivity;
import com.syrania.exbook.ui.res.NewsPagerActivity;
import com.syrania.exbook.ui.res.NewsTypeActivity;
import com.syrania.exbook.ui.res.ReadActivity;
import com.syrania.exbook.ui.res.ReaderActivity;
import com.syrania.exbook.ui.res.ResSearchActivity;

import de.greenrobot.event.EventBus;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H: 资源(电子书, 杂志, 新闻, 美文, 微电影, 阅读器) */
public class ResourceJobsTest extends JobTest {

    /** H1: 资源tab: 美文, 电子书分类, 微电影, 新闻, 杂志, 各入口 */
    @Test
    public void resourceHubListsAndOpensEntries() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        final ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_res).performClick();
        // The lambda yields null while the third movie title or the news title is still empty, so
        // `await` keeps polling until both sections have loaded.
        await(() -> text(main, R.id.tv_movie_3).isEmpty() || text(main, R.id.tv_news_title).isEmpty() ? null : true);
        // Lets any other pending loads finish, so the essay title and the category lists are
        // filled before the asserts below read them.
        settle();
        assertEquals("读书的乐趣", text(main, R.id.tv_art_title));
        assertEquals("图书馆之夜", text(main, R.id.tv_movie_title));
        assertEquals("高校图书馆开放日启动", text(main, R.id.tv_news_title));
        RecyclerView types = (RecyclerView) main.findViewById(R.id.rv_e_book);
        // The server's data has two e-book categories and two magazines; `rv_news_list` is
        // expected to show a single headline.
        assertEquals(2, types.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_maga)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_news_list)).getAdapter().getItemCount());

        // Clicking the third movie's image passes the movie bean itself under "movie", not an id,
        // so the test reads its title from the serialized extra.
        main.findViewById(R.id.iv_movie_3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("还书日", ((EBookBean.EBook) next.getSerializableExtra("movie")).getTitle());
        main.findViewById(R.id.iv_article_img).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "/files/read/1.html", next.getStringExtra("url"));
        // Row 1 passes its index as "position"; `ebookCategoriesListBooks` opens `EBookActivity`
        // with the same value and expects the second category to be selected.
        row(types, 1).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(EBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        row((RecyclerView) main.findViewById(R.id.rv_maga), 0).performClick();
        // The first magazine row carries `eBookId` 1, the id `magazineDetailListsIssues` opens
        // directly.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("eBookId", -1));
    }

    /** H1: 另一版资源页(ResourceFragment2): 每日一句; 标签云点"杂志"进杂志 */
    @Test
    public void resourceTagCloud() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        ContentActivity main = login(mobile, "secret");
        ResourceFragment2 f = new ResourceFragment2();
        // `commitNow` attaches the fragment synchronously, so `getView()` below is already
        // non-null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, f).commitNow();
        final TextView word = (TextView) f.getView().findViewById(R.id.tv_word);
        // Reads the raw daily-topic JSON from the server so the shown sentence can be compared
        // with the served one, whatever text it holds.
        String topic = call("GET", "/stp/ebook/daily_topic", null, null);
        await(() -> word.getText().length() > 0 ? true : null);
        // Matched as substrings of the JSON text: the view must hold exactly the `content` value,
        // and the author view exactly the `from` value.
        assertTrue(topic.contains("\"content\":\"" + word.getText() + "\""));
        assertTrue(topic.contains("\"from\":\"" + ((TextView) f.getView().findViewById(R.id.tv_author)).getText() + "\""));
        viewWithText(f.getView(), "杂志").performClick();
        assertEquals(MagazineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** H2: 电子书分类: 打开时选中资源页点的分类, 列出该类的书(一页15本, 滑到底加载其余的), 点书进详情; 下载图标进下载中心 */
    @Test
    public void ebookCategoriesListBooks() throws Exception {
        loginNewUser();
        // Position 1 selects the second category tab, the same value the hub passes when its
        // second category row is clicked.
        final EBookActivity a = Robolectric.buildActivity(EBookActivity.class, new Intent().putExtra("position", 1)).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("国学", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The list belongs to the pager's page fragment at index 1; it also has a footer row, so
        // every count below is one more than the number of books.
        final ListView list = (ListView) ((BookTypePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lv_book_list);
        // More than one row means at least one book has arrived besides the footer.
        await(() -> list.getCount() > 1 ? true : null);
        assertEquals(15 + 1, list.getCount()); // 加上页脚
        assertEquals("论语·学而", rowText(list, 0, R.id.tv_book_name));
        // Selecting row 14, the last of the first page of 15, brings the list's end into view and
        // should load the next page; that page holds only one book, so the total becomes 16 plus
        // the footer.
        list.setSelection(14); // 滑到底
        await(() -> list.getCount() == 16 + 1 ? true : null);
        assertEquals("夸父逐日", rowText(list, 15, R.id.tv_book_name));
        // Row 16 is the footer; its "no more" text shows the second page ended the list. `texts`
        // output ends each text with a bar, as the expected strings show.
        assertEquals("没有更多了|", texts(list.getAdapter().getView(16, null, list)));
        // The first book has id 1, passed to the detail page as `text_book_id`.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("text_book_id", 0));
        a.findViewById(R.id.iv_down).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** H3: 电子书详情, 下载到一半暂停, 再点续传: 接着已下的往下载, 下完进阅读页 */
    @Test
    public void ebookDownloadPauseResumeThenRead() throws Exception {
        loginNewUser();
        final EBookDetailActivity a = Robolectric.buildActivity(EBookDetailActivity.class, new Intent().putExtra("text_book_id", 3)).setup().get();
        await(() -> text(a, R.id.tv_title).isEmpty() ? null : true);
        assertEquals("古文观止(选)", text(a, R.id.tv_title));
        assertEquals("吴楚材 吴调侯", text(a, R.id.tv_author));
        assertEquals("最新章节: 赤壁赋", text(a, R.id.tv_new));
        // The `then` action clicks the download button a second time while the transfer is held
        // after its first chunk, which pauses it; `part` is the file length at that moment.
        long part = firstChunk(a, a.findViewById(R.id.tv_down)::performClick); // 下了一块就点暂停
        final DownloadInfo info = DownloadService.getDownloadManager(a).getDownloadInfo("3");
        // The cancelled transfer's thread is let run to its end so its state is final before it is
        // read.
        settle(); // 停下的下载也跑完了
        assertEquals(HttpHandler.State.CANCELLED, info.getState());
        assertNull(shadowOf(a).getNextStartedActivity());
        String book = call("GET", "/files/ebook/3.txt", null, null);
        // A length strictly between zero and the whole book's UTF-8 size proves the pause landed
        // in the middle of the download.
        assertTrue(part > 0 && part < book.getBytes("UTF-8").length);
        // The file on disk keeps exactly the bytes written before the pause.
        assertEquals(part, new File(info.getFileSavePath()).length());

        // This click resumes; the length after the resumed first chunk must exceed `part`, as it
        // does when the new bytes are appended to the partial file.
        assertTrue(firstChunk(a, () -> { }) > part); // 续传的第一块接在已下的后面
        // Once the download finishes, the detail page starts the reader; `nextStarted` yields that
        // Intent.
        Intent next = nextStarted(a);
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HttpHandler.State.SUCCESS, info.getState());
        // The saved path is the download folder plus the book title and the ".ex" suffix.
        assertEquals("/sdcard/bookshare/download/古文观止(选).ex", next.getStringExtra("path"));
        // The whole file equals the served text, so pausing and resuming left no gap and no
        // duplicate bytes.
        assertEquals(book, new String(Files.readAllBytes(Paths.get(next.getStringExtra("path"))), "UTF-8"));
    }

    /** 在电子书3的详情页点下载(开始或续传), 等下载写下第一块时做then, 返回那时文件的长度: 替身服务器先答不了,
     *  本测试拿着下载的锁, 下载线程写完第一块要报进度时就等着 */
    private static long firstChunk(EBookDetailActivity a, Runnable then) throws Exception {
        // While this thread owns the server's monitor, the server cannot answer the download
        // request.
        synchronized (server) {
            a.findViewById(R.id.tv_down).performClick();
            DownloadInfo info = DownloadService.getDownloadManager(a).getDownloadInfo("3");
            HttpHandler<File> h = info.getHandler();
            // Waits until the handler reports STARTED, so the request is out before the server is
            // let answer.
            await(() -> h.getState() == HttpHandler.State.STARTED ? true : null);
            File file = new File(info.getFileSavePath());
            // Zero on a fresh start; on a resume it is the paused length, so only a growth past it
            // counts as the first new chunk.
            long before = file.length();
            // Owning the handler's monitor makes the download thread wait when it reports progress
            // after writing its first chunk.
            synchronized (h) {
                // Each `server.wait(50)` gives up the server's monitor for up to 50 ms so the
                // server can answer; after at most 100 turns (about 5 s) the loop ends even if
                // nothing was written.
                for (int k = 0; k < 100 && file.length() == before; k++) server.wait(50); // 让服务器答
                // Runs while the download thread is still held on the handler, so a pause click
                // here takes effect before any second chunk is written.
                then.run();
                // Read before the handler's monitor is released, so the value is the size after
                // exactly one chunk.
                return file.length();
            }
        }
    }

    /** 服务器没有这本书: 提示出错, 点下载什么也不做 */
    @Test
    public void ebookMissingShowsError() throws Exception {
        loginNewUser();
        // A one-slot array lets the lambda passed to `nextToast` store the activity it builds.
        final EBookDetailActivity[] a = new EBookDetailActivity[1];
        // Id 99 is not on the server, so the detail request fails during setup and the page shows
        // the server-error toast.
        assertEquals("服务端开小差了,请稍后再试", nextToast(() -> a[0] = Robolectric.buildActivity(EBookDetailActivity.class,
                new Intent().putExtra("text_book_id", 99)).setup().get()));
        a[0].findViewById(R.id.tv_down).performClick();
        // Runs whatever the click posted to the main thread before checking that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a[0]).getNextStartedActivity());
        // The failed page creates no download record for the missing id.
        assertNull(DownloadService.getDownloadManager(a[0]).getDownloadInfo("99"));
    }

    /** H4: 下载中心列出下好的书, 点书进阅读页, 长按确认后删掉记录和文件 */
    @Test
    public void downloadCenterOpensAndDeletes() throws Exception {
        loginNewUser();
        // Book 1 is downloaded first so the download centre has an entry; its path is checked
        // against the reader Intent and the deleted file later.
        String path = downloadEBook(1).getStringExtra("path");
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gv_down_list);
        // `count` is kept to prove the delete removes exactly one entry; the loop finds book 1 by
        // id rather than assuming it is the first cell.
        int pos = 0, count = grid.getCount();
        while (!"1".equals(((DownloadInfo) grid.getItemAtPosition(pos)).geteBookId())) pos++;
        View row = grid.getAdapter().getView(pos, null, grid);
        assertEquals("论语·学而", ((TextView) row.findViewById(R.id.shelf_book_name)).getText().toString());
        grid.performItemClick(row, pos, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("path"));
        assertEquals(1, next.getIntExtra("id", 0));
        // The long-click listener is invoked directly with the found row; the delete only happens
        // after the confirm button in the dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, pos, 0);
        clickDialog("确定");
        // After confirming, the grid loses one entry, the file is gone and the manager no longer
        // has book 1.
        assertEquals(count - 1, grid.getCount());
        assertFalse(new File(path).exists());
        assertNull(DownloadService.getDownloadManager(a).getDownloadInfo("1"));
    }

    /** H4: 阅读页: 翻页, 呼出菜单看进度, 加书签; 退出再打开回到读到的地方, 书签还在; 拖进度条跳到一半 */
    @Test
    public void readerTurnsPagesMarksResumesAndSeeks() throws Exception {
        loginNewUser();
        Intent open = downloadEBook(1);
        ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class, open).setup();
        ReaderActivity r = c.get();
        assertEquals("论语·学而", text(r, R.id.tv_title));
        assertEquals("进度: 0.0%", text(r, R.id.tv_progress));
        View page = r.findViewById(R.id.page_widget);
        // A press near the right edge (width minus 5) and a release at x = 5 on the same line make
        // a right-to-left swipe that turns to the next page.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() - 5, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 50, 0));
        // Tapping the control view shows the menu, where the progress text is refreshed after the
        // page turn.
        r.findViewById(R.id.control_view).performClick();
        String progress = text(r, R.id.tv_progress);
        assertNotEquals("进度: 0.0%", progress);
        r.findViewById(R.id.cb_book_mark).performClick();
        // The first reader runs through its full lifecycle; the second instance, opened with the
        // same Intent, must show the same progress and the single bookmark in the drawer.
        c.pause().stop().destroy();

        r = Robolectric.buildActivity(ReaderActivity.class, open).setup().get();
        assertEquals(progress, text(r, R.id.tv_progress));
        assertEquals(1, ((ListView) r.findViewById(R.id.left_drawer)).getCount());
        SeekBar seek = (SeekBar) r.findViewById(R.id.seek_bar);
        // The seek listener is told a drag started, as with a real touch, before the progress is
        // set.
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        // Progress 500 shows as 50.0%, so the bar's value is read as a fraction of 1000.
        seek.setProgress(500);
        assertEquals("进度: 50.0%", text(r, R.id.tv_progress));
    }

    /** H5: 资源tab的"更多"杂志 → 标题"杂志"; 侧栏只列杂志类, 进来是第一类; 下拉刷新后收起; 侧栏换类; 点杂志进详情 */
    @Test
    public void magazinesByCategory() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_res).performClick();
        main.findViewById(R.id.tv_more_maga).performClick();
        // `BookJobsTest.started` returns the Intent the main screen started for
        // `MagazineActivity`, so the page opens with the hub's real extras.
        final MagazineActivity a = Robolectric.buildActivity(MagazineActivity.class, BookJobsTest.started(main, MagazineActivity.class)).setup().get();
        assertEquals("杂志", text(a, R.id.tv_tran_title));
        final ListView list = (ListView) a.findViewById(R.id.lv_magazine);
        await(() -> list.getAdapter());
        assertEquals("读者文摘", rowText(list, 0, R.id.tv_maga_name));
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.store_house_ptr_frame);
        // Robolectric的时钟不自己走, 头部的收起动画不做
        ptr.setDurationToCloseHeader(0);
        // Starts a refresh at once, as a pull-down would.
        ptr.autoRefresh(true, 0);
        assertTrue(ptr.isRefreshing());
        // Each poll advances the main looper's clock by 100 ms; the refresh counts as finished
        // once `isRefreshing` turns false.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ptr.isRefreshing() ? null : true;
        });
        ListView types = (ListView) a.findViewById(R.id.lv_news_type);
        // The side list offers three magazine categories.
        assertEquals(3, types.getCount());
        // Choosing the second category reloads the list, so the wait below looks for that
        // category's first magazine.
        types.performItemClick(null, 1, 0);
        await(() -> "科技前沿".equals(rowText(list, 0, R.id.tv_maga_name)) ? true : null);
        list.performItemClick(null, 0, 0);
        // The first magazine of that category carries `eBookId` 2.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("eBookId", 0));
    }

    /** H5: 杂志详情: 刊名, 各期(新的在前), 点一期进阅读 */
    @Test
    public void magazineDetailListsIssues() throws Exception {
        loginNewUser();
        ActivityController<MagazineDetailActivity> page = Robolectric.buildActivity(MagazineDetailActivity.class, new Intent().putExtra("eBookId", 1)).setup();
        final MagazineDetailActivity a = page.get();
        final ListView list = (ListView) a.findViewById(R.id.lv_ebook_list);
        // Waits for the magazine name in the title and for the list to hold more than two rows.
        await(() -> list.getCount() > 2 && !text(a, R.id.tv_tran_title).isEmpty() ? true : null);
        // 屏幕上的一期格子收下载事件; 关掉页面后它不再挂在事件总线上
        Object cell = await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                GridView g = (GridView) list.getChildAt(i).findViewById(R.id.gv_ebook_item);
                if (g != null && g.getChildCount() > 0) return g.getChildAt(0).getTag();
            }
            return null;
        });
        assertTrue(EventBus.getDefault().isRegistered(cell));
        assertEquals("读者文摘", text(a, R.id.tv_tran_title));
        // Row 1 is rendered off-screen to read its issue grid: two issues, newest first.
        GridView issues = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gv_ebook_item);
        assertEquals(2, issues.getCount());
        assertEquals("2017年第2期", rowText(issues, 0, R.id.tv_book_name));
        issues.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MagazineReadActivity.class.getName(), next.getComponent().getClassName());
        // The issue's URL points at its catalog page, and its title joins the magazine name and
        // the issue name with a space.
        assertEquals(base() + "/books/magazine/maga/dz201702/catalog/catalog.html", next.getStringExtra("url"));
        assertEquals("读者文摘 2017年第2期", next.getStringExtra("title"));
        // Destroying the detail page must unregister the cell from the event bus.
        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(cell));
    }

    /** H6: 读一期杂志: 取目录, 第0页是目录页; 目录页的JS点一篇(含最后一篇)就翻到那篇; "目录"回到第0页 */
    @Test
    public void magazineIssueJumpsFromCatalog() throws Exception {
        loginNewUser();
        String url = base() + "/books/magazine/maga/dz201701/catalog/catalog.html";
        final MagazineReadActivity a = Robolectric.buildActivity(MagazineReadActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "读者文摘 2017年第1期")).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.vp_magazine);
        await(() -> pager.getAdapter());
        // Three pages: the catalog at index 0 plus two articles; the pager label shows current
        // index over last index, hence "0/2".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("0/2", text(a, R.id.tv_pager));
        // The first page fragment's WebView must have loaded the catalog URL.
        WebView web = (WebView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The catalog page's script calls the object registered under the name "Android"; the test
        // calls its method by reflection exactly as the script would.
        Object js = shadowOf(web).getJavascriptInterface("Android");
        Method forward = js.getClass().getMethod("actionForwardPage", String.class);
        // Access is opened so the call works even when the interface's class is not public.
        forward.setAccessible(true);
        forward.invoke(js, "1/1.html");
        // The page switch is posted to the main thread, so its clock is advanced 300 ms before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1/2", text(a, R.id.tv_pager));
        // "2/2.html" names the last article and must reach the last page, index 2.
        forward.invoke(js, "2/2.html"); // 目录里最后一篇也翻得到
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2/2", text(a, R.id.tv_pager));
        // The title-bar button returns to the catalog at index 0.
        a.findViewById(R.id.title_bar_search_tv).performClick();
        assertEquals("0/2", text(a, R.id.tv_pager));
    }

    /** H7: 新闻: 头条; 点一条进网页(不开JS); 菜单里选"科技"换成科技新闻 */
    @Test
    public void newsByCategory() throws Exception {
        loginNewUser();
        final NewsPagerActivity a = Robolectric.buildActivity(NewsPagerActivity.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.directionalviewpager);
        await(() -> pager.getAdapter());
        assertEquals("头条", text(a, R.id.tv_tran_title));
        assertEquals(2, pager.getAdapter().getCount());
        // `around` climbs from the headline's text view to its `rly_news` row, the view that takes
        // the click.
        around(pager, "高校图书馆开放日启动", R.id.rly_news).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "/files/news/1.html", next.getStringExtra("url"));
        // The default of true makes the assert fail if the page does not pass an explicit false
        // for "js".
        assertFalse(next.getBooleanExtra("js", true));
        a.findViewById(R.id.iv_menu).performClick();
        NewsTypeActivity types = Robolectric.buildActivity(NewsTypeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = (ListView) types.findViewById(R.id.lv_news_type);
        // Item 6 in the type list is the "科技" category; picking it finishes the type activity and
        // switches the news pager to that category.
        list.performItemClick(null, 6, 0);
        assertTrue(types.isFinishing());
        assertEquals("科技", text(a, R.id.tv_tran_title));
        // The tech category has a single page of news.
        await(() -> pager.getAdapter().getCount() == 1 ? true : null);
        assertNotNull(await(() -> viewWithText(pager, "电子书阅读器的新变化")));
    }

    /** H8: 美文阅读: 今天起的各篇, 点一篇进网页, 带分享图 */
    @Test
    public void dailyEssays() throws Exception {
        loginNewUser();
        final ReadActivity a = Robolectric.buildActivity(ReadActivity.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.directionalviewpager);
        await(() -> pager.getAdapter());
        assertEquals("美文阅读", text(a, R.id.tv_tran_title));
        assertEquals(3, pager.getAdapter().getCount());
        // Waits for the first pager page, then uses whatever essay title it shows, since the
        // essays depend on today's date.
        TextView title = (TextView) await(() -> pager.getChildAt(0)).findViewById(R.id.tv_title);
        around(pager, title.getText().toString(), R.id.rly_news).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(title.getText().toString(), next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").startsWith(base() + "/files/read/"));
        // Every essay page is opened with the same shared cover image.
        assertEquals(base() + "/files/cover/photo.png", next.getStringExtra("share_img"));
    }

    /** H9: 微电影: 列表, 点一部进详情, 点播放全屏放这部片子 */
    @Test
    public void moviesPlay() throws Exception {
        loginNewUser();
        final MovieActivity a = Robolectric.buildActivity(MovieActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv_magazine);
        await(() -> list.getAdapter());
        assertEquals(3, list.getCount());
        // Row 1 is the second movie; its detail page must show that movie's title and description.
        list.performItemClick(null, 1, 0);
        MovieDetailActivity d = Robolectric.buildActivity(MovieDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("一本书的旅行", text(d, R.id.tv_title));
        assertEquals("一本漂流书在十个读者手中的旅程", text(d, R.id.tv_desc));
        // Playing opens the full-screen player, looked up by the library's full-screen view id;
        // its URL names movie 2.
        d.findViewById(R.id.iv_bofang).performClick();
        JCVideoPlayer player = (JCVideoPlayer) d.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(base() + "/files/movie/2.mp4", player.url);
    }

    /** H10: 资源搜索: 空关键字不搜; 全部里按类分组, 点组里的电影进详情; 换"小说"只搜电子书, 点进详情; 搜不到显示空页 */
    @Test
    public void searchResources() throws Exception {
        loginNewUser();
        final ResSearchActivity a = Robolectric.buildActivity(ResSearchActivity.class).setup().get();
        final TextView keyword = (TextView) a.findViewById(R.id.et_search_keyword);
        // Action code 3 is `EditorInfo.IME_ACTION_SEARCH`; with an empty keyword the search is
        // refused with a toast.
        assertEquals("关键字不能为空", nextToast(() -> keyword.onEditorAction(3)));
        keyword.setText("书");
        keyword.onEditorAction(3);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_res);
        // `rows` returns the adapter's data; searching "书" over all resources yields two groups,
        // the second being movies.
        List<AllResBean> groups = rows(rv);
        assertEquals(2, groups.size());
        assertEquals("电影", groups.get(1).getTitle());
        // In the movie group's inner list, row 2 is the movie "还书日", passed as a bean under
        // "movie".
        row((RecyclerView) row(rv, 1).findViewById(R.id.rv_data), 2).performClick();
        assertEquals("还书日", ((EBookBean.EBook) shadowOf(a).getNextStartedActivity().getSerializableExtra("movie")).getTitle());

        // Opens the category menu as a popup window; the keyword is set before a menu entry is
        // picked, since picking it runs the search.
        a.findViewById(R.id.tv_menu).performClick();
        View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        keyword.setText("桃花");
        // Menu entry 2 restricts the search to e-books; the results list then switches to a
        // `ResSearchAdapter`, which the wait checks.
        row((RecyclerView) menu.findViewById(R.id.rv_menu), 2).performClick();
        await(() -> rv.getAdapter() instanceof ResSearchAdapter && rv.getAdapter().getItemCount() > 0 ? true : null);
        assertEquals("作者:陶渊明", ((TextView) row(rv, 0).findViewById(R.id.tv_author)).getText().toString());
        row(rv, 0).performClick();
        // The e-book found for "桃花" has id 2.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("text_book_id", 0));
        keyword.setText("没有这种书");
        keyword.onEditorAction(3);
        // A keyword that matches nothing must show the empty-result text somewhere in the window.
        assertNotNull(await(() -> viewWithText(a.getWindow().getDecorView(), "未找到相关内容,试试其他吧")));
    }

    /** H11: 网页: 标题, 打开网址; 可分享时点分享交给系统分享; 不可分享时没有分享键 */
    @Test
    public void webPageShares() throws Exception {
        String url = base() + "/files/pages/welcome.html";
        // With `isShare` true and a picture, the page offers a share button in its title bar.
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url).putExtra("title", "欢迎")
                .putExtra("isShare", true).putExtra("pic", base() + "/files/cover/book.png")).setup().get();
        assertEquals("欢迎", text(a, R.id.title_name_tv));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_http)).getLastLoadedUrl());
        a.findViewById(R.id.title_bar_search_tv).performClick();
        // Sharing starts a chooser; the plain send Intent is wrapped inside it under
        // `EXTRA_INTENT`.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("欢迎", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        // Without `isShare`, the share button stays INVISIBLE.
        a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.title_bar_search_tv).getVisibility());
    }

    /** 经电子书详情页把书下好(已下好时直接打开), 返回打开阅读页的Intent */
    private static Intent downloadEBook(int id) throws Exception {
        final EBookDetailActivity a = Robolectric.buildActivity(EBookDetailActivity.class, new Intent().putExtra("text_book_id", id)).setup().get();
        // Waits until the details have loaded, so the click acts on a known book.
        await(() -> text(a, R.id.tv_title).isEmpty() ? null : true);
        a.findViewById(R.id.tv_down).performClick();
        // After the download (or at once if the file is already there) the detail page starts the
        // reader, and that Intent is returned.
        return nextStarted(a);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String base() {
        // The server listens on the loopback address at the port it reports.
        return "http://127.0.0.1:" + server.port();
    }

    /** 列表第i行里id的文字 */
    private static String rowText(android.widget.AdapterView<?> list, int i, int id) {
        // Renders row `i` through the adapter rather than reading on-screen children, so rows that
        // are not on screen can be read too.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** 文字为text的view往上, id为id的那层 */
    private static View around(View root, String text, int id) {
        View v = viewWithText(root, text);
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }
}
