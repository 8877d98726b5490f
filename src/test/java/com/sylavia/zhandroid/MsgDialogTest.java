/*
 * Checks MsgDialog's uses on a live activity: a confirm dialog with title, message and two
 * buttons, a plain notice with the default title, and a progress view that hides the buttons and
 * can also show an edit field. A given listener is called by the confirm button and leaves closing
 * to itself; without one both buttons close the dialog. Texts are read from the dialog's decor
 * view.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sylavia.zhandroid.activity.ProposalActivity;
import com.sylavia.zhandroid.wedget.progressBar.dialog.MsgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MsgDialogTest {

    private static View shown(MsgDialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void showsTitleMessageButtonsProgressAndEdit() {
        Activity screen = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        // The counter lives in an array so the lambda can change it.
        int[] clicks = {0};
        MsgDialog dialog = new MsgDialog(screen, "删除", "确定删除这条记录?", v -> clicks[0]++);
        dialog.show();
        assertEquals(Arrays.asList("删除", "确定删除这条记录?", "确定", "取消"), Ui.texts(shown(dialog)));
        dialog.msg_surce_tv.performClick();
        assertEquals(1, clicks[0]);
        assertTrue(dialog.isShowing()); // 给了监听, 由监听决定关不关
        dialog.msg_exit_tv.performClick();
        assertFalse(dialog.isShowing());

        // 没给监听: 两个按钮都关掉窗口; 默认标题 "提示"
        for (int button : new int[]{R.id.msg_surce_tv, R.id.msg_exit_tv}) {
            // A new dialog is built for each button, since the previous one was closed by its tap.
            MsgDialog plain = new MsgDialog(screen, "网络不好", null);
            plain.show();
            assertEquals("提示", plain.getTitle());
            plain.findViewById(button).performClick();
            assertFalse(plain.isShowing());
        }

        MsgDialog progress = new MsgDialog(screen);
        progress.show();
        // In progress mode the buttons row is GONE and only the progress text is shown; setProText
        // and setProgress change the text and the bar.
        progress.showPro();
        progress.setProText("上传中 40%");
        progress.setProgress(40);
        assertEquals(View.GONE, progress.buttom_lt.getVisibility());
        assertEquals(40, progress.msg_pro.getProgress());
        assertEquals(Arrays.asList("上传中 40%"), Ui.texts(shown(progress)));
        progress.showEdit();
        progress.setEditText("备注");
        assertTrue(progress.findViewById(R.id.msg_edit_tv).isShown());
        assertEquals("备注", progress.getEditText());
    }
}
