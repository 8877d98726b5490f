/*
 * Covers the home screen and what it opens: community name, headlines, auto-turning banners,
 * headline detail, the notice list, police links, the buttons that need a login, and the property
 * menu. Screens are built with Robolectric against TestServer, which is reset to its seed before
 * each test. The static helpers are shared with other tests; MainScreenTest imports home and
 * click. Login is faked by writing the cached login answer, and the community is written to
 * Sputil, before MainActivity is built, so both must come before the screen that reads them is set
 * up. Banner timing is driven by idling the main looper for set durations.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavia.zhandroid.activity.CommunityActivity;
import com.sylavia.zhandroid.activity.GeneralVoteActivity;
import com.sylavia.zhandroid.activity.GuaranteeActivity;
import com.sylavia.zhandroid.activity.HeadlineActivity;
import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.NoticeActivity;
import com.sylavia.zhandroid.activity.PayLifeActivity;
import com.sylavia.zhandroid.activity.PoliceActivity;
import com.sylavia.zhandroid.activity.PropertyActivity;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.util.MyCacheUtil;
import com.sylavia.zhandroid.util.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    /** What LoginActivity does on success: cache the login answer (owner 13800000001 of community 1). */
    static void login() {
        // Puts the login answer straight into MyCacheUtil, as the login screen does on success, so
        // no login screen or server round trip is needed; the answer carries code 1, user
        // 13800000001, community 1 and user type 1.
        new MyCacheUtil(RuntimeEnvironment.getApplication())
                .setUser("{\"code\":1,\"data\":{\"userId\":\"13800000001\",\"communityId\":\"1\",\"userType\":\"1\"}}");
    }

    /**
     * Same as homeScreen, for tests that never need to tear the screen down.
     */
    static MainActivity home(String communityId, String name) {
        return homeScreen(communityId, name).get();
    }

    /**
     * Writes the community id and name first, because MainActivity shows them once set up (the
     * name appears in tv_weizhi); setup() runs create, start and resume, and the controller is
     * returned so a test can later pause, stop and destroy the screen.
     */
    static ActivityController<MainActivity> homeScreen(String communityId, String name) {
        Sputil sputil = new Sputil(RuntimeEnvironment.getApplication());
        sputil.putString("communityId", communityId);
        sputil.putString("communityName", name);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Waits until the list has an adapter and has laid out one child per adapter item, so every
     * row loaded from the server exists before its texts are read.
     */
    static ListView rows(Activity a, int id) {
        ListView list = a.findViewById(id);
        Ui.waitFor("list rows", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /**
     * Idles the main looper after the click, so work the click posted, such as a started screen or
     * a toast, has run before the test checks it.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a new one, and
     * returns the class name of its target screen.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsCommunityHeadlinesBannersDetailAndNotices() {
        ActivityController<MainActivity> screen = homeScreen("1", "阳光花园");
        MainActivity main = screen.get();
        assertEquals("阳光花园", ((TextView) main.findViewById(R.id.tv_weizhi)).getText().toString());
        ListView headlines = rows(main, R.id.lv_headline);
        // Six texts for three headlines: each row gives its title, then its time.
        assertEquals(Arrays.asList("停水通知", "2024-05-20 09:00:00", "电梯年检", "2024-05-18 10:30:00", "垃圾分类宣传",
                "2024-05-15 14:00:00"), Ui.texts(headlines));

        ViewPager banners = main.findViewById(R.id.vp_guide);
        assertEquals(0, banners.getCurrentItem());
        // Each five seconds of looper time turns the banner one page: page 1 after 5 seconds, page
        // 2 after 10.
        for (int page = 1; page <= 2; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(page, banners.getCurrentItem());
        }

        // Position 1 is the second headline, 电梯年检; its detail screen must show the same title and
        // time plus the body text.
        headlines.performItemClick(headlines.getChildAt(1), 1, 1);
        HeadlineActivity detail = Robolectric.buildActivity(HeadlineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "电梯年检", "2024-05-18 10:30:00", "本周六对2号楼电梯进行年检，请走楼梯。")));

        click(main, R.id.tv_headline_more);
        ActivityController<NoticeActivity> noticeScreen =
                Robolectric.buildActivity(NoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NoticeActivity notices = noticeScreen.get();
        // Four rows; with two texts per row as on the home list, text 6 is the title of the fourth
        // row.
        assertEquals(4, rows(notices, R.id.lv_headline).getChildCount());
        assertEquals("物业费缴纳提醒", Ui.texts(rows(notices, R.id.lv_headline)).get(6));

        // The title bar opens the community picker.
        click(main, R.id.tb_title);
        assertEquals(CommunityActivity.class.getName(), next(main));

        // closed screens turn their banners no more
        ViewPager noticeBanners = notices.findViewById(R.id.vp_guide);
        // Both screens are destroyed, their current pages recorded, then 20 seconds of looper time
        // pass (four turns at five seconds each) and neither page may have moved.
        noticeScreen.pause().stop().destroy();
        screen.pause().stop().destroy();
        int page = banners.getCurrentItem(), noticePage = noticeBanners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(page, banners.getCurrentItem());
        assertEquals(noticePage, noticeBanners.getCurrentItem());
    }

    @Test
    public void communityWithoutNoticesShowsPlaceholder() {
        // Community 3 has no notices, so the home list and the notice screen each show a single
        // placeholder row.
        MainActivity main = home("3", "枫林苑");
        assertEquals(Arrays.asList("该小区没有公告"), Ui.texts(rows(main, R.id.lv_headline)));
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(Arrays.asList("该小区没有公告"), Ui.texts(rows(notices, R.id.lv_headline)));

        // an answer that is not JSON (an error page) leaves both lists as they were
        TestServer.answer(AppApi.ZA_HEADLINE, "<html>502 Bad Gateway</html>");
        MainActivity broken = home("1", "阳光花园");
        Ui.waitFor("home answered", () -> broken.findViewById(R.id.loading).getVisibility() == View.GONE);
        NoticeActivity brokenNotices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Ui.waitFor("notices answered", () -> brokenNotices.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The notice list gets no adapter at all from an answer that cannot be parsed.
        assertNull(((ListView) brokenNotices.findViewById(R.id.lv_headline)).getAdapter());
    }

    @Test
    public void homeButtonsLoggedOutAndIn() {
        MainActivity main = home("1", "阳光花园");
        click(main, R.id.ibtn_police);
        PoliceActivity police = Robolectric.buildActivity(PoliceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Set<String> addresses = new HashSet<>();
        // Each of the five police entries opens a web address with ACTION_VIEW; collecting them in
        // a set and counting five shows no two entries share an address.
        for (int id : new int[]{R.id.ll_publicity, R.id.ll_notice, R.id.ll_handling, R.id.ll_police, R.id.ll_exit_entry}) {
            click(police, id);
            Intent web = shadowOf(police).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertTrue(web.getDataString().startsWith("http"));
            addresses.add(web.getDataString());
        }
        assertEquals(5, addresses.size());
        click(main, R.id.ibtn_fresh);
        assertEquals("https://miao.tmall.com/", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.ibtn_pay);
        assertEquals(PayLifeActivity.class.getName(), next(main));
        click(main, R.id.ibtn_kitchen);
        assertEquals("该功能在当前地区没有开放", ShadowToast.getTextOfLatestToast());
        // Logged out, all three buttons lead to the login screen.
        for (int id : new int[]{R.id.ibtn_ihome, R.id.ibtn_tenement, R.id.ibtn_iregister}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), next(main));
        }

        // A new home screen is built after faking the login; ihome and iregister now give the
        // not-open toast instead of login (two toasts after the reset), and tenement opens the
        // property screen.
        login();
        MainActivity in = home("1", "阳光花园");
        ShadowToast.reset();
        click(in, R.id.ibtn_ihome);
        click(in, R.id.ibtn_iregister);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("该功能在当前地区没有开放", ShadowToast.getTextOfLatestToast());
        click(in, R.id.ibtn_tenement);
        assertEquals(PropertyActivity.class.getName(), next(in));
    }

    @Test
    public void propertyOpensNoticesVotesRepairsAndProposalsToast() {
        // The property screen is built after the fake login; three entries open screens and
        // proposals only give a toast.
        login();
        PropertyActivity property = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        click(property, R.id.ll_notice);
        assertEquals(NoticeActivity.class.getName(), next(property));
        click(property, R.id.ll_vote);
        assertEquals(GeneralVoteActivity.class.getName(), next(property));
        click(property, R.id.ll_guarantee);
        assertEquals(GuaranteeActivity.class.getName(), next(property));
        click(property, R.id.ll_proposal);
        assertEquals("功能未开放", ShadowToast.getTextOfLatestToast());
    }
}
