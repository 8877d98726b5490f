/*
 * Follows a first and a later launch: the guide pager with its start button on the last page,
 * which opens login, and on the next launch a direct jump to the main screen. The second
 * GuideActivity is built after the first has gone through and finished, since only a later launch
 * skips the guide. The main screen is then built from the intent that second guide started.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylavia.zhandroid.activity.GuideActivity;
import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.fragment.HomepagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    @Test
    public void guideOnFirstLaunchThenMainScreenDirectly() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.tv_start);
        // Four pages; the start button is hidden until the last page, index 3, is current.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(start.getVisibility() != View.VISIBLE);
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(again.isFinishing());

        // A main screen built from the guide's intent opens with the home fragment in f_menu.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.f_menu) instanceof HomepagerFragment);
    }
}
