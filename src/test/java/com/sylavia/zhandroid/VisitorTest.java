/*
 * Robolectric tests of the visitor flows: a visitor registering himself, a visitor reading his own
 * records, and an owner handling, deleting and sharing visits. The static helpers move between
 * activities by taking intents from the shadow's started list. They also type and click with the
 * main looper idled, and wait for toasts or exact screen texts. Pull-to-refresh is driven with
 * synthetic touches, context-menu entries are picked through the latest dialog, and the cursor's
 * slide is read from its animation. Each test starts from the server's reset seed, and
 * TestServer.answer overrides change single calls until the next reset.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.VisitorActivity;
import com.sylavia.zhandroid.activity.VisitorAddActivity;
import com.sylavia.zhandroid.activity.VisitorRecoActivity;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.util.DateFormatUtils;
import com.sylavia.zhandroid.util.Sputil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Visitors: self-registration, own records, the owner's management. Helpers are shared with FamilyTest. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    @Before
    public void server() {
        // a spinner tells its listener once, on layout, as on a device (not also from Robolectric's shadow)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        TestServer.start();
        TestServer.reset();
    }

    /**
     * System properties are shared by the whole JVM, so the flag is cleared to keep it out of
     * later test classes.
     */
    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Pops started activities until one of the class (the home page also opens the community picker). */
    static Intent next(Activity from, Class<?> cls) {
        // Intents are consumed in start order, and any that belong to other classes are dropped
        // along the way. A later call therefore never sees them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // After setup, the window is given focus, as a shown activity would get on a device.
        return Robolectric.buildActivity(cls, next(from, cls)).setup().windowFocusChanged(true).get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A condition that is already true makes waitFor idle the main looper once, which runs the
        // work the click posted.
        Ui.waitFor("idle", () -> true);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // The toast appears only after the request's answer is handled, so the latest toast is
        // polled.
        Ui.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Every account uses the same password. The main screen is built from the intents the finished
     * login started.
     */
    static MainActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bt_login);
        Ui.waitFor("login", login::isFinishing);
        return open(login, MainActivity.class);
    }

    /** Album from the avatar's menu; the result comes back as FolderListActivity gives it, with a real jpg. */
    static void pickAvatar(Activity a, int avatarId) throws Exception {
        pickAvatar(a, avatarId, "上传图片成功");
    }

    static void pickAvatar(Activity a, int avatarId, String answer) throws Exception {
        // The toast given is the expected result of the upload, which can be a success or a
        // failure.
        AccountTest.pickImage(a, avatarId, AccountTest.image("avatar.jpg"));
        toast(answer);
    }

    /** Drags the list down past its header and lets go. */
    static void pull(ListView list) {
        // All three events share one timestamp. The move goes from y 10 to y 400, dragging 390 px
        // down before release.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        // The header's text switches to "正在刷新..." at release and back to "下拉刷新" once the refresh's
        // answer is handled.
        assertEquals("正在刷新...", Ui.texts(list).get(0));
        Ui.waitFor("refresh done", () -> "下拉刷新".equals(Ui.texts(list).get(0)));
    }

    /** Long-press on the list's child (the list's own context-menu entry), then picks the menu's only entry. */
    static void longPressAndPick(ListView list, int child, String entry) {
        // The context menu opens as a dialog. Its list's first entry is checked, then clicked by
        // position 0.
        list.showContextMenuForChild(list.getChildAt(child));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(entry, menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
    }

    /** Pulls the untreated list, where 刘洋 waits, answers him with the button and checks the stored state. */
    static void answerWaitingVisitor(ListView untreated, int button, int visitorState) {
        // A pull reloads the list, so the seeded waiting visitor appears with both buttons before
        // one is tapped.
        pull(untreated);
        shows(untreated, "下拉刷新", "刘洋", "13900000001", "2030-06-01 10:00-2030-06-01 12:00", "好友:来吃饭", "同意", "拒绝");
        untreated.getChildAt(1).findViewById(button).performClick();
        toast("处理成功");
        shows(untreated, "下拉刷新");
        // The stored record ends with the state the chosen button set. The tests pass 2 for the
        // reject button and 1 for the accept button.
        assertTrue(TestServer.state().contains("\"好友:来吃饭\",\"imageId\":null,\"visitorState\":" + visitorState));
    }

    /** Where the cursor's slide ends, relative to its start place. */
    static float slideEnd(View cursor) {
        Animation slide = cursor.getAnimation();
        // The animation must be initialised with sizes before it gives a transformation. With a
        // start time of 0, it is then sampled at 300 ms.
        slide.initialize(1, 1, 1, 1);
        slide.setStartTime(0);
        Transformation t = new Transformation();
        slide.getTransformation(300, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // The slide's X translation is read from the transformation's matrix.
        return m[Matrix.MTRANS_X];
    }

    /** Waits until the view shows these texts (lists fill when their request comes back). */
    static void shows(View view, String... texts) {
        // The "shown" part of the failure message is computed once, before the wait, so it lists
        // the texts from the start of the wait.
        Ui.waitFor(Arrays.toString(texts) + ", shown " + Ui.texts(view), () -> Ui.texts(view).equals(Arrays.asList(texts)));
    }

    static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    static String shown(Activity a) {
        // The texts are joined with spaces, so a test can check a run of adjacent labels and
        // values as one substring.
        return String.join(" ", Ui.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void visitorRegistersHimselfAndTheFormIsKept() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in as a visitor needs no phone or password, and the result is reported by toast.
        click(login, R.id.bt_login_visitor);
        toast("访客登录成功");
        MainActivity main = open(login, MainActivity.class);
        click(main, R.id.ibtn_visitor);
        VisitorAddActivity add = open(main, VisitorAddActivity.class);
        Spinner owners = spinner(add, R.id.sp_people_owner);
        Spinner rooms = spinner(add, R.id.sp_village_room);
        // The owner spinner fills only after the owners request for the selected room comes back.
        // Room 101 has two owners.
        Ui.waitFor("owners of 101", () -> owners.getCount() == 2);
        // The category spinner holds at least five entries, and its fifth is "其他".
        assertEquals("其他", spinner(add, R.id.sp_village_category).getItemAtPosition(4));
        Ui.waitFor("form", () -> shown(add).contains("外卖员 所属社区 阳光花园 所属楼宇 1号楼 所属房间 101室 受访业主 张伟"));
        assertEquals("赵六", owners.getItemAtPosition(1));

        // mistakes, one at a time: no avatar, a room without owners, no name, no phone
        click(add, R.id.btn_visitor_true);
        toast("请上传头像");
        TestServer.answer(AppApi.ZA_UPIMAGE, null);  // the upload gets no answer
        pickAvatar(add, R.id.iv_touxiang, "上传图片失败");
        // The reset drops the override that made the upload fail, so the next upload succeeds.
        TestServer.reset();
        pickAvatar(add, R.id.iv_touxiang);
        rooms.setSelection(1);
        // Room 102 has no owners, so the owner spinner empties and the submit is refused with its
        // own toast.
        Ui.waitFor("owners of 102", () -> owners.getCount() == 0);
        click(add, R.id.btn_visitor_true);
        toast("该房屋没有业主");
        rooms.setSelection(0);
        Ui.waitFor("owners of 101", () -> owners.getCount() == 2);
        click(add, R.id.btn_visitor_true);
        toast("请输入名字");
        type(add, R.id.edit_userRealName, "王五");
        click(add, R.id.btn_visitor_true);
        toast("请输入手机号");

        type(add, R.id.edit_userPhone, "13911112222");
        type(add, R.id.edit_content, "聚餐");
        // Category index 3 is "好友". It prefixes the stored content as "好友:聚餐".
        spinner(add, R.id.sp_village_category).setSelection(3);
        owners.setSelection(1);
        click(add, R.id.tv_visitor_starttime);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker day = picker.findViewById(R.id.np_day);
        String[] days = day.getDisplayedValues();
        // The day picker lists dates from today up to 100 hours from now.
        assertEquals(DateFormatUtils.long2Str(System.currentTimeMillis(), false), days[0]);
        assertEquals(DateFormatUtils.long2Str(System.currentTimeMillis() + 100 * 3600_000L, false), days[days.length - 1]);
        day.setValue(1);
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand to
        // reload the hour and minute ranges for day 1.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(10);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(30);
        picker.findViewById(R.id.tv_confirm).performClick();
        // The end time is set to the start time plus six minutes, so a 10:30 start gives 10:36.
        assertTrue(shown(add), shown(add).contains(days[1] + " 10:30 至 " + days[1] + " 10:36"));
        // the end picker starts from the new start time
        click(add, R.id.tv_visitor_endtime);
        Dialog endPicker = ShadowDialog.getLatestDialog();
        assertEquals(days[1], ((NumberPicker) endPicker.findViewById(R.id.np_day)).getDisplayedValues()[0]);
        // The end picker's minimums come from the new start: 10 for the hour and 36 for the
        // minute, which is the earliest allowed end.
        assertEquals(10, ((NumberPicker) endPicker.findViewById(R.id.np_hour)).getMinValue());
        assertEquals(36, ((NumberPicker) endPicker.findViewById(R.id.np_minute)).getMinValue());
        endPicker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(shown(add), shown(add).contains(days[1] + " 10:30 至 " + days[1] + " 10:36"));

        // The submit now passes every check, and the screen finishes after the success toast.
        click(add, R.id.btn_visitor_true);
        toast("添加成功，请耐心等待");
        assertTrue(add.isFinishing());
        assertTrue(TestServer.state().contains("\"userId\":\"13800000003\",\"visitorName\":\"王五\",\"visitorTelephone\":\"13911112222\","
                + "\"visitorStartTime\":\"" + days[1] + " 10:30\",\"visitorEndTime\":\"" + days[1] + " 10:36\","
                + "\"visitorContent\":\"好友:聚餐\",\"imageId\":\"100\",\"visitorState\":0"));

        // A new form screen shows the values of the last successful submit, including the content
        // without its category prefix.
        VisitorAddActivity again = Robolectric.buildActivity(VisitorAddActivity.class).setup().get();
        Ui.waitFor("kept form", () -> shown(again).contains("访客姓名 王五 手机号 13911112222 访客类型 好友 所属社区 阳光花园 所属楼宇 1号楼 所属房间 101室 受访业主 张伟"));
        assertTrue(shown(again).contains("来访事由 聚餐"));
    }

    @Test
    public void visitorSeesTheVisitsOfHisSavedPhone() {
        TestServer.answer(AppApi.ZA_GET_VILLAGEMESSAGE, "{\"code\":0,\"data\":null}");  // no communities
        VisitorAddActivity add = Robolectric.buildActivity(VisitorAddActivity.class).setup().get();
        // The field is set once the communities answer is handled, even when that answer carries
        // no data.
        Ui.waitFor("communities answer", () -> ReflectionHelpers.getField(add, "registerCommunityBean") != null);
        // With no communities, the spinner never gets an adapter.
        assertNull(spinner(add, R.id.sp_village_confirm).getAdapter());
        click(add, R.id.ibtn_jia);
        open(add, VisitorRecoActivity.class);
        // Without a saved phone, the records screen still opens but only shows this toast.
        toast("请先添加访客信息");

        new Sputil(add).putString("phone", "13900000001");  // as a successful submit saves it
        TestServer.answer(AppApi.ZA_VISITOR_READ, "");  // an empty answer
        click(add, R.id.ibtn_jia);
        VisitorRecoActivity none = open(add, VisitorRecoActivity.class);
        // The empty answer changes nothing visible, so the test waits for the request thread to
        // end and the result to be handled.
        Ui.answered(none);
        assertNull(((ListView) none.findViewById(R.id.lv_visitor_record_list)).getAdapter());
        TestServer.reset();
        click(add, R.id.ibtn_jia);
        VisitorRecoActivity records = open(add, VisitorRecoActivity.class);
        ListView list = records.findViewById(R.id.lv_visitor_record_list);
        // After the reset, the saved phone's seeded visit is listed as "未处理".
        shows(list, "刘洋", "13900000001", "2030-06-01 10:00-2030-06-01 12:00", "未处理");
    }

    @Test
    public void ownerHandlesVisitorsAndSharesTheInvitation() {
        // This owner has one waiting visit and one visit already handled in the seed.
        MainActivity main = login("13800000001");
        click(main, R.id.ibtn_visitor);
        VisitorActivity v = open(main, VisitorActivity.class);
        ListView untreated = v.findViewById(R.id.ll_visitor_untreated_list);
        ListView handled = v.findViewById(R.id.ll_visitor_record_list);
        shows(untreated, "下拉刷新", "刘洋", "13900000001", "2030-06-01 10:00-2030-06-01 12:00", "好友:来吃饭", "同意", "拒绝");
        shows(handled, "下拉刷新", "周敏", "13900000002", "2024-05-01 09:00-2024-05-01 10:00", "同意");
        TestServer.answer(AppApi.ZA_VISITOR, "");  // an empty answer keeps the rows
        pull(untreated);
        // The first entry of the screen's list field is the screen whose request threads are
        // awaited.
        Ui.answered(ReflectionHelpers.<List<?>>getField(v, "list").get(0));
        shows(untreated, "下拉刷新", "刘洋", "13900000001", "2030-06-01 10:00-2030-06-01 12:00", "好友:来吃饭", "同意", "拒绝");
        TestServer.answer(AppApi.ZA_VISITOR, "{\"code\":0,\"data\":null}");  // no data empties the list, so no tap is left on a gone row
        pull(untreated);
        shows(untreated, "下拉刷新");
        TestServer.reset();
        // Rejecting the visit stores state 2 and removes the row from the untreated list.
        answerWaitingVisitor(untreated, R.id.ibtn_visitor_false, 2);
        View cursor = v.findViewById(R.id.img_cursor);
        // The record tab switches the pager to page 1 and starts the cursor's slide.
        click(v, R.id.tv_record);
        assertEquals(1, ((ViewPager) v.findViewById(R.id.vp_fragment)).getCurrentItem());
        assertEquals(cursor.getWidth() / 2, slideEnd(cursor), 1);  // the cursor slides under the second tab
        pull(handled);
        // The rejected visit is now listed first in the handled list, followed by the seeded one.
        shows(handled, "下拉刷新", "刘洋", "13900000001", "2030-06-01 10:00-2030-06-01 12:00", "拒绝",
                "周敏", "13900000002", "2024-05-01 09:00-2024-05-01 10:00", "同意");
        longPressAndPick(handled, 1, "删除访客");
        toast("删除访客成功");
        shows(handled, "下拉刷新", "周敏", "13900000002", "2024-05-01 09:00-2024-05-01 10:00", "同意");
        // Deleting removes the visit from the server's state altogether.
        assertTrue(!TestServer.state().contains("刘洋"));

        TestServer.reset();  // 刘洋 is waiting again
        click(v, R.id.tv_untreated);
        // Going back to the first tab slides the cursor back to where it started.
        assertEquals(0, slideEnd(cursor), 0);
        // Accepting the visit stores state 1.
        answerWaitingVisitor(untreated, R.id.ibtn_visitor_true, 1);

        click(v, R.id.ll_ivisitor);
        Intent[] chooser = new Intent[1];
        // The chooser may be started only after a request, so intents are polled. The one-element
        // array lets the lambda keep the intent it found.
        Ui.waitFor("share chooser", () -> (chooser[0] = shadowOf(v).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the server base address followed by the invite path with the owner's
        // id.
        assertEquals(TestServer.start() + "/visit/invite?userId=13800000001", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
