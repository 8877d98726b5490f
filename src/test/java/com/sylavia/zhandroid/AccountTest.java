/*
 * Robolectric tests that drive the account screens as a user would: user and visitor login,
 * registering owners, family members and tenants, retrieving and changing the password, editing
 * personal info and logging out. Each test starts TestServer and resets its data, then opens
 * screens through start or open, which record every controller in opened so that closeScreens can
 * destroy them afterwards. Navigation is followed by taking the next started intent and opening
 * its target. Outcomes are checked through toasts awaited with Ui.waitFor, private fields read by
 * reflection and the server's state parsed as JSON.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavia.zhandroid.activity.*;
import com.sylavia.zhandroid.bean.ImageFolderBean;
import com.sylavia.zhandroid.bean.OwnerBean;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.config.AppErrorCode;
import com.sylavia.zhandroid.util.MyCacheUtil;
import com.sylavia.zhandroid.util.Sputil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The account jobs, each run from its start screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Controllers are kept in start order; tests use index 0 for the first screen and the last
     * index for the newest one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void server() {
        // Reset after start so that every test begins from the server's seeded data, whatever
        // earlier tests changed.
        TestServer.start();
        TestServer.reset();
    }

    /** Screens left open would keep their SMS handlers registered (static in SMSSDK): close them as the user leaves. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) close(c);
    }

    static void close(ActivityController<?> c) {
        // Skips screens a test has already closed itself; pause, stop and destroy follow the
        // lifecycle order.
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // A null intent launches the screen fresh. Otherwise the intent must name this class, so a
        // wrong navigation fails here instead of opening the wrong screen.
        if (intent != null) assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    static Intent next(Activity a) {
        // Takes the next intent the activity started; Robolectric removes it from its queue, so a
        // second call does not return it again.
        return shadowOf(a).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the toast, then forgets the toasts so that the next check sees only new ones. */
    static void toast(String text) {
        Ui.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    LoginActivity login(String phone, String pwd) {
        // Cleared first so that a toast from an earlier attempt cannot end the wait. The wait ends
        // on success, when the login screen finishes, or on any toast.
        ShadowToast.reset();
        LoginActivity l = open(LoginActivity.class, null);
        type(l, R.id.et_phone, phone);
        type(l, R.id.et_pwd, pwd);
        click(l, R.id.bt_login);
        Ui.waitFor("login answer", () -> l.isFinishing() || ShadowToast.getLatestToast() != null);
        return l;
    }

    /** The logged-in user's tab 3 (my home), once its fragment is shown. */
    static void myHome(MainActivity main) {
        click(main, R.id.rl_bottom_myhome);
        Ui.waitFor("my home", () -> main.findViewById(R.id.btn_back_login) != null);
    }

    MainActivity loggedIn(String phone, String pwd) {
        LoginActivity l = login(phone, pwd);
        // The failure message carries the latest toast, which says why the login was refused.
        assertTrue("login " + phone + ": " + ShadowToast.getTextOfLatestToast(), l.isFinishing());
        return open(MainActivity.class, next(l));
    }

    static JsonObject serverUser(String phone) {
        // Matches userId against the phone number and returns null when no user has it.
        for (JsonElement u : JsonParser.parseString(TestServer.state()).getAsJsonObject().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(phone)) return u.getAsJsonObject();
        }
        return null;
    }

    static File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is always JPEG whatever the file name, so a .png name tests only the
            // name check.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Avatar tap -> popup "从相册中选择" -> album screen -> its result with the file. */
    static void pickImage(Activity a, int avatarId, File file) {
        // Granted before the tap so that the screen finds the storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, avatarId);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The album item must have started FolderListActivity. The result then hands back a
        // one-entry list, under the extra key list, that carries the file's path.
        Intent pick = next(a);
        assertEquals(FolderListActivity.class.getName(), pick.getComponent().getClassName());
        ImageFolderBean bean = new ImageFolderBean();
        bean.path = file.getPath();
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        list.add(bean);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", list));
    }

    /** Taps "get code" and reads the code as the user gets it (the SMS stand-in logs it). */
    static String getCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.bt_get_code);
        Button b = a.findViewById(R.id.bt_get_code);
        // Right after the tap, the button shows a countdown and stops taking clicks.
        assertTrue(b.getText().toString().startsWith("重新发送(") && !b.isClickable());
        toast("验证码已经发送");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The newest SMSSDK log line must name the phone; its last four characters are the code.
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg.contains(phone));
        return msg.substring(msg.length() - 4);
    }

    static String owner(RegisteredActivity reg) {
        // Private field read by reflection; the owner name stays null until the room's owner
        // lookup has answered.
        OwnerBean o = ReflectionHelpers.getField(reg, "ownerBean");
        return o.getData() == null ? null : o.getData().getOwnerName();
    }

    /** The register screen from the login screen: identity, room (its owner looked up), avatar uploaded. */
    ActivityController<RegisteredActivity> register(int identity, int roomIndex, String owner) throws Exception {
        LoginActivity l = open(LoginActivity.class, null);
        click(l, R.id.bt_register);
        ActivityController<RegisteredActivity> c = start(RegisteredActivity.class, next(l));
        RegisteredActivity reg = c.get();
        click(reg, identity);
        Spinner room = reg.findViewById(R.id.sp_village_room);
        // Waits for the room list and for the owner of the preselected room before the selection
        // is changed.
        Ui.waitFor("rooms and the first one's owner", () -> room.getAdapter() != null && owner(reg) != null);
        assertEquals("[阳光花园, 1号楼, 101室]", Ui.texts(reg.findViewById(R.id.ll_register_spinner)).toString());
        // Two rooms are seeded: roomIndex 0 keeps the first and 1 selects the second. The wait
        // below then needs the owner name the server has for that room.
        assertEquals(2, room.getAdapter().getCount());
        if (roomIndex > 0) room.setSelection(roomIndex);
        Ui.waitFor("the room's owner", () -> owner.equals(owner(reg)));
        pickImage(reg, R.id.ibtn_touxiang, image("me.jpg"));
        toast("上传图片成功");
        // Reflection checks that the upload result was stored, which happens only on a successful
        // upload.
        assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(reg, "upLoadImageUtil"), "imageUpBean"));
        return c;
    }

    /**
     * Depth-first search that returns the first EditText found, or null; it is used to reach the
     * input inside a dialog's layout.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Fills every field and then taps register, so each call is one full attempt.
     */
    static void fill(Activity a, String name, String idCard, String code, String pwd, String pwd2) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_userId, idCard);
        type(a, R.id.et_code, code);
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwd_true, pwd2);
        click(a, R.id.bt_register);
    }

    @Test
    public void loginAndVisitorLogin() {
        LoginActivity l = open(LoginActivity.class, null);
        // Visitor login needs no account and sets visitor_phone in Sputil.
        click(l, R.id.bt_login_visitor);
        toast("访客登录成功");
        assertTrue(new Sputil(l).getBoolean("visitor_phone", false));
        MainActivity main = open(MainActivity.class, next(l));
        click(main, R.id.ibtn_visitor);
        assertEquals(VisitorAddActivity.class.getName(), next(main).getComponent().getClassName());

        l = open(LoginActivity.class, null);
        type(l, R.id.et_phone, "13800000001");
        // Only the phone is filled in, so the screen asks for both fields.
        click(l, R.id.bt_login);
        toast("请填写完整");
        // First the seeded user with a wrong password, then a second seeded user whose login the
        // server refuses while approval is pending.
        login("13800000001", "654321");
        toast("账号或者密码错误");
        login("13800000002", "123456");
        toast("业主审核中，请耐心等待");
        // no answer (the connection drops): the loading veil goes
        TestServer.answer(AppApi.ZA_LOGIN, null);
        // A fresh login screen while the server gives no answer to the login call.
        LoginActivity dropped = open(LoginActivity.class, null);
        type(dropped, R.id.et_phone, "13800000001");
        type(dropped, R.id.et_pwd, "123456");
        click(dropped, R.id.bt_login);
        Ui.waitFor("loading hidden", () -> dropped.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Restores the normal answers before the successful login.
        TestServer.reset();
        main = loggedIn("13800000001", "123456");
        // The cache holds the logged-in user's profile taken from the login answer.
        assertEquals("张伟", new MyCacheUtil(main).getUser().getData().getRealName());
    }

    @Test
    public void registerOwner() throws Exception {
        // Owner registration with the second room selected.
        ActivityController<RegisteredActivity> c = register(R.id.radio_user_user, 1, "李娜");
        RegisteredActivity reg = c.get();
        type(reg, R.id.et_phone, "12345");
        click(reg, R.id.bt_get_code);
        toast("请输入正确的手机号码");
        String code = getCode(reg, "13800000001");
        // Each attempt below differs from the valid data in one field, so the toasts show which
        // check rejects it. The last attempt is fully valid, but the phone already has an account.
        fill(reg, "张伟", "110101198502022345", code, "abc123", "abc123");
        toast("业主姓名错误");
        fill(reg, "李娜", "110101198001011234", code, "abc123", "abc123");
        toast("业主身份证错误");
        fill(reg, "李娜", "110101198502022345", code, "abc123", "abc124");
        toast("两次密码不同");
        // Picks a code that is sure to differ from the one sent.
        fill(reg, "李娜", "110101198502022345", "0000".equals(code) ? "1111" : "0000", "abc123", "abc123");
        toast("验证码不正确");
        fill(reg, "李娜", "110101198502022345", code, "abc123", "abc123");
        toast("该手机号已被注册");
        // Closed before the next screen opens, so that its SMS handler is unregistered.
        close(c);

        reg = register(R.id.radio_user_user, 1, "李娜").get();
        fill(reg, "李娜", "110101198502022345", getCode(reg, "13800000009"), "abc123", "abc123");
        toast("注册成功");
        assertTrue(reg.isFinishing());
        JsonObject u = serverUser("13800000009");
        // The new account's server record: userType, ownerId and a set avatar image.
        assertEquals("1", u.get("userType").getAsString());
        assertEquals("2", u.get("ownerId").getAsString());
        assertFalse(u.get("userImg").isJsonNull());
        loggedIn("13800000009", "abc123");
    }

    @Test
    public void registerFamilyMemberAndTenant() throws Exception {
        // The member and the tenant both pick the first room.
        ActivityController<RegisteredActivity> c = register(R.id.radio_user_members, 0, "张伟");
        RegisteredActivity reg = c.get();
        fill(reg, "张小明", "110101201001011111", getCode(reg, "13800000011"), "abc123", "abc123");
        toast("注册成功");
        close(c);
        c = register(R.id.radio_user_zuke, 0, "张伟");
        reg = c.get();
        fill(reg, "钱七", "110101199001012222", getCode(reg, "13800000012"), "abc123", "abc123");
        toast("注册成功");
        close(c);
        // Both accounts are stored with userType 2, and neither can log in before approval.
        for (String phone : new String[]{"13800000011", "13800000012"}) {
            assertEquals("2", serverUser(phone).get("userType").getAsString());
            login(phone, "abc123");
            toast("业主审核中，请耐心等待");
        }

        // the owner approves the member in 我的家属; then the member logs in
        MainActivity main = loggedIn("13800000001", "123456");
        myHome(main);
        click(main, R.id.ll_myfamily);
        MyFamilyActivity family = open(MyFamilyActivity.class, next(main));
        ListView list = family.findViewById(R.id.lv_myfamily_untreated_list);
        Ui.waitFor("requests", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        ListAdapter a = list.getAdapter();
        // Each row is built from the adapter with getView; only the row named after the new member
        // gets its approve button clicked.
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_myfamily_name);
            if (name != null && "张小明".equals(name.getText().toString())) row.findViewById(R.id.btn_myfamily_true).performClick();
        }
        toast("处理成功");
        // After approval the member can log in.
        loggedIn("13800000011", "abc123");
    }

    @Test
    public void retrievePassword() {
        click(open(LoginActivity.class, null), R.id.bt_forgot_password);
        // opened.get(0) is the login screen opened on the line above.
        RetrievePwdActivity r = open(RetrievePwdActivity.class, next(opened.get(0).get()));
        String code = getCode(r, "13800000001");
        type(r, R.id.et_pwd, "newpw1");
        click(r, R.id.bt_retrieve);
        // The code is still empty at this point.
        toast("验证码不能为空");
        type(r, R.id.et_code, code);
        click(r, R.id.bt_retrieve);
        toast("修改成功");
        assertTrue(r.isFinishing());
        // After the change, the old password no longer works.
        login("13800000001", "123456");
        toast("账号或者密码错误");
        loggedIn("13800000001", "newpw1");
    }

    @Test
    public void myHomeTab() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rl_bottom_myhome);
        // With nobody logged in, the my-home tab sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        MainActivity m = loggedIn("13800000001", "123456");
        myHome(m);
        Ui.waitFor("my home's name", () -> "张伟".equals(text(m, R.id.tv_userId_name)));
        assertEquals("完善个人信息", text(m, R.id.tv_message_edit));
        // logged out, the screen is rebuilt (as on rotation): my home resumes without a user
        new MyCacheUtil(m).delectUser();
        opened.get(opened.size() - 1).recreate();
    }

    @Test
    public void personalInfo() throws Exception {
        MainActivity main = loggedIn("13800000001", "123456");
        // The controller of the main screen that loggedIn just opened.
        ActivityController<?> home = opened.get(opened.size() - 1);
        myHome(main);
        SimpleDraweeView avatar = main.findViewById(R.id.img_touxiang);
        // Before the upload, the avatar is not loaded from an upload path.
        assertFalse(String.valueOf(avatar.getController()).contains("/upload/"));
        click(main, R.id.tv_message_edit);
        // Paused and stopped as if covered by the info screen, so that the later restart triggers
        // the reload.
        home.pause().stop();
        InformationActivity info = open(InformationActivity.class, next(main));
        Ui.waitFor("info", () -> "阿伟".equals(text(info, R.id.tv_message_name)));
        assertEquals("张伟", text(info, R.id.tv_message_realname));
        assertEquals("13800000001", text(info, R.id.tv_message_phone));

        click(info, R.id.tv_message_name);
        // The nickname tap opens an AlertDialog; its first EditText takes the new name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("伟哥");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        toast("修改成功");
        Ui.waitFor("new nickname", () -> "伟哥".equals(text(info, R.id.tv_message_name)));

        // Same JPEG content as the next pick, but the .png name is rejected.
        pickImage(info, R.id.iv_touxiang, image("face.png"));
        toast("请选择jpg格式的照片");
        pickImage(info, R.id.iv_touxiang, image("face.jpg"));
        toast("更新成功");
        // The first stored image is the avatar just uploaded, and the user's userImg must hold its
        // imageId.
        JsonObject image = JsonParser.parseString(TestServer.state()).getAsJsonObject().getAsJsonArray("images").get(0).getAsJsonObject();
        assertEquals(image.get("imageId"), serverUser("13800000001").get("userImg"));

        // back on my home
        click(info, R.id.ibtn_back);
        assertTrue(info.isFinishing());
        home.restart().resume();
        // the window manager's part: Robolectric's default graphics mode never shows the window, and
        // Fresco loads only into a shown view
        avatar.getViewRootImpl().dispatchAppVisibility(true);
        // the fragment reloads on resume; Fresco loads the new image from the server's address
        String url = image.get("saveAddress").getAsString();
        Ui.waitFor("avatar on my home", () -> avatar.getController().toString().contains("uri=" + url + ","));
        Ui.waitFor("avatar loaded", () -> avatar.getController().toString().contains("ON_DATASOURCE_RESULT"));
        assertTrue(avatar.getController().toString().contains("hasFetchFailed=false"));
    }

    @Test
    public void changePassword() {
        loggedIn("13800000001", "123456");
        InformationActivity info = open(InformationActivity.class, null);
        click(info, R.id.tv_edit_pwd);
        TestServer.answer(AppApi.ZA_EDITPASSWORD_SEE, null);  // the stored password does not come
        EditPasswordActivity e = open(EditPasswordActivity.class, next(info));
        type(e, R.id.edit_pwd_before, "123456");
        type(e, R.id.edit_pwd_new, "pw7890");
        type(e, R.id.edit_pwd_config, "pw7890");
        click(e, R.id.bt_pwd_true);
        // Without the stored password, the screen answers with a system error.
        toast("系统出错，请稍后再试");
        Ui.answered(e);
        TestServer.reset();
        click(e, R.id.bt_pwd_true);  // asks again
        toast("系统出错，请稍后再试");
        // Each row holds the old, new and repeated password, then the expected toast. Only the
        // last row passes every check and finishes the screen.
        String[][] cases = {{"123456", "123456", "123456", "新密码不能与原密码一致"}, {"123456", "pw7890", "pw7891", "两次密码不同"},
                {"111111", "pw7890", "pw7890", "原密码错误"}, {"123456", "pw7890", "pw7890", "修改成功"}};
        // Waits for resultBean, which is filled once the stored password has been fetched, before
        // running the cases.
        Ui.waitFor("stored password", () -> ReflectionHelpers.getField(e, "resultBean") != null);
        for (String[] t : cases) {
            type(e, R.id.edit_pwd_before, t[0]);
            type(e, R.id.edit_pwd_new, t[1]);
            type(e, R.id.edit_pwd_config, t[2]);
            click(e, R.id.bt_pwd_true);
            toast(t[3]);
        }
        assertTrue(e.isFinishing());
        // After the change, the old password is refused.
        login("13800000001", "123456");
        toast("账号或者密码错误");
        loggedIn("13800000001", "pw7890");
    }

    @Test
    public void logout() {
        MainActivity main = loggedIn("13800000001", "123456");
        myHome(main);
        // Logout from the my-home tab clears the cache, starts the login screen and finishes the
        // main screen.
        click(main, R.id.btn_back_login);
        toast("退出登录成功");
        assertNull(new MyCacheUtil(main).getUser());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        loggedIn("13800000001", "123456");
        // Logout from settings returns AppErrorCode.LOGIN_OUT as the result code to the screen
        // that opened it.
        SettingActivity s = open(SettingActivity.class, null);
        click(s, R.id.btn_back_login);
        toast("退出登录成功");
        assertNull(new MyCacheUtil(s).getUser());
        assertEquals(AppErrorCode.LOGIN_OUT, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }
}
