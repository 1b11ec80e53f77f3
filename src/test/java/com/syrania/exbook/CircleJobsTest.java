/*
 * Robolectric tests drive the circle, article, user-zone and topic screens end to end. Each test
 * seeds data through the inherited server `call`, `register` and `login` helpers, then builds
 * activities, clicks views, and checks the UI: view texts, toasts and the intents that get
 * started. It also checks the rows stored in the server's tables. Seeding runs before the screens
 * are built, so their first load already sees the data. The private helpers at the end find views
 * inside fragments, pagers, dialogs and popups, idling the main looper first so pending fragment
 * transactions and posted work have run.
 */
package com.syrania.exbook;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.LikeBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.CircleFragment;
import com.syrania.exbook.fragment.circle.ListFragment;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.borrow.AppealActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.circle.ArticleActivity;
import com.syrania.exbook.ui.circle.CommentChildActivity;
import com.syrania.exbook.ui.circle.EditActivity;
import com.syrania.exbook.ui.circle.LableActivity;
import com.syrania.exbook.ui.circle.LikeUserActivity;
import com.syrania.exbook.ui.circle.MyCommentActivity;
import com.syrania.exbook.ui.circle.MyFollowActivity;
import com.syrania.exbook.ui.circle.MyListActivity;
import com.syrania.exbook.ui.circle.MySpecialActivity;
import com.syrania.exbook.ui.circle.SearchActivity;
import com.syrania.exbook.ui.circle.UserZoneActivity;
import com.syrania.exbook.ui.circle.VipAuthActivity;
import com.syrania.exbook.ui.circle.special.AdminArticleActivity;
import com.syrania.exbook.ui.circle.special.AllSpecialActivity;
import com.syrania.exbook.ui.circle.special.CreatSpecialActivity;
import com.syrania.exbook.ui.circle.special.SelectDemandActivity;
import com.syrania.exbook.ui.circle.special.SpecialDetailsActivity;
import com.syrania.exbook.ui.circle.special.SpecialFragment;
import com.syrania.exbook.ui.circle.special.SubmitArticleActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F: 圈子、文章、空间与专题 */
public class CircleJobsTest extends JobTest {

    /** F1: 圈子tab → 推荐/最新/关注三个列表 → 点文章打开文章页; 顶栏: 我的空间、搜索、发表 */
    @Test
    public void browseCircleFeeds() throws Exception {
        String mobile = newMobile();
        String token = register(mobile, "secret");
        // Following user 2 before login gives the attention feed an author, and the loop below
        // requires every row there to come from that user.
        call("POST", "/stp/zone/attention/2", token, null);
        ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_circle).performClick();
        List<CircleBean> rec = rows(feed(main, "/recommend"));
        // The tab strip is expected to hold four tab views once the recommend feed has been read.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.ps_tab)).getChildCount());
        assertTrue(rec.size() >= 2);
        List<CircleBean> att = rows(feed(main, "/attention"));
        assertFalse(att.isEmpty());
        for (CircleBean c : att) assertEquals(2, c.getUser().getId());
        RecyclerView latest = feed(main, "/list");
        List<CircleBean> all = rows(latest);
        // The latest feed must be newest first: ids 9 then 8 at the top pass, while an ascending
        // order fails the comparison.
        assertTrue(all.get(0).getId() > all.get(1).getId());
        row(latest, 0).performClick();
        // `getNextStartedActivity` pops the recorded intent, so each later click is checked
        // against the intent it started itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(all.get(0).getId(), next.getIntExtra("id", 0));

        main.findViewById(R.id.iv_user).performClick();
        next = nextStarted(main);
        assertEquals(UserZoneActivity.class.getName(), next.getComponent().getClassName());
        // The top-bar avatar opens the zone of the last stored user, the one who just logged in.
        assertEquals(DbHelper.getLastUser(main).getId(), next.getIntExtra("userId", 0));
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.iv_write).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** F2: 读文章: 正文、关注作者、点赞、收藏与取消、分享、举报 */
    @Test
    public void readArticle() throws Exception {
        loginNewUser();
        // Article 1 is seeded data; its title, author nickname and tags are asserted below.
        final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("id", 1)).setup().get();
        final TextView title = (TextView) a.findViewById(R.id.tv_title);
        // The article loads asynchronously. This lambda yields true once the title has text and
        // null before, the form every `await` in this class uses.
        await(() -> title.length() > 0 ? true : null);
        assertEquals("读《三体》:黑暗森林里的光", title.getText().toString());
        assertEquals("书友会", text(a, R.id.tv_nick_name));
        // Tags are joined with a trailing space each, so two tags read "科幻 读书 ".
        assertEquals("科幻 读书 ", text(a, R.id.tv_tags));
        int me = DbHelper.getLastUser(a).getId();

        assertEquals("关注成功", nextToast(() -> a.findViewById(R.id.tv_follow).performClick()));
        assertEquals("已关注", text(a, R.id.tv_follow));
        // Exactly one follow row from me to user 2 must exist, so a repeated insert would break
        // the count of 1.
        assertEquals(1, server.table("follows").stream().filter(f -> f.get("userId").getAsInt() == me && f.get("targetId").getAsInt() == 2).count());
        // `likers` is not fetched again after the like click, so the like has to show up in this
        // same list, appended at its end.
        List<UserBean> likers = rows((RecyclerView) a.findViewById(R.id.rv_head));
        a.findViewById(R.id.tpv_zhan).performClick();
        assertEquals(me, likers.get(likers.size() - 1).getId());
        // The like row on the server may be written after the UI has updated, hence the wait
        // instead of a direct check.
        await(() -> server.table("likes").stream().anyMatch(l -> l.get("userId").getAsInt() == me) ? true : null);

        // The title-bar menu is opened afresh before every action below.
        PopupWindow menu = menu(a);
        assertEquals("收藏成功", nextToast(() -> menu.getContentView().findViewById(R.id.tv_follow).performClick()));
        assertEquals(1, server.table("favorites").stream().filter(f -> f.get("userId").getAsInt() == me).count());
        // The same menu item toggles: a second click removes the favorite, and the favorites count
        // for me falls from 1 to 0.
        assertEquals("取消收藏成功", nextToast(() -> menu(a).getContentView().findViewById(R.id.tv_follow).performClick()));
        assertEquals(0, server.table("favorites").stream().filter(f -> f.get("userId").getAsInt() == me).count());

        menu(a).getContentView().findViewById(R.id.tv_col).performClick();
        // The share item starts a chooser, and the real share intent is wrapped in its
        // `EXTRA_INTENT`. Its text ends with the web page path for article id 1.
        Intent share = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/stp/books/zone/article.html?id=1"));
        menu(a).getContentView().findViewById(R.id.tv_art_no).performClick();
        Intent report = nextStarted(a);
        assertEquals(AppealActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the article id under `art_id`, not `id`.
        assertEquals(1, report.getIntExtra("art_id", 0));
    }

    /** F2: 评论与回复(CommentDialog), 评论详情(CommentChildActivity), 点赞的人(LikeUserActivity) */
    @Test
    public void commentAndReply() throws Exception {
        String token = loginNewUser();
        // Liking article 2 before opening any screen makes this user the first entry of the liker
        // list checked at the end.
        call("POST", "/stp/article/like/2", token, null);
        final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("id", 2)).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_comment);
        // The returned rows are unused; the list is read once so its initial load has happened
        // before comments are added.
        rows(list);
        a.findViewById(R.id.v_show_dailog).performClick();
        // A blank comment is refused with a toast and is not sent.
        assertEquals("评论内容不能为空哦", nextToast(() -> send(a, " ")));
        assertEquals("评论成功", nextToast(() -> send(a, "好文章")));
        final String nick = DbHelper.getLastUser(a).getNickname();
        // The new comment must become the only row, with the content that was sent.
        await(() -> rows(list).size() == 1 && "好文章".equals(((ArticleCommentBean) rows(list).get(0)).getContent()) ? true : null);
        // The reply icon retargets the dialog to that comment. Its hint becomes "回复 " plus the
        // comment author's nickname, here my own.
        row(list, 0).findViewById(R.id.iv_recomment).performClick();
        settle(); // 排布列表时加载了下一页: 回复前它已回来
        assertEquals("回复 " + nick, ((TextView) dialog(a).findViewById(R.id.edit_text)).getHint().toString());
        assertEquals("评论成功", nextToast(() -> send(a, "谢谢")));
        // The reply is nested under the first comment rather than added as a new row, and it is
        // rendered as nickname, colon, content.
        await(() -> ((ArticleCommentBean) rows(list).get(0)).getReComment().size() == 1 ? true : null);
        assertEquals(nick + ":谢谢", ((TextView) row(list, 0).findViewById(R.id.tv_recomment)).getText().toString());

        row(list, 0).performClick();
        final Intent next = nextStarted(a);
        // The child screen is built from the exact intent the row click started, which carries the
        // comment parcel that is read again below.
        final CommentChildActivity child = Robolectric.buildActivity(CommentChildActivity.class, next).setup().get();
        assertEquals("回复1", text(child, R.id.rt_num));
        assertEquals("好文章", text(child, R.id.tv_content));
        child.findViewById(R.id.v_show_dailog).performClick();
        assertEquals("评论成功", nextToast(() -> send(child, "再回一句")));
        // Sending a reply from the child screen also finishes that screen.
        assertTrue(child.isFinishing());
        // Two server rows point at this comment through `recommentId`: the reply sent from the
        // article page and the one sent from the child screen.
        assertEquals(2, server.table("acomments").stream().filter(c -> c.get("recommentId").getAsInt() == ((ArticleCommentBean) next.getParcelableExtra("comment")).getId()).count());
        LikeUserActivity likers = Robolectric.buildActivity(LikeUserActivity.class, new Intent().putExtra("id", 2)).setup().get();
        List<UserBean> users = rows((RecyclerView) likers.findViewById(R.id.rv_list));
        // Article 2's liker list starts with this user, who liked it through the server before any
        // screen opened.
        assertEquals(nick, users.get(0).getNickname());
    }

    /** F3: 选文章标签, 带进来的已选中, 最多三个; 带进来超过三个时不能确定 */
    @Test
    public void chooseTags() throws Exception {
        // Labels travel as a comma-terminated string: "旅行,电影," means two preselected labels, and
        // the result comes back in the same form.
        final LableActivity a = Robolectric.buildActivity(LableActivity.class, new Intent().putExtra("label", "旅行,电影,")).setup().get();
        final RecyclerView life = (RecyclerView) a.findViewById(R.id.rv_label_1);
        // Trace of this group: 旅行 and 电影 start checked, and checking row 1 makes three, so row 2
        // is refused. Unchecking row 0 then leaves "电影,摄影,". So row 0 is 旅行 and row 1 is 摄影.
        assertTrue(label(life, 0).isChecked());
        label(life, 1).performClick();
        assertEquals("最多只能添加3个", nextToast(() -> label(life, 2).performClick()));
        // A refused check leaves the box unchecked, not just a toast.
        assertFalse(label(life, 2).isChecked());
        label(life, 0).performClick();
        a.findViewById(R.id.title_bar_search_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("电影,摄影,", shadowOf(a).getResultIntent().getStringExtra("label"));

        // Four labels passed in exceed the limit. Confirming only shows a toast, and the screen
        // stays open without returning a result.
        final LableActivity b = Robolectric.buildActivity(LableActivity.class, new Intent().putExtra("label", "旅行,电影,摄影,生活,")).setup().get();
        assertEquals("标签最多只能选择3个", nextToast(() -> b.findViewById(R.id.title_bar_search_tv).performClick()));
        assertFalse(b.isFinishing());
    }

    /** F4: 写文章时返回存草稿 → 草稿箱里删除、编辑后发表(草稿箱空了); 我的收藏里打开、取消收藏 */
    @Test
    public void draftsAndFavourites() throws Exception {
        String token = loginNewUser();
        // Favoriting article 1 up front gives the favorites list, opened later with type 3, its
        // single row.
        call("POST", "/stp/article/favorite/1", token, null);
        for (String title : new String[]{"草稿一", "草稿二"}) {
            final EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
            ((TextView) edit.findViewById(R.id.et_title)).setText(title);
            ((TextView) edit.findViewById(R.id.rich_editor)).setText("还没写完");
            // Backing out of an editor with a title and body asks whether to save. Choosing 保存
            // keeps the article as a draft.
            edit.onBackPressed();
            awaitDialog("保存");
            assertEquals("已存入草稿箱", nextToast(() -> clickDialog("保存")));
        }

        // The controller is kept so this draft screen can be paused and resumed later, as happens
        // when returning from the editor. Type 1 lists drafts.
        ActivityController<MyListActivity> c = Robolectric.buildActivity(MyListActivity.class, new Intent().putExtra("type", 1)).setup();
        final MyListActivity drafts = c.get();
        final RecyclerView dl = (RecyclerView) drafts.findViewById(R.id.rv_list);
        // Drafts are listed in save order, so 草稿一 comes before 草稿二.
        assertEquals("草稿一", ((CircleBean) rows(dl).get(0)).getTitle());
        assertEquals("删除成功", nextToast(() -> row(dl, 0).findViewById(R.id.iv_delete).performClick()));
        // After deleting row 0 only 草稿二 remains, and its edit button hands its title to the editor
        // in the `title` extra.
        assertEquals(1, rows(dl).size());
        row(dl, 0).findViewById(R.id.iv_edit).performClick();
        Intent next = nextStarted(drafts);
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("草稿二", next.getStringExtra("title"));
        final EditActivity e = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        // Publishing the reopened draft also removes it from the draft box, as the empty list
        // after resume shows.
        assertEquals("发表成功", nextToast(() -> e.findViewById(R.id.title_bar_search_tv).performClick()));
        c.pause().resume(); // 发表完回到草稿箱
        assertEquals(0, rows(dl).size());

        final MyListActivity favs = Robolectric.buildActivity(MyListActivity.class, new Intent().putExtra("type", 3)).setup().get();
        final RecyclerView fl = (RecyclerView) favs.findViewById(R.id.rv_list);
        assertEquals(1, ((CircleBean) rows(fl).get(0)).getId());
        row(fl, 0).performClick();
        assertEquals(1, nextStarted(favs).getIntExtra("id", 0));
        // Removing a favorite goes through a confirm dialog, whereas deleting a draft above did
        // not.
        row(fl, 0).findViewById(R.id.tv_delete).performClick();
        awaitDialog("确定");
        assertEquals("删除成功", nextToast(() -> clickDialog("确定")));
        await(() -> rows(fl).isEmpty() ? true : null);
        // The server is checked too. The regex keeps only what follows `"obj":` up to the final
        // brace, so `{"code":0,"obj":[]}` becomes `[]`, meaning no favorites remain.
        assertEquals("[]", call("POST", "/stp/article/list/favorite", token, null).replaceAll(".*\"obj\":(.*)}", "$1"));
    }

    /** F5: 搜文章: 空关键词不搜; 按标题/摘要/标签找到的文章, 点开看 */
    @Test
    public void searchArticles() throws Exception {
        loginNewUser();
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching with no keyword only shows a toast.
        assertEquals("您还未输入任何内容", nextToast(() -> a.findViewById(R.id.iv_search).performClick()));
        ((TextView) a.findViewById(R.id.et_keyword)).setText("黑暗森林");
        a.findViewById(R.id.iv_search).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_article);
        // 黑暗森林 matches exactly one article, article 1.
        List<CircleBean> found = rows(rv);
        assertEquals(1, found.size());
        assertEquals("读《三体》:黑暗森林里的光", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        row(rv, 0).performClick();
        assertEquals(1, nextStarted(a).getIntExtra("id", 0));
        ((TextView) a.findViewById(R.id.et_keyword)).setText("毕业");
        a.findViewById(R.id.iv_search).performClick();
        // The wait compares list identity (`!=` on Objects): the second search is done once `rows`
        // returns a different list object than the first search did.
        await(() -> (Object) found != rows(rv) ? true : null);
        // After the new keyword, article 2 heads the results.
        assertEquals(2, ((CircleBean) rows(rv).get(0)).getId());
    }

    /** F6: 写文章: 标题、正文必填, 选标签, 发表; 圈子"最新"列表随即刷新出这篇 */
    @Test
    public void writeAndPublish() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_circle).performClick();
        final RecyclerView latest = feed(main, "/list");
        // The latest feed is loaded before writing, so the later wait sees a refresh triggered by
        // publishing rather than the feed's first load.
        rows(latest);
        main.findViewById(R.id.iv_write).performClick();
        final EditActivity e = Robolectric.buildActivity(EditActivity.class, nextStarted(main)).setup().get();
        // Validation checks the title first; with no title the body is not checked yet.
        assertEquals("请输入标题", nextToast(() -> e.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) e.findViewById(R.id.et_title)).setText("我的第一篇");
        // Once a title is set, the missing body is what gets reported.
        assertEquals("请输入正文", nextToast(() -> e.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) e.findViewById(R.id.rich_editor)).setText("正文内容");
        e.findViewById(R.id.tv_label).performClick();
        // The tag picker is started as its own activity. Its result is fed back with
        // `receiveResult`, as the system does when a picker finishes.
        Intent pick = nextStarted(e);
        LableActivity tags = Robolectric.buildActivity(LableActivity.class, pick).setup().get();
        // Row 0 of the first label group is 旅行, which gives the "旅行," label text asserted below.
        label((RecyclerView) tags.findViewById(R.id.rv_label_1), 0).performClick();
        tags.findViewById(R.id.title_bar_search_tv).performClick();
        shadowOf(e).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("旅行,", text(e, R.id.tv_label));

        assertEquals("发表成功", nextToast(() -> e.findViewById(R.id.title_bar_search_tv).performClick()));
        // A successful publish finishes the editor.
        assertTrue(e.isFinishing());
        // The circle's latest feed refreshes by itself after publishing, so the new title reaches
        // its top.
        await(() -> "我的第一篇".equals(((CircleBean) rows(latest).get(0)).getTitle()) ? true : null);
        // The newest server article is the last row of the articles table.
        JsonObject art = server.table("articles").get(server.table("articles").size() - 1);
        assertEquals("旅行,", art.get("tags").getAsString());
        // The body is stored as HTML with the typed characters written as numeric character
        // references, so the check looks for that escaped form.
        assertTrue(art.get("content").getAsString().contains("&#27491;&#25991;&#20869;&#23481;"));
        // The article is owned by the logged-in user.
        assertEquals(DbHelper.getLastUser(main).getId(), art.get("userId").getAsInt());
    }

    /** F6: 别人的空间: 资料与文章, 关注与取消关注(先确认), 私信; 自己的空间: 菜单 */
    @Test
    public void userZone() throws Exception {
        loginNewUser();
        final UserZoneActivity z = Robolectric.buildActivity(UserZoneActivity.class, new Intent().putExtra("userId", 2)).setup().get();
        // The article rows are read first; the profile header fills in separately, hence the wait
        // for the nickname.
        List<CircleBean> arts = rows((RecyclerView) z.findViewById(R.id.rv_list));
        await(() -> "书友会".equals(text(z, R.id.tv_nick_name)) ? true : null);
        for (CircleBean c : arts) assertEquals(2, c.getUser().getId());
        // "+关注" marks a user not yet followed.
        assertEquals("+关注", text(z, R.id.tv_follow));
        int me = DbHelper.getLastUser(z).getId();
        assertEquals("关注成功", nextToast(() -> z.findViewById(R.id.tv_follow).performClick()));
        assertEquals("已关注", text(z, R.id.tv_follow));
        // Unfollowing needs a confirm dialog, while following above did not.
        z.findViewById(R.id.tv_follow).performClick();
        awaitDialog("是否取消关注该用户");
        assertEquals("取消成功", nextToast(() -> clickDialog("确定")));
        assertEquals("+关注", text(z, R.id.tv_follow));
        // After the unfollow, no follow row of mine is left on the server.
        assertFalse(server.table("follows").stream().anyMatch(f -> f.get("userId").getAsInt() == me));
        z.findViewById(R.id.tv_send).performClick();
        Intent chat = nextStarted(z);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Private messages address the other user by the `uname` extra, reader_club for user 2.
        assertEquals("reader_club", chat.getStringExtra("uname"));

        // In my own zone the follow button is hidden and the menu list is used instead. Menu row 1
        // leads to my comments with type 1.
        UserZoneActivity mine = Robolectric.buildActivity(UserZoneActivity.class, new Intent().putExtra("userId", me)).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_follow).getVisibility());
        RecyclerView menu = (RecyclerView) mine.findViewById(R.id.rv_menu);
        row(menu, 1).performClick();
        Intent next = nextStarted(mine);
        assertEquals(MyCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    /** F7: 文章被评论: 通知 → 和传书助手的聊天 → 提示行打开收到的评论和赞(MyFollowActivity type 2), 长按删掉评论; 收到的赞(MyCommentActivity) */
    @Test
    public void receivedCommentsAndLikes() throws Exception {
        String mobile = newMobile();
        String owner = register(mobile, "secret"), fan = register(newMobile(), "secret");
        // The new article's id is cut from the JSON reply. The regex keeps the digits after
        // `"obj":`, so `{"code":0,"obj":17}` becomes "17".
        String id = call("POST", "/stp/article", owner, "{\"title\":\"我的书单\",\"content\":\"<p>书单</p>\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        // The fan comments on and likes the article before the owner logs in, so that login finds
        // activity waiting.
        call("POST", "/stp/article/comment", fan, "{\"articleId\":" + id + ",\"content\":\"写得好\"}");
        call("POST", "/stp/article/like/" + id, fan, null);
        ContentActivity main = login(mobile, "secret");
        // The notification posted under id 302 carries a pending intent. The intent saved in it
        // builds the chat screen, as a tap would.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(302);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals("传书助手", text(chat, R.id.title_name_tv));
        ListView msgs = (ListView) chat.findViewById(R.id.lv_chatting);
        // The first chat row is inflated straight from the adapter, and its hint area is the
        // clickable prompt.
        View hint = msgs.getAdapter().getView(0, null, msgs).findViewById(R.id.lly_hint);
        assertEquals("有人评论了你的文章,点击查看|", texts(hint));
        hint.performClick();
        MyFollowActivity f = Robolectric.buildActivity(MyFollowActivity.class, nextStarted(chat)).setup().get();
        assertEquals("评论|赞|", texts(f.findViewById(R.id.ps_tab)));
        // On this screen the tabs are 评论 and 赞, which `list` finds as types 2 and 3.
        final RecyclerView comments = list(f, 2);
        assertEquals("评论了【我的书单】", ((TextView) row(comments, 0).findViewById(R.id.tv_title)).getText().toString());
        row(comments, 0).performClick();
        assertEquals(Integer.parseInt(id), nextStarted(f).getIntExtra("id", 0));
        // A long press deletes the comment after confirmation, and the deletion reaches the
        // server's acomments table.
        row(comments, 0).performLongClick();
        awaitDialog("是否删除该条评论");
        assertEquals("删除成功", nextToast(() -> clickDialog("确定")));
        await(() -> rows(comments).isEmpty() ? true : null);
        assertFalse(server.table("acomments").stream().anyMatch(c -> c.get("articleId").getAsString().equals(id)));
        // The like on the article is still listed on the 赞 page after the comment is gone.
        assertEquals("赞了【我的书单】", ((TextView) row(list(f, 3), 0).findViewById(R.id.tv_title)).getText().toString());

        // Type 2 of MyCommentActivity lists received likes, and a like row opens its article by
        // id.
        MyCommentActivity likes = Robolectric.buildActivity(MyCommentActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView rv = (RecyclerView) likes.findViewById(R.id.rv_list);
        assertEquals(1, rows(rv).size());
        row(rv, 0).performClick();
        assertEquals(Integer.parseInt(id), nextStarted(likes).getIntExtra("id", 0));
    }

    /** F8: 我的关注里取消关注(先确认), 我的粉丝里回关, 点人进空间 */
    @Test
    public void followsAndFans() throws Exception {
        String mobile = newMobile(), fanMobile = newMobile();
        String me = register(mobile, "secret"), fan = register(fanMobile, "secret");
        call("POST", "/stp/zone/attention/2", me, null);
        // Both ids are read from the server's users table by mobile number.
        final int fanId = uid(fanMobile), myId = uid(mobile);
        call("POST", "/stp/zone/attention/" + myId, fan, null);
        login(mobile, "secret");

        MyFollowActivity f = Robolectric.buildActivity(MyFollowActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("关注|粉丝|", texts(f.findViewById(R.id.ps_tab)));
        final RecyclerView focus = list(f, 0);
        assertEquals("书友会", ((TextView) row(focus, 0).findViewById(R.id.tv_nick_name)).getText().toString());
        // The follow button inside a row unfollows, and it asks for confirmation first.
        row(focus, 0).findViewById(R.id.tv_follow).performClick();
        awaitDialog("是否取消关注该用户");
        assertEquals("取消成功", nextToast(() -> clickDialog("确定")));
        await(() -> rows(focus).isEmpty() ? true : null);

        final RecyclerView fans = list(f, 1);
        assertEquals("+关注", ((TextView) row(fans, 0).findViewById(R.id.tv_follow)).getText().toString());
        assertEquals("关注成功", nextToast(() -> row(fans, 0).findViewById(R.id.tv_follow).performClick()));
        await(() -> "已关注".equals(((TextView) row(fans, 0).findViewById(R.id.tv_follow)).getText().toString()) ? true : null);
        // The follow is stored as a row from me to the fan.
        assertTrue(server.table("follows").stream().anyMatch(x -> x.get("userId").getAsInt() == myId && x.get("targetId").getAsInt() == fanId));
        row(fans, 0).performClick();
        // Tapping the fan's row opens that fan's zone by `userId`.
        assertEquals(fanId, nextStarted(f).getIntExtra("userId", 0));
    }

    /** F9: 圈子"专题"页: 广告、专题文章、我关注的专题; 全部专题里新建专题, 编辑时点掉关注 */
    @Test
    public void topicHome() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret");
        ContentActivity main = login(mobile, "secret");
        main.findViewById(R.id.tv_tab_circle).performClick();
        // Idling lets the circle tab's fragments attach before searching for the SpecialFragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SpecialFragment).findFirst().get();
        RecyclerView rv = (RecyclerView) home.getView().findViewById(R.id.rv_list);
        List<CircleBean> arts = rows(rv);
        settle(); // 话题和广告各自加载
        // The topic page has at least two articles, and each carries a topic title.
        assertTrue(arts.size() >= 2 && arts.get(0).getTopicTitle() != null);
        View head = row(rv, 0);
        // `lly_not_follow` shows because this new user follows no topic yet.
        assertEquals(View.VISIBLE, head.findViewById(R.id.lly_not_follow).getVisibility());
        ((ViewGroup) ((ViewGroup) head.findViewById(R.id.pager_banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, nextStarted(main).getIntExtra("id", 0));
        head.findViewById(R.id.tv_more).performClick();

        final AllSpecialActivity all = Robolectric.buildActivity(AllSpecialActivity.class, nextStarted(main)).setup().get();
        // The all-topics screen is ready once its hot topics have text.
        await(() -> texts(all.findViewById(R.id.fl_hot)).isEmpty() ? null : true);
        all.findViewById(R.id.title_bar_search_tv).performClick();
        final CreatSpecialActivity c = Robolectric.buildActivity(CreatSpecialActivity.class, nextStarted(all)).setup().get();
        // An empty topic name is refused with a toast.
        assertEquals("请输入专题名称", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        ((TextView) c.findViewById(R.id.et_title)).setText("诗歌角");
        assertEquals("专题创建成功", nextToast(() -> c.findViewById(R.id.title_bar_search_tv).performClick()));
        // The creator is stored as the new topic's admin.
        assertEquals(uid(mobile), server.table("topics").stream().filter(t -> "诗歌角".equals(t.get("title").getAsString())).findFirst().get().get("adminId").getAsInt());
        // Creating a topic also follows it. It appears under my topics here and in the header of
        // the home list, whose header view is still the one captured above.
        await(() -> texts(all.findViewById(R.id.fl_my)).equals("诗歌角|") ? true : null);
        await(() -> texts(head.findViewById(R.id.flowlayout)).equals("诗歌角|") ? true : null);

        // `tv_delete` switches my topics into edit mode, where tapping a topic unfollows it.
        all.findViewById(R.id.tv_delete).performClick();
        assertEquals("取消关注成功", nextToast(() -> ((ViewGroup) all.findViewById(R.id.fl_my)).getChildAt(0).performClick()));
        await(() -> texts(all.findViewById(R.id.fl_my)).isEmpty() ? true : null);
        await(() -> texts(head.findViewById(R.id.flowlayout)).isEmpty() ? true : null); // 首页头部关注的专题也清掉
    }

    /** F4: 草稿箱满一页(10篇)时拉到底, 不把"我的收藏"的第2页接进草稿箱 */
    @Test
    public void fullPageOfDrafts() throws Exception {
        String token = loginNewUser();
        // Eleven favorites make the favorites list span two pages of ten. This test checks that
        // its second page never shows up in the draft box.
        for (int i = 0; i < 11; i++) {
            String id = call("POST", "/stp/article", token, "{\"title\":\"收藏" + i + "\",\"content\":\"x\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
            call("POST", "/stp/article/favorite/" + id, token, null);
        }
        // Exactly ten drafts fill one page. They go into the local store directly through
        // `saveCircle`, without the editor.
        for (int i = 0; i < 10; i++) {
            DbHelper.saveCircle(RuntimeEnvironment.getApplication(), JsonUtil.fromJson("{\"title\":\"草稿" + i + "\",\"content\":\"x\"}", CircleBean.class));
        }
        MyListActivity drafts = Robolectric.buildActivity(MyListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView dl = (RecyclerView) drafts.findViewById(R.id.rv_list);
        // The first page shows all ten drafts.
        assertEquals(10, rows(dl).size());
        row(dl, 10); // 拉到底: 页脚排出来
        // Settling lets any load started by reaching the footer finish.
        settle();
        // Reaching the footer a second time gives a further page load a chance to run.
        row(dl, 10);
        // All rows are still drafts, and their count stays at ten.
        for (Object d : rows(dl)) assertTrue(((CircleBean) d).getTitle().startsWith("草稿"));
        assertEquals(10, rows(dl).size());
    }

    /** F10: 专题详情: 资料, 最新/最热/书籍/成员四页, 关注专题, 找管理员聊天, 去投稿 */
    @Test
    public void topicDetail() throws Exception {
        loginNewUser();
        final SpecialDetailsActivity d = Robolectric.buildActivity(SpecialDetailsActivity.class, new Intent().putExtra("id", 1)).setup().get();
        // The topic header loads asynchronously; its name having text marks it as done.
        await(() -> text(d, R.id.tv_name).isEmpty() ? null : true);
        assertEquals("科幻迷的书单", text(d, R.id.tv_name));
        assertEquals("最新|最热|书籍|成员|", texts(d.findViewById(R.id.ps_tab)));
        // The latest and hot pages hold the same number of articles, and article 1 ends the latest
        // list.
        List<CircleBean> latest = rows(page(d, 0, R.id.rv_article)), hot = rows(page(d, 1, R.id.rv_article));
        assertEquals(1, latest.get(latest.size() - 1).getId());
        assertEquals(latest.size(), hot.size());
        List<BookInfo> books = rows(page(d, 2, R.id.rv_book));
        assertEquals(2, books.size());
        // The add-book button stays hidden for a user who is not the topic's admin.
        assertEquals(View.GONE, ((View) page(d, 2, R.id.tv_add)).getVisibility());
        List<UserBean> members = rows(page(d, 3, R.id.rv_list));
        assertEquals("书友会", members.get(0).getNickname());

        // `tv_info` begins with the follower count before 人. A text starting "12人" gives 12, and
        // after following, topic 1 must have 13 tfocus rows.
        String focus = text(d, R.id.tv_info);
        assertEquals("关注成功", nextToast(() -> d.findViewById(R.id.title_bar_search_tv).performClick()));
        // The follow button in the title bar switches to 已关注.
        assertEquals("已关注", text(d, R.id.title_bar_search_tv));
        int n = Integer.parseInt(focus.substring(0, focus.indexOf('人')));
        assertEquals(n + 1, server.table("tfocus").stream().filter(f -> f.get("topicId").getAsInt() == 1).count());
        d.findViewById(R.id.tv_chat).performClick();
        // For a non-admin, the chat button opens a chat with the topic's admin, reader_club.
        assertEquals("reader_club", nextStarted(d).getStringExtra("uname"));
        d.findViewById(R.id.iv_submit).performClick();
        Intent submit = nextStarted(d);
        assertEquals(SubmitArticleActivity.class.getName(), submit.getComponent().getClassName());
        // The submit screen gets the topic id in `id`.
        assertEquals(1, submit.getIntExtra("id", 0));
    }

    /** F11: 把自己的文章投到专题, 等管理员审核 */
    @Test
    public void submitToTopic() throws Exception {
        String token = loginNewUser();
        String id = call("POST", "/stp/article", token, "{\"title\":\"银河帝国读后\",\"content\":\"<p>心理史学</p>\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        SubmitArticleActivity a = Robolectric.buildActivity(SubmitArticleActivity.class, new Intent().putExtra("id", 1)).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_list);
        // Only my own articles are offered, here just the one created above.
        List<CircleBean> mine = rows(rv);
        assertEquals(1, mine.size());
        row(rv, 0).performClick();
        awaitDialog("投稿该篇文章");
        assertEquals("投稿成功,等待审核", nextToast(() -> clickDialog("投稿")));
        // A confirmed submission finishes the screen.
        assertTrue(a.isFinishing());
        // The submission is stored with status 0; the review test shows approval turning it into
        // 1.
        assertTrue(server.table("tarticles").stream().anyMatch(t -> t.get("topicId").getAsInt() == 1
                && t.get("articleId").getAsString().equals(id) && t.get("status").getAsInt() == 0));
    }

    /** F12: 专题管理员从专题详情进审核页, 通过一篇投稿, 它就出现在专题的最新文章里 */
    @Test
    public void reviewSubmissions() throws Exception {
        String mobile = newMobile();
        String admin = register(mobile, "secret"), writer = register(newMobile(), "secret");
        String topic = call("POST", "/stp/topic", admin, "{\"title\":\"推理小说\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        String art = call("POST", "/stp/article", writer, "{\"title\":\"东方快车谋杀案\",\"content\":\"<p>十二个人</p>\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        // The submission body is a JSON array of topic and article pairs, here holding a single
        // pair.
        call("POST", "/stp/topic/article", writer, "[{\"topicId\":" + topic + ",\"articleId\":" + art + "}]");
        login(mobile, "secret");

        final SpecialDetailsActivity d = Robolectric.buildActivity(SpecialDetailsActivity.class, new Intent().putExtra("id", Integer.parseInt(topic))).setup().get();
        // For the topic's admin the chat button reads 管理 and opens the review screen instead of a
        // chat.
        await(() -> "管理".equals(text(d, R.id.tv_chat)) ? true : null);
        d.findViewById(R.id.tv_chat).performClick();
        final AdminArticleActivity a = Robolectric.buildActivity(AdminArticleActivity.class, nextStarted(d)).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_list);
        assertEquals("东方快车谋杀案", ((CircleBean) rows(rv).get(0)).getTitle());
        // The edit icon on a pending submission asks to approve it.
        row(rv, 0).findViewById(R.id.iv_edit).performClick();
        awaitDialog("审核通过");
        assertEquals("操作成功", nextToast(() -> clickDialog("确定")));
        // An approved submission leaves the pending list.
        await(() -> rows(rv).isEmpty() ? true : null);
        // The detail screen, still alive behind the review screen, refreshes its latest page to
        // show the approved article.
        final RecyclerView latest = page(d, 0, R.id.rv_article);
        await(() -> rows(latest).size() == 1 ? true : null);
        // The id is compared as text because `art` came from the reply string.
        assertEquals(art, "" + ((CircleBean) rows(latest).get(0)).getId());
        assertEquals(1, server.table("tarticles").stream().filter(t -> t.get("articleId").getAsString().equals(art)).findFirst().get().get("status").getAsInt());
    }

    /** F13: 专题管理员在"书籍"页添加想要的书(SelectDemandActivity), 长按删掉 */
    @Test
    public void addBookToTopic() throws Exception {
        String mobile = newMobile();
        String admin = register(mobile, "secret");
        final String topic = call("POST", "/stp/topic", admin, "{\"title\":\"古典文学\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        login(mobile, "secret");
        final SpecialDetailsActivity d = Robolectric.buildActivity(SpecialDetailsActivity.class, new Intent().putExtra("id", Integer.parseInt(topic))).setup().get();
        final RecyclerView books = page(d, 2, R.id.rv_book);
        final View add = page(d, 2, R.id.tv_add);
        await(() -> add.getVisibility() == View.VISIBLE ? true : null);
        add.performClick();
        final SelectDemandActivity s = Robolectric.buildActivity(SelectDemandActivity.class, nextStarted(d)).setup().get();
        ((TextView) s.findViewById(R.id.et_keyword)).setText("红楼梦");
        RecyclerView found = (RecyclerView) s.findViewById(R.id.rv_article);
        assertEquals("红楼梦", ((BookInfo) rows(found).get(0)).getTitle());
        row(found, 0).findViewById(R.id.tv_demand).performClick();
        awaitDialog("您是否确定将此书推荐到该专题下");
        assertEquals("添加成功", nextToast(() -> clickDialog("确定")));
        // The book is stored under this topic by its ISBN.
        assertTrue(server.table("tbooks").stream().anyMatch(b -> b.get("topicId").getAsString().equals(topic) && "9787020002207".equals(b.get("isbn").getAsString())));
        await(() -> rows(books).size() == 1 ? true : null);

        // A long press on a book asks to delete it, naming the book in the prompt.
        row(books, 0).performLongClick();
        awaitDialog("是否从专题中删除《红楼梦》");
        assertEquals("删除成功", nextToast(() -> clickDialog("确定")));
        await(() -> rows(books).isEmpty() ? true : null);
    }

    /** F14: 我管理的专题: 没有时提示; 建了之后列出, 点开详情; "新建专题" */
    @Test
    public void topicsIManage() throws Exception {
        String token = loginNewUser();
        MySpecialActivity none = Robolectric.buildActivity(MySpecialActivity.class).setup().get();
        // With no managed topic, the empty hint is shown.
        await(() -> none.findViewById(R.id.lly_no).getVisibility() == View.VISIBLE ? true : null);
        String topic = call("POST", "/stp/topic", token, "{\"title\":\"武侠江湖\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        // A fresh screen is built after creating the topic, so it loads the new state rather than
        // reusing the first screen's result.
        final MySpecialActivity a = Robolectric.buildActivity(MySpecialActivity.class).setup().get();
        await(() -> texts(a.findViewById(R.id.fl_my)).isEmpty() ? null : true);
        assertEquals("武侠江湖|", texts(a.findViewById(R.id.fl_my)));
        assertEquals(View.GONE, a.findViewById(R.id.lly_no).getVisibility());
        ((ViewGroup) a.findViewById(R.id.fl_my)).getChildAt(0).performClick();
        Intent next = nextStarted(a);
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The topic id is compared as text against the id cut from the reply.
        assertEquals(topic, "" + next.getIntExtra("id", 0));
        a.findViewById(R.id.title_bar_search_tv).performClick();
        assertEquals(CreatSpecialActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** F15: 从自己空间的菜单申请大V: 粉丝和关注都须超过30, 30个关注时不让申请; 满足后提交 */
    @Test
    public void applyBigV() throws Exception {
        String mobile = newMobile();
        String me = register(mobile, "secret");
        int myId = uid(mobile);
        for (int k = 0; k < 31; k++) {
            String m = newMobile(), other = register(m, "secret");
            call("POST", "/stp/zone/attention/" + myId, other, null);
            if (k < 30) call("POST", "/stp/zone/attention/" + uid(m), me, null);
        }
        login(mobile, "secret");
        UserZoneActivity zone = Robolectric.buildActivity(UserZoneActivity.class, new Intent().putExtra("userId", myId)).setup().get();
        // Menu row 4 of my own zone opens the big-V application.
        row((RecyclerView) zone.findViewById(R.id.rv_menu), 4).performClick();
        final Intent start = nextStarted(zone);
        final VipAuthActivity a = Robolectric.buildActivity(VipAuthActivity.class, start).setup().get();
        // The icons load asynchronously. Fans show `auth_ok`, while follows stay
        // `auth_unfinished`, so submitting is refused.
        await(() -> icon(a, R.id.iv_fans) == R.drawable.auth_ok ? true : null);
        assertEquals(R.drawable.auth_unfinished, icon(a, R.id.iv_follow));
        assertEquals("您目前不满足申请认证条件", nextToast(() -> a.findViewById(R.id.iv_submit).performClick()));

        // Following user 2 raises my follows from 30 to 31, passing the follow condition.
        call("POST", "/stp/zone/attention/2", me, null);
        // A new screen is built from the same intent so the counts are loaded again.
        final VipAuthActivity b = Robolectric.buildActivity(VipAuthActivity.class, start).setup().get();
        await(() -> icon(b, R.id.iv_follow) == R.drawable.auth_ok ? true : null);
        assertEquals("申请提交成功", nextToast(() -> b.findViewById(R.id.iv_submit).performClick()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tv_complete).getVisibility());
        // The application is stored as an appeal whose reason is "[大V申请]".
        assertTrue(server.table("appeals").stream().anyMatch(x -> x.get("userId").getAsInt() == myId && "[大V申请]".equals(x.get("reason").getAsString())));
    }

    /** 私密文章: 别人打开时显示"该文章已被删除"且不能评论, 也不在最新列表里; 作者自己看得到并标着私密 */
    @Test
    public void privateArticle() throws Exception {
        String mobile = newMobile();
        String author = register(mobile, "secret");
        // `privateLock` 1 makes the article private to its author.
        String id = call("POST", "/stp/article", author, "{\"title\":\"日记\",\"content\":\"<p>秘密</p>\",\"privateLock\":1}").replaceAll(".*\"obj\":(\\d+).*", "$1");
        String other = loginNewUser();
        final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("id", Integer.parseInt(id))).setup().get();
        // To another user the private article looks deleted: the error panel shows, and there is
        // neither a retry button nor a comment bar.
        await(() -> a.findViewById(R.id.rly_fail).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("该文章已被删除", text(a, R.id.tv_msg_error));
        assertEquals(View.GONE, a.findViewById(R.id.error_btn_retry).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lly_comment).getVisibility());
        // The server's latest list for that user also leaves the article out.
        assertFalse(call("POST", "/stp/article/list", other, "{}").contains("日记"));

        // Logging in again as the author changes the last stored user the screens read.
        login(mobile, "secret");
        final ArticleActivity own = Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("id", Integer.parseInt(id))).setup().get();
        await(() -> "日记".equals(text(own, R.id.tv_title)) ? true : null);
        // The author sees the privacy mark. The follow button is INVISIBLE, keeping its space,
        // since the author cannot follow themself.
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_power).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.tv_follow).getVisibility());
    }

    /** 收到的赞分页: 第一页10条, 滑到底加载第二页, 接的仍是赞 */
    @Test
    public void receivedLikesPaging() throws Exception {
        String mobile = newMobile();
        String owner = register(mobile, "secret"), fan = register(newMobile(), "secret");
        // Eleven liked articles are one more than a page of ten.
        for (int k = 0; k < 11; k++) {
            String id = call("POST", "/stp/article", owner, "{\"title\":\"第" + k + "篇\",\"content\":\"<p>正文</p>\"}").replaceAll(".*\"obj\":(\\d+).*", "$1");
            call("POST", "/stp/article/like/" + id, fan, null);
        }
        login(mobile, "secret");
        MyCommentActivity likes = Robolectric.buildActivity(MyCommentActivity.class, new Intent().putExtra("type", 2)).setup().get();
        final RecyclerView rv = (RecyclerView) likes.findViewById(R.id.rv_list);
        // The first load stops at ten rows.
        assertEquals(10, rows(rv).size());
        // Asking for row 10 reaches past the last row and lays out the footer, which starts
        // loading the next page.
        row(rv, 10);
        await(() -> rows(rv).size() == 11 ? true : null);
        // Likes come newest first, so the first like, on 第0篇, is the eleventh row. That row must
        // still be a like.
        assertEquals("第0篇", ((LikeBean) rows(rv).get(10)).getMemo());
    }

    /** 图片view显示的图的资源id */
    private static int icon(Activity a, int id) {
        // Reads, through Robolectric's shadow, the resource id that the view's drawable was
        // created from, so the test can compare it with `R.drawable` values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** 专题详情第i页里id为id的view */
    @SuppressWarnings("unchecked")
    private static <T extends View> T page(SpecialDetailsActivity d, int i, int id) {
        // Idling first lets the pager attach its fragments before their views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = (ViewPager) d.findViewById(R.id.viewPager);
        // The adapter's `getItem(i)` is used directly. The cast to T is unchecked, so a wrong view
        // type fails only where the caller uses the result.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        return (T) f.getView().findViewById(id);
    }

    /** 替身服务器上手机号为mobile的用户的id */
    private static int uid(String mobile) {
        // Users without a mobile field are skipped. The first match gives the id, and no match
        // makes `get()` throw `NoSuchElementException`.
        return server.table("users").stream().filter(u -> u.has("mobile") && mobile.equals(u.get("mobile").getAsString())).findFirst().get().get("id").getAsInt();
    }

    /** MyFollowActivity里type页(0关注 1粉丝 2评论 3赞)的列表 */
    private static RecyclerView list(FragmentActivity a, int type) throws Exception {
        // Idling lets all pager fragments attach before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their `type` argument; the list is read once before being
            // returned so its first load has happened.
            if (f instanceof ListFragment && f.getArguments().getInt("type") == type) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv_circle);
                rows(rv);
                return rv;
            }
        }
        // No fragment of that type fails the test with the type in the message.
        throw new AssertionError("no list " + type);
    }

    private static CheckBox label(RecyclerView rv, int i) {
        // Each label row holds one checkbox, which is what tests click and check.
        return (CheckBox) row(rv, i).findViewById(R.id.cb_label);
    }

    /** 文章页底部弹出的评论框 */
    private static View dialog(FragmentActivity a) {
        // The comment dialog is found by its fragment tag after idling. If it is not showing,
        // `findFragmentByTag` yields null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("CommentDialog").getView();
    }

    /** 在评论框里写下text并发送 */
    private static void send(FragmentActivity a, String text) {
        ((TextView) dialog(a).findViewById(R.id.edit_text)).setText(text);
        // The dialog view is looked up again for the click, after the text has been set.
        dialog(a).findViewById(R.id.tv_send).performClick();
    }

    /** 点右上角菜单, 返回弹出的菜单 */
    private static PopupWindow menu(Activity a) {
        // The click opens the popup. After idling, the newest popup recorded by Robolectric is the
        // menu just shown.
        a.findViewById(R.id.title_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        // Returns the current text of the TextView with this id, as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 圈子tab里url以suffix结尾的那一页的列表 */
    private static RecyclerView feed(ContentActivity main, String suffix) throws Exception {
        // Idling lets the circle tab's fragments attach before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Feeds are matched by the end of their `url` argument: "/list" is the latest feed,
            // "/recommend" and "/attention" the others.
            if (f instanceof CircleFragment && f.getArguments().getString("url").endsWith(suffix)) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_circle);
            }
        }
        // No matching feed fails the test with the suffix in the message.
        throw new AssertionError("no feed " + suffix);
    }
}
