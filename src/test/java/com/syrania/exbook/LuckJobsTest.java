package com.syrania.exbook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.LuckCommentBean;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.ContentActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.ui.luck.LuckInfoActivity;
import com.syrania.exbook.ui.luck.fragment.DateInfoFragment;
import com.syrania.exbook.ui.luck.fragment.FiltrateFragment;
import com.syrania.exbook.ui.luck.fragment.LuckCommentFragment;
import com.syrania.exbook.ui.luck.fragment.LuckMatchFragment;
import com.syrania.exbook.ui.luck.fragment.MeetSuccessFragment;
import com.syrania.exbook.ui.luck.fragment.MyDatingFragment;
import com.syrania.exbook.ui.luck.fragment.MyLuckInfoFragment;
import com.syrania.exbook.ui.luck.fragment.PhotoFragment;
import com.syrania.exbook.ui.luck.fragment.SelectBookFragment;
import com.syrania.exbook.ui.luck.fragment.SubCommentFragment;
import com.syrania.exbook.ui.luck.fragment.UserPhotoFragment;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.view.RangeSeekBar;
import com.syrania.exbook.view.SpecialLabelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G: 缘分与约会 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LuckJobsTest.FaceFinder.class)
public class LuckJobsTest extends JobTest {

    /** 设备上人脸检测的原生部分的替身: 白底上深色区域的外框算一张脸, 两眼相距外框宽的一半 */
    @Implements(FaceDetector.class)
    public static class FaceFinder {
        /**
         * Filled by fft_detect and read by fft_get_face, so a get call relies on a detect call on
         * the same shadow before it that found a face; null when that image had no dark pixel.
         */
        private Rect box;

        /**
         * Stands in for the native detection call and returns the face count, here 0 or 1.
         */
        @Implementation
        protected int fft_detect(Bitmap b) {
            // Reset on each call so an all-white image does not reuse the previous image's box.
            box = null;
            int w = b.getWidth(), h = b.getHeight();
            int[] px = new int[w * h];
            b.getPixels(px, 0, w, 0, 0, w, h);
            for (int k = 0; k < px.length; k++) {
                // A pixel counts as dark when its red channel is below 128: white (255) is
                // skipped, while DKGRAY drawn by pickImage is caught.
                if (Color.red(px[k]) >= 128) continue;
                // px is row-major, so x = k % w and y = k / w; in a 200-wide image, k = 20150 is
                // (150, 100).
                if (box == null) box = new Rect(k % w, k / w, k % w, k / w);
                else box.union(k % w, k / w);
            }
            // Any dark pixel anywhere gives exactly one face.
            return box == null ? 0 : 1;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face f, int i) {
            // Writes the private fields of FaceDetector.Face directly. Rect.union stretches right
            // to the last dark column, so a 160-pixel circle gives a width near 159 and an eye
            // distance near 80.
            ReflectionHelpers.setField(f, "mMidPointX", (float) box.centerX());
            ReflectionHelpers.setField(f, "mMidPointY", (float) box.centerY());
            ReflectionHelpers.setField(f, "mEyesDist", box.width() / 2f);
            ReflectionHelpers.setField(f, "mConfidence", 0.6f);
        }
    }

    /** 在图片选择器里选一张白底的图, 中间画一个直径为face的深色圆(0时不画) */
    private static void pickImage(Activity a, View up, int size, int face) {
        // Called with face 0, the image stays all white and the shadow finds no face.
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        if (face > 0) new Canvas(b).drawCircle(size / 2f, size / 2f, face / 2f, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels keep the exact white background the shadow relies
        // on.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The size becomes the URI's last segment, so images of different sizes get different
        // URIs.
        Uri uri = Uri.parse("content://media/external/images/media/" + size);
        // The shadow content resolver hands these bytes to the app when it opens that URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        up.performClick();
        // Feeds the recorded picker intent back with RESULT_OK and the image URI, as if the user
        // had chosen it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** G1: 发现页"猜你喜欢" → 没有照片时先传一张有人脸的照片: 没有人脸或人脸太小的被拒绝; 上传后照片存到资料, 进入匹配 */
    @Test
    public void enterMatchingWithFacePhoto() throws Exception {
        String mobile = newMobile(), token = register(mobile, "secret");
        ContentActivity main = login(mobile, "secret");
        await(() -> (View) main.findViewById(R.id.lly_you_like)).performClick();
        Intent next = nextStarted(main);
        assertEquals(LuckActivity.class.getName(), next.getComponent().getClassName());
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, next).setup().get();
        assertEquals("缘分匹配", ((TextView) luck.findViewById(R.id.title_name_tv)).getText().toString());
        View up = luck.findViewById(R.id.tv_up);
        // All white: the shadow reports no face.
        assertEquals("未检测到人脸,请重新选择图片", nextToast(() -> pickImage(luck, up, 200, 0)));
        // The shadow does find a box about 60 pixels wide here, yet the pick is still refused, so
        // this is the too-small case rather than the no-face case.
        assertEquals("未检测到人脸,请重新选择图片", nextToast(() -> pickImage(luck, up, 200, 60)));
        // Neither refused pick may reach the server's profile.
        assertFalse(call("GET", "/stp/user", token, null).contains("\"photo\""));
        // A 160-pixel circle in a 300-pixel image is accepted.
        assertEquals("头像上传成功", nextToast(() -> pickImage(luck, up, 300, 160)));
        assertTrue(luck.isFinishing());
        next = nextStarted(luck);
        assertEquals(1, next.getIntExtra("type", 0));
        // The photo path in the local user record must match the one the server stores, proving
        // both were updated.
        String photo = DbHelper.getLastUser(luck).getPhoto();
        assertTrue(call("GET", "/stp/user", token, null).contains("\"photo\":\"" + photo + "\""));
        // Only the matching page has the card-back view.
        assertTrue(Robolectric.buildActivity(LuckActivity.class, next).setup().get().findViewById(R.id.cv_back) != null);
    }

    /** 注册一个传过照片、位于(lat,lng)的用户, 返回token */
    private static String dater(String mobile, String sex, double lat, double lng) throws Exception {
        // Gives the user a profile photo and sex, then registers the location with the tryst
        // service so nearby searches can find them.
        String token = register(mobile, "secret");
        call("PUT", "/stp/user", token, "{\"photo\":\"/files/cover/photo.png\",\"sex\":\"" + sex + "\"}");
        call("POST", "/stp/tryst/user", token, "{\"lat\":" + lat + ",\"lng\":" + lng + "}");
        return token;
    }

    /** 在(lat,lng)登录: 主页面定位一次, 存下当前位置 */
    private static ContentActivity loginAt(String mobile, double lat, double lng) throws Exception {
        // Set only for the duration of login, so the main page's one location lookup reads it.
        // finally clears it even if login fails, so later tests do not inherit it.
        System.setProperty("exbook.location", lat + "," + lng);
        try {
            return login(mobile, "secret");
        } finally {
            System.clearProperty("exbook.location");
        }
    }

    /** 在(lat,lng)登录, 从发现页打开缘分页 */
    private static LuckActivity openLuck(String mobile, double lat, double lng) throws Exception {
        ContentActivity main = loginAt(mobile, lat, lng);
        await(() -> (View) main.findViewById(R.id.lly_you_like)).performClick();
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, nextStarted(main)).setup().get();
        // Runs work posted up to 600 ms ahead. Then it waits until the latest dialog exists and is
        // no longer showing; if no dialog ever appears, await times out.
        idle(600);
        await(() -> ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing() ? null : true);
        return luck;
    }

    /** 主线程时钟往前走ms毫秒 */
    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs every task due by then, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 翻到下一张卡片, 返回卡片上的昵称 */
    private static String flip(Activity luck) {
        luck.findViewById(R.id.cv_back).performClick();
        // Gives 1600 ms of main clock so delayed work started by the flip completes before the
        // name is read.
        idle(1600);
        return ((TextView) luck.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /** 服务器上表name里最新的一条 */
    private static JsonObject last(String name) {
        List<JsonObject> l = server.table(name);
        // Treats the last element as the newest row; an empty table throws
        // IndexOutOfBoundsException.
        return l.get(l.size() - 1);
    }

    private static int trystStatus(int id) {
        // -1 when no tryst has that id.
        for (JsonObject t : server.table("trysts")) if (t.get("id").getAsInt() == id) return t.get("status").getAsInt();
        return -1;
    }

    private static int id(String token) throws Exception {
        // The lazy .*? picks the first "id": number in the user JSON: {"code":0,"obj":{"id":42}}
        // gives 42.
        return Integer.parseInt(call("GET", "/stp/user", token, null).replaceAll(".*?\"id\":(\\d+).*", "$1"));
    }

    /** G2: 附近的人一张张翻看(近的先); 聊天; 对先向我发起碰面的人点碰面 → 已匹配, 到碰面成功页 */
    @Test
    public void matchNearbyUsers() throws Exception {
        String me = newMobile(), near = newMobile(), far = newMobile();
        // Me and near differ by 0.001 degree on each axis and far by about 0.1, so near must be
        // the first card.
        String meT = dater(me, "男", 30.001, 120.001);
        String nearT = dater(near, "男", 30.002, 120.002);
        dater(far, "男", 30.1, 120.1);
        // Near has already asked to meet me, so my meet click completes a match.
        call("POST", "/stp/tryst/meeting", nearT, "{\"meetTo\":" + id(meT) + "}");
        LuckActivity luck = openLuck(me, 30.001, 120.001);
        // Shown names are "书友" plus the mobile from index 7: 13900000005 gives 书友0005.
        assertEquals("书友" + near.substring(7), flip(luck));
        luck.findViewById(R.id.riv_user_head).performClick();
        Intent chat = nextStarted(luck);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat user name is "exbook" plus the server id.
        assertEquals("exbook" + id(nearT), chat.getStringExtra("uname"));
        luck.findViewById(R.id.iv_date_status).performClick();
        // Waits until the fragment tagged with its class name has been added.
        await(() -> luck.getSupportFragmentManager().findFragmentByTag(MeetSuccessFragment.class.getName()));
        assertEquals("碰面成功", ((TextView) luck.findViewById(R.id.title_name_tv)).getText().toString());
        // The reciprocal request leaves the newest tryst at status 1.
        assertEquals(1, last("trysts").get("status").getAsInt());
    }

    /** G3: 卡片上点头像 → 对方资料: 距离、恋爱状态、标签、想借的书、TA的书、相册; 聊天; 对方已有意时发起碰面 → 碰面成功, 去约时间 */
    @Test
    public void matchProfile() throws Exception {
        String me = newMobile(), other = newMobile();
        String meT = dater(me, "女", 31.001, 121.001);
        // 0.001 degree of latitude, about 111 m, which is the distance the profile must show.
        String otherT = dater(other, "男", 31.002, 121.001);
        call("PUT", "/stp/user", otherT, "{\"love\":\"单身\",\"tags\":\"爱读书,旅行,\",\"sign\":\"你好\"}");
        // Seeds an owned book, a wanted book and an album photo for the profile's lists and
        // gallery.
        call("POST", "/stp/book/personal/9787506365437/1", otherT, "{}");
        call("POST", "/stp/requirement", otherT, "{\"type\":1,\"isbn\":\"9787536692930\"}");
        call("POST", "/stp/album/photo", otherT, "{\"url\":\"/files/cover/photo.png\"}");
        call("POST", "/stp/tryst/meeting", otherT, "{\"meetTo\":" + id(meT) + "}");
        LuckActivity luck = openLuck(me, 31.001, 121.001);
        flip(luck);
        luck.findViewById(R.id.iv_head).performClick();
        LuckInfoActivity info = Robolectric.buildActivity(LuckInfoActivity.class, nextStarted(luck)).setup().get();
        ((ViewPager) info.findViewById(R.id.gallerView)).setCurrentItem(2);
        List<RequestMsgBean> wants = rows((RecyclerView) info.findViewById(R.id.rv_book_list));
        assertEquals("三体", wants.get(0).getBook().getTitle());
        assertEquals("活着", ((BookInfo) rows((RecyclerView) info.findViewById(R.id.rv_book)).get(0)).getTitle());
        await(() -> info.findViewById(R.id.iv_img_1).getVisibility() == View.VISIBLE ? true : null);
        String shown = texts(info.getWindow().getDecorView());
        // The text of the whole page is the assertion's message, so a failure prints what was
        // shown.
        assertTrue(shown, shown.contains("|距离您: 111m|恋爱状态:单身|爱读书|旅行|") && shown.contains("|书友" + other.substring(7) + "|0|你好|"));
        info.findViewById(R.id.riv_user_head).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        // Other asked first, so my click completes the match at once.
        assertEquals("发起碰面成功", nextToast(() -> info.findViewById(R.id.iv_date_status).performClick()));
        Intent date = nextStarted(info);
        // Type 2 opens the date-arranging page, with the tryst's id passed as meetId.
        assertEquals(2, date.getIntExtra("type", 0));
        assertEquals(last("trysts").get("id").getAsInt(), date.getIntExtra("meetId", 0));
        // Disabled after success, so no second request can be sent.
        assertFalse(info.findViewById(R.id.iv_date_status).isEnabled());
    }

    /** 两人互相发起碰面(已匹配), 返回碰面的id */
    private static int matched(String a, String b) throws Exception {
        call("POST", "/stp/tryst/meeting", a, "{\"meetTo\":" + id(b) + "}");
        // The second request's reply carries the tryst id in obj: {"obj":17} gives 17.
        return Integer.parseInt(call("POST", "/stp/tryst/meeting", b, "{\"meetTo\":" + id(a) + "}").replaceAll(".*\"obj\":(\\d+).*", "$1"));
    }

    /** 在日期和时间对话框里选定时间 */
    private static void pickTime(int y, int m, int d, int h, int min) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so May is passed in as 5 and set as 4.
        date.updateDate(y, m - 1, d);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the time dialog, opened by confirming the date, is the latest
        // dialog.
        idle(0);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(h, min);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** G4: 碰面成功后约时间: 先要地址和时间; 选时间、地点、话题和一本自己的书 → 发出邀约, 服务器记下 */
    @Test
    public void arrangeDate() throws Exception {
        String me = newMobile(), other = newMobile();
        String meT = dater(me, "女", 32.0, 122.0), otherT = dater(other, "男", 32.0, 122.0);
        call("POST", "/stp/book/personal/9787544270878/1", meT, "{}");
        int meet = matched(otherT, meT);
        // Logs in first so the app holds my session, then opens the arranging page directly with
        // type 2.
        login(me, "secret");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LuckActivity.class).putExtra("type", 2).putExtra("userId", id(otherT)).putExtra("meetId", meet);
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, in).setup().get();
        View send = luck.findViewById(R.id.tv_send);
        // The address is checked before the time, so each toast appears only once the earlier
        // field is filled.
        assertEquals("地址不能为空", nextToast(send::performClick));
        ((TextView) luck.findViewById(R.id.et_address)).setText("图书馆门口");
        assertEquals("您还未选择约会时间喔", nextToast(send::performClick));
        luck.findViewById(R.id.tv_time).performClick();
        pickTime(2030, 5, 20, 19, 30);
        // This field shows the date without zero padding, unlike the detail page in changeDate.
        assertEquals("2030-5-20 19:30", ((TextView) luck.findViewById(R.id.tv_time)).getText().toString());
        ((TextView) luck.findViewById(R.id.et_topic)).setText("聊聊书");
        luck.findViewById(R.id.tv_book_name).performClick();
        idle(0);
        // The book picker is a fragment tagged with its class name; its list holds my single owned
        // book.
        RecyclerView books = (RecyclerView) luck.getSupportFragmentManager().findFragmentByTag(SelectBookFragment.class.getName()).getView().findViewById(R.id.rv_list);
        rows(books);
        row(books, 0).performClick();
        idle(0);
        assertEquals("解忧杂货店", ((TextView) luck.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("发起邀约成功", nextToast(send::performClick));
        JsonObject t = last("trysts");
        // The invitation sets status 2 and records me as inviteFrom, with the chosen place, topic
        // and ISBN.
        assertEquals("2|图书馆门口|聊聊书|9787544270878|" + id(meT), t.get("status") + "|" + t.get("location").getAsString() + "|"
                + t.get("topic").getAsString() + "|" + t.get("isbn").getAsString() + "|" + t.get("inviteFrom"));
    }

    /** a向b发出约会邀请(已匹配时), 返回碰面的id */
    private static int invited(String a, String b) throws Exception {
        // B asks first and a answers, then a sends the invitation on that tryst.
        int meet = matched(b, a);
        call("POST", "/stp/tryst/invitation", a, "{\"id\":" + meet + ",\"inviteTime\":\"1905818400000\",\"location\":\"操场\",\"topic\":\"跑步\",\"isbn\":\"9787506365437\"}");
        return meet;
    }

    /** 打开LuckActivity的第type个页面 */
    private static LuckActivity luckPage(int type) {
        // The type extra picks the page LuckActivity shows; these tests use 1, 2 and 7.
        return Robolectric.buildActivity(LuckActivity.class, new Intent(RuntimeEnvironment.getApplication(), LuckActivity.class).putExtra("type", type)).setup().get();
    }

    /** G5: 我的碰面: 已匹配的可邀请, 别人邀请我的可赴约; 取消一个碰面; 赴约 → 约会详情里确认 */
    @Test
    public void myMeetings() throws Exception {
        String me = newMobile();
        String meT = dater(me, "男", 33.0, 123.0), a = dater(newMobile(), "女", 33.0, 123.0), b = dater(newMobile(), "女", 33.0, 123.0);
        int ma = matched(a, meT), mb = invited(b, meT);
        login(me, "secret");
        LuckActivity luck = luckPage(7);
        RecyclerView rv = (RecyclerView) luck.findViewById(R.id.rv_list);
        List<UserBean> list = rows(rv);
        // The invited entry (b) is listed before the merely matched one (a).
        assertEquals(id(b) + "," + id(a), list.get(0).getId() + "," + list.get(1).getId());
        assertEquals("赴约", ((TextView) row(rv, 0).findViewById(R.id.rtv_dating)).getText().toString());
        assertEquals("邀请", ((TextView) row(rv, 1).findViewById(R.id.rtv_dating)).getText().toString());
        row(rv, 1).findViewById(R.id.riv_user_head).performClick();
        assertEquals(id(a), nextStarted(luck).getIntExtra("id", 0));
        row(rv, 1).findViewById(R.id.rtv_cancel).performClick();
        clickDialog("确定");
        await(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 1 ? true : null);
        // Cancelling sets the tryst to status 4 and drops a's row.
        assertEquals(4, trystStatus(ma));
        // With a's row gone, b's row is now position 0.
        row(rv, 0).findViewById(R.id.rtv_dating).performClick();
        idle(0);
        View ok = luck.findViewById(R.id.tv_affirm_btn);
        await(() -> ok.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("确定成功", nextToast(ok::performClick));
        await(() -> "约会信息已确认".equals(((TextView) luck.findViewById(R.id.tv_hint)).getText().toString()) ? true : null);
        // Confirming the invitation sets status 3.
        assertEquals(3, trystStatus(mb));
    }

    /** 页面栈里类型为c的页面的视图 */
    private static View page(LuckActivity luck, Class<?> c) {
        // Fragments are tagged with class names; a missing one throws a NullPointerException.
        return luck.getSupportFragmentManager().findFragmentByTag(c.getName()).getView();
    }

    /** 约会详情页上看得见的文字 */
    private static String dateInfo(LuckActivity luck) {
        return texts(page(luck, DateInfoFragment.class));
    }

    /** G6: 别人邀请我 → 约会详情: 时间地点话题和书; 我改个地点时间 → 邀约变成我发出的, 详情页刷新为等待对方确认 */
    @Test
    public void changeDate() throws Exception {
        String me = newMobile(), om = newMobile();
        String meT = dater(me, "男", 34.0, 124.0), other = dater(om, "女", 34.0, 124.0);
        int meet = invited(other, meT);
        login(me, "secret");
        LuckActivity luck = luckPage(7);
        RecyclerView rv = (RecyclerView) luck.findViewById(R.id.rv_list);
        rows(rv);
        row(rv, 0).findViewById(R.id.rtv_dating).performClick();
        idle(0);
        await(() -> dateInfo(luck).contains("操场") ? true : null);
        String shown = dateInfo(luck);
        // The inviter's name (om) comes before mine, and a received invitation ends with the
        // change link and the confirm button.
        assertTrue(shown, shown.startsWith("约会详情|书友" + om.substring(7) + "|书友" + me.substring(7) + "|")
                && shown.endsWith("|操场|话题: 跑步|一起来聊聊《活着》这本书吧!|时间地点不合适? 修改约会|确认|"));
        luck.findViewById(R.id.lly_change_hint).performClick();
        idle(0);
        View change = page(luck, MeetSuccessFragment.class);
        // The same MeetSuccessFragment opens in change mode, with its own title and button text.
        assertEquals("修改约会|修改", ((TextView) change.findViewById(R.id.title_name_tv)).getText() + "|" + ((TextView) change.findViewById(R.id.tv_send)).getText());
        ((TextView) change.findViewById(R.id.et_address)).setText("食堂");
        change.findViewById(R.id.tv_time).performClick();
        pickTime(2030, 6, 1, 12, 5);
        assertEquals("发起邀约成功", nextToast(change.findViewById(R.id.tv_send)::performClick));
        await(() -> dateInfo(luck).contains("食堂") ? true : null);
        // The detail page shows the new time zero-padded, and now waits for the other side.
        assertTrue(dateInfo(luck).endsWith("|2030-06-01 12:05|食堂|话题: 跑步|一起来聊聊《活着》这本书吧!|等待对方确认|"));
        JsonObject t = last("trysts");
        // Same tryst id, but inviteFrom and inviteTo are swapped to me and other, with status back
        // to 2.
        assertEquals(meet + "|" + id(meT) + "|" + id(other) + "|2", t.get("id") + "|" + t.get("inviteFrom") + "|" + t.get("inviteTo") + "|" + t.get("status"));
    }

    /** 等到v显示或隐藏 */
    private static void awaitShown(View v, boolean shown) throws Exception {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        await(() -> (v.getVisibility() == View.VISIBLE) == shown ? true : null);
    }

    /** G7: 缘分页"我" → 我的资料: 我的书; 加标签(空的不行)再长按删掉; 删掉一张照片, 再传一张 */
    @Test
    public void myLuckProfile() throws Exception {
        String me = newMobile();
        String meT = dater(me, "女", 35.0, 125.0);
        call("POST", "/stp/book/personal/9787020002207/1", meT, "{}");
        call("POST", "/stp/album/photo", meT, "{\"url\":\"/files/cover/photo.png\"}");
        LuckActivity luck = openLuck(me, 35.0, 125.0);
        luck.findViewById(R.id.iv_user).performClick();
        idle(0);
        View my = page(luck, MyLuckInfoFragment.class);
        assertEquals("红楼梦", ((BookInfo) rows((RecyclerView) my.findViewById(R.id.rv_book)).get(0)).getTitle());
        my.findViewById(R.id.tv_add_label).performClick();
        // Confirming with an empty field shows the toast instead of adding a tag.
        assertEquals("标签不能为空", nextToast(() -> clickDialog("添加")));
        my.findViewById(R.id.tv_add_label).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_label)).setText("爱读书");
        clickDialog("添加");
        ViewGroup tags = (ViewGroup) my.findViewById(R.id.fl_flow);
        await(() -> tags.getChildCount() == 1 ? true : null);
        assertEquals("爱读书", ((SpecialLabelView) tags.getChildAt(0)).getLabelName());
        // Tags are stored comma-terminated ("爱读书,"); removing the only tag leaves an empty string.
        assertTrue(call("GET", "/stp/user", meT, null).contains("\"tags\":\"爱读书,\""));
        tags.getChildAt(0).performLongClick();
        clickDialog("删除");
        awaitShown(my.findViewById(R.id.tv_no_label), true);
        assertTrue(call("GET", "/stp/user", meT, null).contains("\"tags\":\"\""));

        View img = my.findViewById(R.id.iv_img_1);
        awaitShown(img, true);
        img.performLongClick();
        assertEquals("删除成功", nextToast(() -> clickDialog("删除")));
        awaitShown(my.findViewById(R.id.tv_no_photo), true);
        // An image with no face is accepted for the album, unlike the head photo in G1.
        pickImage(luck, my.findViewById(R.id.tv_up_img), 100, 0);
        awaitShown(my.findViewById(R.id.lly_photo), true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        int mine = id(meT);
        // Exactly one album photo remains for me: the old one was deleted and the new one added.
        assertEquals(1, server.table("photos").stream().filter(x -> x.get("userId").getAsInt() == mine).count());
    }

    /** 我的约会里第type个标签页的列表 */
    private static RecyclerView datingTab(LuckActivity luck, int type) throws Exception {
        // The tab's list is chosen by each child fragment's "type" argument, not by pager
        // position; null when none matches.
        Fragment dating = luck.getSupportFragmentManager().findFragmentByTag(MyDatingFragment.class.getName());
        ((ViewPager) dating.getView().findViewById(R.id.vp_frag)).setCurrentItem(type);
        idle(0);
        for (Fragment f : dating.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) return (RecyclerView) f.getView().findViewById(R.id.rv_list);
        }
        return null;
    }

    /** b邀请a, a接受了, 返回碰面的id */
    private static int accepted(String a, String b) throws Exception {
        int meet = invited(b, a);
        // A accepts b's invitation.
        call("PUT", "/stp/tryst/invitation/consent", a, "{\"id\":" + meet + "}");
        return meet;
    }

    /** G7+G6+G8: 我的约会: 对方还没接受的约会不能结束(显示服务器的拒绝), 结束已接受的; "结束"里的约会详情 → 发表评价 → 写印象 → 对方的印象 */
    @Test
    public void endDateAndWriteImpression() throws Exception {
        String me = newMobile();
        String meT = dater(me, "男", 36.0, 126.0), a = dater(newMobile(), "女", 36.0, 126.0);
        String b = dater(newMobile(), "女", 36.0, 126.0), c = dater(newMobile(), "女", 36.0, 126.0);
        // The date with a is accepted and then finished, so a belongs in the ended tab.
        call("PUT", "/stp/tryst/invitation/finish", meT, "{\"id\":" + accepted(meT, a) + "}");
        // B's invitation stays unaccepted, so the server must refuse to end it.
        invited(meT, b);
        // C's date is accepted, so it can be ended.
        int mc = accepted(meT, c);
        LuckActivity luck = openLuck(me, 36.0, 126.0);
        luck.findViewById(R.id.iv_user).performClick();
        idle(0);
        luck.findViewById(R.id.rt_dating).performClick();
        idle(0);
        RecyclerView going = datingTab(luck, 0);
        // The ongoing tab holds b and c.
        assertEquals(2, rows(going).size());
        assertEquals("结束", ((TextView) row(going, 1).findViewById(R.id.rtv_cancel)).getText().toString());
        row(going, 1).findViewById(R.id.rtv_cancel).performClick();
        assertEquals("对方还未接受邀约", nextToast(() -> clickDialog("结束")));
        row(going, 0).findViewById(R.id.rtv_cancel).performClick();
        clickDialog("结束");
        await(() -> ((BaseQuickAdapter) going.getAdapter()).getData().size() == 1 ? true : null);
        // Ending sets the tryst to status 5.
        assertEquals(5, trystStatus(mc));
        RecyclerView ended = datingTab(luck, 1);
        assertEquals(id(a), ((UserBean) rows(ended).get(0)).getId());
        assertEquals("印象", ((TextView) row(ended, 0).findViewById(R.id.rtv_cancel)).getText().toString());
        row(ended, 0).performClick();
        idle(0);
        await(() -> dateInfo(luck).endsWith("|约会已结束|发表评价|") ? true : null);
        luck.findViewById(R.id.tv_affirm_btn).performClick();
        idle(0);
        View sub = page(luck, SubCommentFragment.class);
        assertEquals("您还未输入任何内容", nextToast(sub.findViewById(R.id.rtv_sub)::performClick));
        ((TextView) sub.findViewById(R.id.midification_sign)).setText("很有趣的人");
        // Five typed characters leave 135, so the limit is 140.
        assertEquals("还可以输入135个字", ((TextView) sub.findViewById(R.id.tv_text_count)).getText().toString());
        assertEquals("评论发表成功", nextToast(sub.findViewById(R.id.rtv_sub)::performClick));
        idle(0);
        assertFalse(luck.isFinishing()); // 约会页还开着, 换成对方的印象
        RecyclerView said = (RecyclerView) page(luck, LuckCommentFragment.class).findViewById(R.id.rv_list);
        assertEquals("很有趣的人", ((LuckCommentBean) rows(said).get(0)).getContent());
        JsonObject cm = last("tcomments");
        // The comment is about a, with me as the reviewer.
        assertEquals(id(a) + "|" + id(meT) + "|很有趣的人", cm.get("userId") + "|" + cm.get("reviewer") + "|" + cm.get("content").getAsString());
    }

    /** G8: 印象: 别人从资料卡"TA的印象"看到写给我的印象(不能删); 我在"我的印象"里删掉它 */
    @Test
    public void impressions() throws Exception {
        String me = newMobile(), am = newMobile();
        String meT = dater(me, "女", 37.0, 127.0), a = dater(am, "男", 37.0, 127.0);
        // A finishes a date with me and then writes a comment about me.
        call("PUT", "/stp/tryst/invitation/finish", a, "{\"id\":" + accepted(a, meT) + "}");
        call("POST", "/stp/tryst/comment", a, "{\"userId\":" + id(meT) + ",\"content\":\"准时又健谈\"}");
        // Logs in as a, who then views my profile as another user.
        loginAt(am, 37.0, 127.0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LuckInfoActivity.class).putExtra("id", id(meT));
        LuckInfoActivity info = Robolectric.buildActivity(LuckInfoActivity.class, in).setup().get();
        info.findViewById(R.id.tv_comment).performClick();
        LuckActivity theirs = Robolectric.buildActivity(LuckActivity.class, nextStarted(info)).setup().get();
        assertEquals("TA的印象", ((TextView) theirs.findViewById(R.id.title_name_tv)).getText().toString());
        RecyclerView rv = (RecyclerView) theirs.findViewById(R.id.rv_list);
        assertEquals("准时又健谈", ((LuckCommentBean) rows(rv).get(0)).getContent());
        // On someone else's list the delete button is gone.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.rtv_delete).getVisibility());
        // The row shows the author's name, other text, then the content.
        assertTrue(texts(row(rv, 0)).matches("书友" + am.substring(7) + "\\|.*\\|准时又健谈\\|"));

        LuckActivity luck = openLuck(me, 37.0, 127.0);
        luck.findViewById(R.id.iv_user).performClick();
        idle(0);
        luck.findViewById(R.id.rt_comment).performClick();
        idle(0);
        View mine = page(luck, LuckCommentFragment.class);
        assertEquals("我的印象", ((TextView) mine.findViewById(R.id.title_name_tv)).getText().toString());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_list);
        rows(list);
        row(list, 0).findViewById(R.id.rtv_delete).performClick();
        assertEquals("删除成功", nextToast(() -> clickDialog("删除")));
        // Waits for the empty-list text once the only comment is deleted.
        await(() -> texts(mine).contains("暂无印象") ? true : null);
        assertTrue(server.table("tcomments").isEmpty());
    }

    /** G9: 对方资料卡的相册: 点一张 → 看大图(从这张开始); "查看更多" → 照片墙; 我自己有5张照片时"更多" → 可删除的照片墙, 长按删一张 */
    @Test
    public void photoWallAndViewer() throws Exception {
        String me = newMobile(), om = newMobile();
        String meT = dater(me, "女", 38.0, 128.0);
        // The ?k suffix makes five distinct photo URLs.
        for (int k = 0; k < 5; k++) call("POST", "/stp/album/photo", meT, "{\"url\":\"/files/cover/photo.png?" + k + "\"}");
        // Om only registers, so my gallery is viewed by a user with no photo or location record.
        register(om, "secret");
        loginAt(om, 38.0, 128.0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LuckInfoActivity.class).putExtra("id", id(meT));
        LuckInfoActivity info = Robolectric.buildActivity(LuckInfoActivity.class, in).setup().get();
        ((ViewPager) info.findViewById(R.id.gallerView)).setCurrentItem(2);
        View thumb = info.findViewById(R.id.iv_img_2);
        // The thumbnail gets its click listener only after the album loads.
        await(() -> thumb.hasOnClickListeners() ? true : null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_more).getVisibility());
        thumb.performClick();
        LuckActivity viewer = Robolectric.buildActivity(LuckActivity.class, nextStarted(info)).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_photo);
        // The viewer opens on the tapped second thumbnail: item 1 of 5.
        assertEquals(5 + "|" + 1, pager.getAdapter().getCount() + "|" + pager.getCurrentItem());
        info.findViewById(R.id.tv_more).performClick();
        LuckActivity wall = Robolectric.buildActivity(LuckActivity.class, nextStarted(info)).setup().get();
        assertEquals("照片墙", ((TextView) wall.findViewById(R.id.title_name_tv)).getText().toString());
        RecyclerView rv = (RecyclerView) wall.findViewById(R.id.rv_list);
        assertEquals(5, rows(rv).size());
        // Long press on another user's wall is not handled, so it returns false.
        assertFalse(row(rv, 0).performLongClick());
        row(rv, 3).performClick();
        idle(0);
        // Tapping row 3 opens the photo fragment at item 3.
        assertEquals(3, ((ViewPager) page(wall, PhotoFragment.class).findViewById(R.id.vp_photo)).getCurrentItem());

        LuckActivity luck = openLuck(me, 38.0, 128.0);
        luck.findViewById(R.id.iv_user).performClick();
        idle(0);
        View more = luck.findViewById(R.id.tv_more);
        awaitShown(more, true);
        more.performClick();
        idle(0);
        View mine = page(luck, UserPhotoFragment.class);
        // On my own wall the hint is visible, and a long press asks to delete.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_hint).getVisibility());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_list);
        assertEquals(5, rows(list).size());
        row(list, 0).performLongClick();
        clickDialog("删除");
        await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 4 ? true : null);
        assertEquals(4, server.table("photos").size());
    }

    /** G2+G3: 筛选页关闭聊天、只看女生 → 附近只有男生时没有匹配; 关了聊天的人, 别人(另一台手机)在卡片和资料页上点聊天都被拒绝 */
    @Test
    public void filterAndClosedChat() throws Exception {
        String me = newMobile(), om = newMobile();
        String meT = dater(me, "男", 39.0, 129.0);
        dater(om, "男", 39.0, 129.0);
        LuckActivity luck = openLuck(me, 39.0, 129.0);
        luck.findViewById(R.id.iv_filtrate).performClick();
        idle(0);
        View filter = page(luck, FiltrateFragment.class);
        // getWidth() - 1 is the last pixel inside the bar, so the drag covers its full width at y
        // 10.
        RangeSeekBar age = (RangeSeekBar) filter.findViewById(R.id.seekbar1); // 年龄两头拖到一起后还能再拉开
        float w = age.getWidth() - 1;
        // Each pair holds an action code and an x position; the code is stored as a float and cast
        // back.
        for (float[] t : new float[][]{{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, w}, {MotionEvent.ACTION_UP, w}, {MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_UP, 1}}) {
            age.onTouchEvent(MotionEvent.obtain(0, 0, (int) t[0], t[1], 10, 0));
        }
        assertTrue(age.getCurrentRange()[0] < age.getCurrentRange()[1]);
        filter.findViewById(R.id.toggle_close_all).performClick();
        // Polls the server because the toggle's request runs asynchronously.
        await(() -> call("GET", "/stp/user", meT, null).contains("\"closeChat\":1") ? true : null);
        ((RadioButton) filter.findViewById(R.id.rb_nv)).setChecked(true);
        filter.findViewById(R.id.tv_ok).performClick();
        idle(600);
        await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
        // Only men are nearby, so showing women finds no match.
        assertEquals("未匹配到有缘人,请重新设置筛选条件", nextToast(luck.findViewById(R.id.cv_back)::performClick));

        // Removes the saved filter so the next user in this shared app is not limited by it.
        SharedPrefs.remove(luck, "luck_setting");
        LuckActivity other = openLuck(om, 39.0, 129.0);
        // Om, a man with no filter set, still sees me on the first card.
        assertEquals("书友" + me.substring(7), flip(other));
        // The card and the profile page give different refusal texts for the same closed chat.
        assertEquals("该用户已关闭聊天", nextToast(other.findViewById(R.id.riv_user_head)::performClick));
        other.findViewById(R.id.iv_head).performClick();
        LuckInfoActivity info = Robolectric.buildActivity(LuckInfoActivity.class, nextStarted(other)).setup().get();
        assertEquals("用户已关闭聊天", nextToast(info.findViewById(R.id.riv_user_head)::performClick));
    }

    /** G2: 附近的人分页取(每页30), 剩5张卡时取下一页: 第31张是第二页的人 */
    @Test
    public void matchDeckLoadsNextPage() throws Exception {
        String me = newMobile();
        dater(me, "女", 20.0, 110.0);
        String far = newMobile();
        // Thirty men are spaced 0.0001 degree apart northward, all nearer than far at 0.01 degree
        // (about 1.1 km), so far falls on the second page.
        for (int k = 0; k < 30; k++) dater(newMobile(), "男", 20.0 + k * 0.0001, 110.0);
        dater(far, "男", 20.01, 110.0);
        LuckActivity luck = openLuck(me, 20.0, 110.0);
        // 26 flips reach the end of the first page of 30, which should load the next one.
        for (int k = 0; k < 26; k++) flip(luck);
        Object deck = luck.getSupportFragmentManager().findFragmentByTag(LuckMatchFragment.class.getName());
        // Reads the fragment's private userList and waits until it holds more than 30 users.
        await(() -> ReflectionHelpers.<List<?>>getField(deck, "userList").size() > 30 ? true : null);
        String name = null;
        // Flips cards 27 to 31; the 31st must be far.
        for (int k = 26; k < 31; k++) name = flip(luck);
        assertEquals("书友" + far.substring(7), name);
    }
}
