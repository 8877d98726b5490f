/*
 * Drives the owner's family screen in Robolectric against the local TestServer, using helpers from
 * VisitorTest to log in, tap, pull lists, read row texts and check toasts. Every test starts from
 * the server's seed. An answer set with TestServer.answer holds only until the next reset, so each
 * override is followed by a reset before real data is needed again. The review test keeps a fixed
 * order: refresh checks, deleting a record, refusing the applicant and failing her login, then a
 * fresh seed and a new screen for the approval.
 */
package com.sylavia.zhandroid;

import static com.sylavia.zhandroid.VisitorTest.click;
import static com.sylavia.zhandroid.VisitorTest.login;
import static com.sylavia.zhandroid.VisitorTest.longPressAndPick;
import static com.sylavia.zhandroid.VisitorTest.open;
import static com.sylavia.zhandroid.VisitorTest.pickAvatar;
import static com.sylavia.zhandroid.VisitorTest.pull;
import static com.sylavia.zhandroid.VisitorTest.shows;
import static com.sylavia.zhandroid.VisitorTest.toast;
import static com.sylavia.zhandroid.VisitorTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sylavia.zhandroid.activity.LoginActivity;
import com.sylavia.zhandroid.activity.MyFamilyActivity;
import com.sylavia.zhandroid.activity.RegisteredActivity;
import com.sylavia.zhandroid.config.AppApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The owner's family: approving members, the records, members without a phone. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * Runs before every test; the reset puts the server's data back to the seed, so a deletion,
     * approval or overridden answer from one test does not carry into the next.
     */
    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    /**
     * Logs in with the given phone, taps the "my home" tab and then its family entry, and builds
     * the screen that tap started; each call builds a new screen, so a test that finished the old
     * one can call it again.
     */
    static MyFamilyActivity myFamily(String phone) {
        MainActivity main = login(phone);
        click(main, R.id.rl_bottom_myhome);
        click(main, R.id.ll_myfamily);
        return open(main, MyFamilyActivity.class);
    }


    @Test
    public void familyIsForOwnersOnly() {
        // 13800000003 is the tenant who appears among the owner's records below; the same two taps
        // that open the family screen for the owner only give the owners-only toast here.
        MainActivity tenant = login("13800000003");
        click(tenant, R.id.rl_bottom_myhome);
        click(tenant, R.id.ll_myfamily);
        toast("该功能仅对业主开放");
    }

    @Test
    public void ownerReviewsMembersAndKeepsTheRecords() {
        MyFamilyActivity f = myFamily("13800000001");
        ListView waiting = f.findViewById(R.id.lv_myfamily_untreated_list);
        ListView records = f.findViewById(R.id.lv_myfamily_record_list);
        // In both lists the first text is the pull-to-refresh header, so a list showing only
        // "下拉刷新" has no rows; the seed has one applicant waiting, with agree and refuse buttons.
        shows(waiting, "下拉刷新", "张小丽", "13800000002", "同意", "拒绝");
        // a refresh without data empties the list, so no tap is left on a row that is gone
        TestServer.answer(AppApi.ZA_MYFAMILY, "{\"code\":0,\"data\":null}");
        pull(waiting);
        shows(waiting, "下拉刷新");
        // The reset brings back the seeded answer, so the next pull must restore the applicant row
        // that the empty answer removed.
        TestServer.reset();
        pull(waiting);
        shows(waiting, "下拉刷新", "张小丽", "13800000002", "同意", "拒绝");
        // tv_record switches to the records list: the seed has 赵六, with ID number and phone, and
        // the child 张小宝, who has no phone and shows only name and ID number.
        click(f, R.id.tv_record);
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003", "张小宝", "110101201507077890");
        TestServer.answer(AppApi.ZA_MYHOME_REC, "{\"code\":0,\"data\":null}");  // and so do the records
        pull(records);
        shows(records, "下拉刷新");
        TestServer.reset();
        pull(records);
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003", "张小宝", "110101201507077890");
        // Position 0 is the header, so position 2 is the second record, 张小宝; the long-press menu's
        // delete entry removes him.
        longPressAndPick(records, 2, "删除家属");
        toast("删除家属成功");
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003");
        // Looks at the server's own state, so the removal is not only on screen; the pull that
        // follows shows a list rebuilt from the server still lacks him.
        assertTrue(!TestServer.state().contains("张小宝"));
        pull(records);
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003");

        // refused: the member cannot log in
        waiting.getChildAt(1).findViewById(R.id.btn_myfamily_false).performClick();
        toast("处理成功");
        // The refusal above reached the applicant through child 1 because child 0 is the header;
        // after the decision the family screen finishes itself, so everything later is done on
        // newly built screens.
        assertTrue(f.isFinishing());
        // The refused applicant tries her phone with password 123456 on a freshly built login
        // screen and gets the wrong-account toast.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bt_login);
        toast("账号或者密码错误");

        // approved (from the seed again): she logs in and is among the records
        TestServer.reset();
        // The first family screen is finishing, so a new login and family screen are opened to
        // find the applicant back in the waiting list after the reset.
        MyFamilyActivity again = myFamily("13800000001");
        ListView waitingAgain = again.findViewById(R.id.lv_myfamily_untreated_list);
        shows(waitingAgain, "下拉刷新", "张小丽", "13800000002", "同意", "拒绝");
        waitingAgain.getChildAt(1).findViewById(R.id.btn_myfamily_true).performClick();
        toast("处理成功");
        login("13800000002");
        // After approval she is listed after the two seeded members, with her ID number and phone.
        shows(myFamily("13800000001").findViewById(R.id.lv_myfamily_record_list), "下拉刷新", "赵六", "110101199106066789",
                "13800000003", "张小宝", "110101201507077890", "张小丽", "110101200505055678", "13800000002");
    }

    @Test
    public void ownerRegistersAMemberWithoutPhone() throws Exception {
        MyFamilyActivity f = myFamily("13800000001");
        ListView records = f.findViewById(R.id.lv_myfamily_record_list);
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003", "张小宝", "110101201507077890");
        // The register button starts RegisteredActivity; VisitorTest.next gives the intent that
        // was started, so the screen is built with whatever the family screen passed to it.
        click(f, R.id.ibtn_ihome_register);
        ActivityController<RegisteredActivity> registering =
                Robolectric.buildActivity(RegisteredActivity.class, VisitorTest.next(f, RegisteredActivity.class)).setup();
        RegisteredActivity r = registering.get();
        // Opened from the family screen, the user option is hidden and the member option is
        // already checked, so only a family member can be registered here.
        assertEquals(View.GONE, r.findViewById(R.id.radio_user_user).getVisibility());
        assertTrue(((RadioButton) r.findViewById(R.id.radio_user_members)).isChecked());

        // The name is checked before the avatar: with nothing typed the name toast appears, and
        // once name and ID number are typed the avatar toast appears.
        click(r, R.id.bt_register);
        toast("姓名不能为空");
        type(r, R.id.et_name, "张小贝");
        type(r, R.id.et_userId, "110101202001018888");
        click(r, R.id.bt_register);
        toast("请先上传头像");
        pickAvatar(r, R.id.ibtn_touxiang);
        click(r, R.id.bt_register);
        toast("注册成功");
        assertTrue(r.isFinishing());
        registering.pause().stop().destroy(); // the finished screen goes, and its SMS handler with it
        // Checks the stored record as a substring of the server's state JSON: the member belongs
        // to owner 1 and house 1101, with an empty phone and image id 100.
        assertTrue(TestServer.state().contains("\"ownerId\":\"1\",\"relationName\":\"张小贝\",\"relationIdcard\":\"110101202001018888\","
                + "\"relationTypePhone\":\"\",\"imageId\":\"100\",\"houseId\":\"1101\""));

        // Switches back to the records and pulls, so the list is reloaded from the server after
        // the registration and shows 张小贝 last, with no phone.
        click(f, R.id.tv_record);
        pull(records);
        shows(records, "下拉刷新", "赵六", "110101199106066789", "13800000003", "张小宝", "110101201507077890",
                "张小贝", "110101202001018888");
    }
}
