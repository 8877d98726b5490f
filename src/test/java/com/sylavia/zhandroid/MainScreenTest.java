/*
 * Tests the main screen's bottom tabs, the dial button, the press-back-twice exit, and the version
 * check that shows an update dialog and downloads the new package through AppVersionService. It
 * reuses HomeTest.home and HomeTest.click and resets TestServer before each test. A tab's fragment
 * is found as the one not hidden after the tap, and a tab's icon by the drawable resource its
 * ImageView was created from.
 */
package com.sylavia.zhandroid;

import static com.sylavia.zhandroid.HomeTest.click;
import static com.sylavia.zhandroid.HomeTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.fragment.DeliFragment;
import com.sylavia.zhandroid.fragment.HomepagerFragment;
import com.sylavia.zhandroid.fragment.MessageFragment;
import com.sylavia.zhandroid.fragment.ShopcarFragment;
import com.sylavia.zhandroid.service.AppVersionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Returns the resource id the tab's image was created from, so a selected icon such as send2
     * can be told from the plain send.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the tab, then returns the first fragment in the manager's list that is not hidden, or
     * null if every one is hidden.
     */
    private static Fragment tab(MainActivity main, int tab) {
        click(main, tab);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void tabsSwapFragmentsAndIconsDialAndBackTwiceExits() {
        MainActivity main = home("1", "阳光花园");
        assertTrue(tab(main, R.id.rl_bottom_category) instanceof DeliFragment);
        assertEquals(R.drawable.send2, icon(main, R.id.btn_bottom_category));
        assertTrue(tab(main, R.id.rl_bottom_message) instanceof MessageFragment);
        assertEquals(R.drawable.new2, icon(main, R.id.btn_bottom_message));
        // Choosing another tab puts the delivery tab's icon back to its plain drawable.
        assertEquals(R.drawable.send, icon(main, R.id.btn_bottom_category));
        assertTrue(tab(main, R.id.rl_bottom_shopcar) instanceof ShopcarFragment);
        assertEquals(R.drawable.shop2, icon(main, R.id.btn_bottom_shopcar));
        assertTrue(tab(main, R.id.rl_bottom_this) instanceof HomepagerFragment);
        assertEquals(R.drawable.home2, icon(main, R.id.btn_bottom_this));
        // nobody logged in: "my home" opens the login screen
        assertTrue(tab(main, R.id.rl_bottom_myhome) instanceof HomepagerFragment);
        assertEquals(LoginActivity.class.getName(), HomeTest.next(main));

        // rl_bottom_home dials 110 rather than switching tabs.
        click(main, R.id.rl_bottom_home);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());

        // The same back event is sent twice: the first only shows the press-again toast, the
        // second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionDownloadsServerFileAndAsksToInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home("1", "阳光花园");
        // The version answer comes back in the background, hence the wait for the dialog.
        Ui.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("2.0 版本：新增访客分享，修复若干问题。", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // As Android would: create the service from each intent the app started, in order.
        String apkUrl = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(AppVersionService.class.getName(), started.getComponent().getClassName());
            if (started.hasExtra("apkurl")) apkUrl = started.getStringExtra("apkurl");
            Robolectric.buildService(AppVersionService.class, started).create().startCommand(0, 1);
        }
        // TestServer.start() is used here for the server's base address; the apk url must point at
        // the package the server serves.
        assertEquals(TestServer.start() + "/apk/zhandroid-2.apk", apkUrl);

        // The download runs in the background; the install screen is awaited on the application's
        // queue of started screens.
        Ui.waitFor("install screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Compares the bytes the server serves with the file handed to the installer, so the whole
        // package was written.
        try (InputStream served = new URL(apkUrl).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(install.getData().getPath())));
        }
        // Half a second later no second install screen may have been started, showing the package
        // was downloaded once.
        Thread.sleep(500);
        assertNull("downloaded once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void equalVersionShowsNoDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed version code to 2 makes it match the version the server offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        MainActivity main = home("1", "阳光花园");
        // Waits for versionBean to be set, so the absence of a dialog is checked after the answer
        // arrived, not before.
        Ui.waitFor("version answer", () -> main.versionBean != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
