/*
 * Robolectric test of choosing a community. With no community saved, MainActivity starts
 * CommunityActivity for a result. The test picks the second entry, checks that the choice is saved
 * in Sputil, passes the result back to MainActivity, and checks its title and headline list. It
 * ends by leaving the community call unanswered and checking that the loading view is hidden.
 */
package com.sylavia.zhandroid;

import static com.sylavia.zhandroid.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavia.zhandroid.activity.CommunityActivity;
import com.sylavia.zhandroid.config.AppApi;
import com.sylavia.zhandroid.util.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    @Test
    public void homeWithoutCommunityOpensPickerAndShowsThePickedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken off the queue of screens started for a result; its intent is reused when the
        // answer is delivered.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommunityActivity.class.getName(), picker.intent.getComponent().getClassName());

        CommunityActivity communities = Robolectric.buildActivity(CommunityActivity.class, picker.intent).setup().get();
        ListView list = rows(communities, R.id.lv_community);
        assertEquals(Arrays.asList("阳光花园", "翠湖小区", "枫林苑"), Ui.texts(list));
        // Position 1 is the second community, whose id and name are checked below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(communities.isFinishing());
        Sputil saved = new Sputil(communities);
        assertEquals("2", saved.getString("communityId", ""));
        assertEquals("翠湖小区", saved.getString("communityName", ""));

        Intent result = shadowOf(communities).getResultIntent();
        // Delivers the picker's result code and intent to MainActivity, as the system would on
        // return.
        shadowOf(main).receiveResult(picker.intent, shadowOf(communities).getResultCode(), result);
        assertEquals("翠湖小区", ((TextView) main.findViewById(R.id.tv_weizhi)).getText().toString());
        assertEquals(Arrays.asList("消防演练", "2024-05-19 15:00:00", "绿化修剪", "2024-05-12 09:00:00"),
                Ui.texts(rows(main, R.id.lv_headline)));

        // no answer (the connection drops): the loading veil goes
        TestServer.answer(AppApi.ZA_COMMUN, null);
        // Opened with no intent while the server gives no answer to the community call.
        CommunityActivity dropped = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        Ui.waitFor("loading hidden", () -> dropped.findViewById(R.id.loading).getVisibility() == View.GONE);
    }
}
