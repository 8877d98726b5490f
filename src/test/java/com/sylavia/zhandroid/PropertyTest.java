/*
 * Robolectric tests for the voting screens and the repair report, run against the local test
 * server. Before each test the server is started, its state is reset, and a user is logged in. The
 * private helpers drive list views the way a user would: they scroll a row into place by selecting
 * it and idling the main looper, tap views found by their text, and build the next activity from
 * the intent the click started. Each outcome is checked three ways: in the texts a row shows, in
 * the latest toast, and in the server's JSON state.
 */
package com.sylavia.zhandroid;

import static com.sylavia.zhandroid.HomeTest.click;
import static com.sylavia.zhandroid.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavia.zhandroid.activity.GeneralVoteActivity;
import com.sylavia.zhandroid.activity.GuaranteeActivity;
import com.sylavia.zhandroid.activity.GuaranteeReadActivity;
import com.sylavia.zhandroid.activity.VoteOptionActivity;
import com.sylavia.zhandroid.config.AppApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    /**
     * These steps must run in this order. The server must be started before an activity loads
     * AppApi. The reset clears the ballots and reports left by an earlier test. The login happens
     * last, so every ballot checked below records the logged-in user's id.
     */
    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
        HomeTest.login();
    }

    /** Scrolls the list to this row and returns its view. */
    private static View row(ListView votes, int row) {
        // A selection only takes effect at the next layout, so the main looper is idled afterwards
        // to run that layout and bind the row's view.
        votes.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the attached children, so the list position is shifted by the
        // first visible one. For example, row 3 with row 1 first on screen is child 2.
        return votes.getChildAt(row - votes.getFirstVisiblePosition());
    }

    /** Opens the vote of this list row as the row's click does. */
    private static VoteOptionActivity open(ListView votes, int row) {
        // Robolectric does not launch the activity that the click starts, so the intent is taken
        // from the application's started activities and built by hand.
        row(votes, row).findViewById(R.id.ll_vote_reco).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VoteOptionActivity.class, intent).setup().get();
    }

    /** Taps the row's options with these texts. */
    private static void tap(View row, String... options) {
        for (String option : options) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
            // so a partial text such as "续聘" is enough. If nothing matches, get(0) throws and the
            // test fails.
            row.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    /** The vote's texts after tapping the options with these texts and then the vote button. */
    private static List<String> vote(VoteOptionActivity a, String... options) {
        // Only the first row of the option list is used, which holds the one vote the screen was
        // opened for.
        ViewGroup row = (ViewGroup) rows(a, R.id.lv_vote_option).getChildAt(0);
        tap(row, options);
        // The texts are read before the vote button is clicked, so they show the row as it was
        // after the taps.
        List<String> texts = Ui.texts(row);
        row.findViewById(R.id.btn_vote_sub).performClick();
        return texts;
    }

    @Test
    public void votesListedByTimeAndChoicesRecordedAsTapped() {
        ListView votes = Robolectric.buildActivity(GeneralVoteActivity.class).setup().get().findViewById(R.id.lv_vote_item);
        // The adapter is set only when the server's answer arrives on the main looper, so the test
        // waits for all four votes to be listed.
        Ui.waitFor("vote rows", () -> votes.getAdapter() != null && votes.getAdapter().getCount() == 4);
        // The array holds pairs: each row's title, then its status text, which the row shows third
        // (index 2).
        String[] expected = {"小区大门开放时间(单选)", "立即投票", "希望新增的设施(多选)", "立即投票",
                "2021年物业公司续聘(单选)", "投票已结束", "停车位分配方式(单选)", "还未开始，请稍后"};
        // on the default screen, scrolling down recycles the first rows' views
        for (int i = 0; i < 4; i++) {
            List<String> row = Ui.texts(row(votes, i));
            assertEquals(expected[2 * i], row.get(0));
            assertEquals(expected[2 * i + 1], row.get(2));
        }
        // The fourth listed vote carries the id "4" in the intent extra that the row's click
        // starts.
        assertEquals("4", open(votes, 3).getIntent().getStringExtra("voteId"));
        // an ended vote opens, but its button posts nothing
        assertTrue(vote(open(votes, 2), "续聘").contains("投票已结束"));

        VoteOptionActivity single = open(votes, 0);
        // After an option is tapped, the single-choice row shows "请投票". The click then posts the
        // ballot, and the screen finishes once the answer comes back.
        assertTrue(vote(single, "6:00-23:00").contains("请投票"));
        Ui.waitFor("vote answer", single::isFinishing);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        VoteOptionActivity multiple = open(votes, 1);
        // The second tap on "健身器材" deselects it, so only two of the three tapped options reach the
        // server. The ballot below holds two option ids.
        vote(multiple, "健身器材", "儿童乐园", "健身器材", "快递柜");
        Ui.waitFor("vote answer", multiple::isFinishing);
        // The ballots are stored in posting order, with the single-choice vote first and the
        // multiple-choice vote second.
        assertTrue(TestServer.state().contains("\"ballots\":[{\"userId\":\"13800000001\",\"voteId\":\"1\",\"optionIds\":[\"2\"]},"
                + "{\"userId\":\"13800000001\",\"voteId\":\"2\",\"optionIds\":[\"5\",\"7\"]}]"));
        // When the already-answered vote is reopened with no taps, the row ends with "您已投票"
        // instead of the status text "请投票".
        assertEquals(Arrays.asList("请选择您希望的大门开放时间。", "小区大门开放时间(单选)", "全天开放", "6:00-23:00", "7:00-22:00", "您已投票"),
                vote(open(votes, 0)));
    }

    @Test
    public void eachVoteOfOneAnswerKeepsItsRowAndChoice() {
        // Builds four open single-choice votes (voteType "0"). Each has three options whose id and
        // text number are v*10+o, so vote 4's second option is 42 ("选项42").
        StringBuilder votes = new StringBuilder();
        for (int v = 1; v <= 4; v++) {
            votes.append(v > 1 ? "," : "").append("{\"voteId\":\"").append(v).append("\",\"voteTitle\":\"投票").append(v)
                    .append("\",\"voteType\":\"0\",\"voteStart\":\"2020-01-01 00:00:00\",\"voteEnd\":\"2099-12-31 23:59:59\",\"voteOption\":[");
            for (int o = 1; o <= 3; o++) {
                votes.append(o > 1 ? "," : "").append("{\"optionId\":\"").append(v * 10 + o).append("\",\"optionContent\":\"选项")
                        .append(v * 10 + o).append("\"}");
            }
            votes.append("]}");
        }
        // Until the reset, the vote-by-id call answers with all four votes, so one screen lists
        // four rows.
        TestServer.answer(AppApi.ZA_VOTE_ID, "{\"code\":1,\"data\":[" + votes + "]}");
        VoteOptionActivity a = Robolectric.buildActivity(VoteOptionActivity.class, new Intent().putExtra("voteId", "1")).setup().get();
        ListView list = a.findViewById(R.id.lv_vote_option);
        Ui.waitFor("votes", () -> list.getAdapter() != null);
        // The option in row 0 is tapped before any scrolling, so that row's views are recycled
        // afterwards while the choice should stay with vote 1.
        tap(row(list, 0), "选项11");
        // scrolling down reuses rows only for their own vote
        for (int v = 1; v <= 4; v++) {
            assertEquals("投票" + v + "(单选)", ((TextView) row(list, v - 1).findViewById(R.id.tv_vote_title_item)).getText());
        }
        // This tap lands on vote 4's row. The ballot posted from row 0 must still hold only option
        // 11.
        tap(row(list, 3), "选项42");
        row(list, 0).findViewById(R.id.btn_vote_sub).performClick();
        Ui.waitFor("vote answer", a::isFinishing);
        assertTrue(TestServer.state().contains("{\"userId\":\"13800000001\",\"voteId\":\"1\",\"optionIds\":[\"11\"]}"));
    }

    @Test
    public void repairWithPhotoIsAddedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuaranteeActivity repair = Robolectric.buildActivity(GuaranteeActivity.class).setup().get();
        ((Spinner) repair.findViewById(R.id.sp_guarantee)).setSelection(2);
        ((EditText) repair.findViewById(R.id.et_guaratee_phone)).setText("13911112222");
        // Posting with only a type and a phone is refused with a toast, and nothing is sent.
        click(repair, R.id.btn_guarantee_post);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.et_guaratee_bar)).setText("电梯异响");

        AccountTest.pickImage(repair, R.id.ibtn_touxiang, AccountTest.image("photo.jpg"));
        // The upload's answer comes back asynchronously, so the test polls for its toast before
        // posting.
        Ui.waitFor("upload", () -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));

        click(repair, R.id.btn_guarantee_post);
        Ui.waitFor("repair answer", repair::isFinishing);
        assertEquals("报障成功，请耐心等候", ShadowToast.getTextOfLatestToast());
        // The stored report holds the type index, the content, the phone and the id the server
        // gave the uploaded photo.
        assertTrue(TestServer.state().contains("\"repairType\":\"2\",\"repairContent\":\"电梯异响\",\"contactTelephone\":\"13911112222\",\"imageId\":\"100\""));

        // The left image opens the repair list. Its intent is built with the application's shadow.
        click(repair, R.id.iv_left_image);
        GuaranteeReadActivity read = Robolectric.buildActivity(GuaranteeReadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Child 1 of the read list holds the new report. Only its first four texts are compared.
        assertEquals(Arrays.asList("电梯", "未处理", "电梯异响", "13911112222"),
                Ui.texts(rows(read, R.id.lv_guarantee_read).getChildAt(1)).subList(0, 4));
    }
}
