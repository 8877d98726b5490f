/*
 * Robolectric tests for the kitchen board, five small screens and the application's start-up. The
 * kitchen test writes real JPEG files and polls until every grid cell has a drawable. The screen
 * test opens each activity, looks for its title, and taps its back control. The start-up test
 * tears down the static image loaders and runs onCreate again, so it can observe what onCreate
 * prepares.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavia.zhandroid.activity.AddEquiActivity;
import com.sylavia.zhandroid.activity.KitchenActivity;
import com.sylavia.zhandroid.activity.PayLifeActivity;
import com.sylavia.zhandroid.activity.ProposalActivity;
import com.sylavia.zhandroid.activity.UploadActivity;
import com.sylavia.zhandroid.activity.VisitorIsmeRecordActivity;
import com.sylavia.zhandroid.application.ImageSelectApplication;
import com.sylavia.zhandroid.core.SDCardStoragePath;
import com.sylavia.zhandroid.entity.NineGridTestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The kitchen board, the small screens and the app start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Only start and reset happen here, with no login. None of these screens is checked against a
     * logged-in user.
     */
    @Before
    public void server() {
        TestServer.start();
        TestServer.reset();
    }

    /** Row `row` of the board shows `count` loaded images. */
    private static boolean imagesShown(ListView board, int row, int count) {
        // Returns false until the list has laid out the row, so the wait can keep polling.
        if (board.getChildCount() <= row) return false;
        GridView grid = board.getChildAt(row).findViewById(R.id.gv_nine_grid);
        // Any grid cell still without a drawable means the image has not loaded yet.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i)).getDrawable() == null) return false;
        }
        // The count is checked last, so a grid with too few cells (for example 2 of 3) also fails,
        // even if every cell is loaded.
        return grid.getChildCount() == count;
    }

    @Test
    public void kitchenBoardShowsEachPostsImagesAndAddOpensUpload() throws Exception {
        List<NineGridTestModel> posts = new ArrayList<>();
        // Two posts are made, one with 3 images and one with 5, so each row's grid must show its
        // own count.
        for (int count : new int[]{3, 5}) {
            NineGridTestModel post = new NineGridTestModel();
            for (int i = 0; i < count; i++) {
                // File names follow count_index, for example kitchen/5_4.jpg, so the two posts
                // never share a file.
                File image = new File(Environment.getExternalStorageDirectory(), "kitchen/" + count + "_" + i + ".jpg");
                PictureTest.jpeg(image, 60, 40);
                post.urlList.add("file://" + image.getPath());
            }
            posts.add(post);
        }
        Activity from = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        // The static starter only records an intent here. The kitchen activity is built from the
        // next started intent of the calling screen.
        KitchenActivity.startActivity(from, posts);
        KitchenActivity kitchen = Robolectric.buildActivity(KitchenActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView board = kitchen.findViewById(R.id.lv_bbs);
        assertEquals(2, board.getAdapter().getCount());
        // The images load off the main thread, so both rows are polled together until each shows
        // its full set.
        Ui.waitFor("the posts' images", () -> imagesShown(board, 0, 3) && imagesShown(board, 1, 5));

        kitchen.findViewById(R.id.im_addwork).performClick();
        // The add button must start UploadActivity. Only the component's class name is compared.
        assertEquals(UploadActivity.class.getName(), shadowOf(kitchen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remainingScreensOpenAndBackClosesThem() {
        // screens and titles are parallel arrays: index i pairs a screen with the title its decor
        // view must show.
        Class<?>[] screens = {AddEquiActivity.class, ProposalActivity.class, UploadActivity.class,
                PayLifeActivity.class, VisitorIsmeRecordActivity.class};
        String[] titles = {"添加设备", "建议", "发布", "生活缴费", "我的访客记录"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            View decor = screen.getWindow().getDecorView();
            assertTrue(Ui.texts(decor).contains(titles[i]));
            ArrayList<View> back = new ArrayList<>();
            // The back control is matched by its text or by its content description, and the first
            // match is clicked.
            decor.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            back.get(0).performClick();
            assertTrue(screen.isFinishing());
        }

        // 添加设备: 按钮在 sl_reg 底部弹出选图菜单, 取消关闭它
        AddEquiActivity equi = Robolectric.buildActivity(AddEquiActivity.class).setup().get();
        equi.findViewById(R.id.btn_add_equi).performClick();
        // The popup is not reachable through the activity, so the application's shadow returns the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A shown popup's root view carries WindowManager params, which hold the gravity and the
        // token it was shown with.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, at.gravity);
        // Matching window tokens means the popup was shown from the window that holds sl_reg.
        assertEquals(equi.findViewById(R.id.sl_reg).getWindowToken(), at.token);
        popup.getContentView().findViewById(R.id.item_popupwindows_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void appStartPreparesImageLoadingAndDraweeLayoutsInflate() {
        ImageSelectApplication app = (ImageSelectApplication) RuntimeEnvironment.getApplication();
        // 再启动一次, 从头看它做了什么 (ImageLoader/Fresco 是静态的, 同一个沙箱里的前一个测试已经初始化过)
        ImageLoader.getInstance().destroy();
        Fresco.shutDown();
        File cache = new File(SDCardStoragePath.DEFAULT_IMAGE_CACHE_PATH);
        // The delete only succeeds for a file or an empty directory. The check below confirms the
        // cache directory is gone before onCreate runs.
        cache.delete();
        assertFalse(cache.exists() || ImageLoader.getInstance().isInited());
        // Running onCreate must recreate the cache directory, initialise ImageLoader with that
        // directory as its disk cache, and start Fresco's pipeline.
        app.onCreate();
        assertTrue(cache.isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(cache, ImageLoader.getInstance().getDiskCache().getDirectory());
        assertTrue(Fresco.getImagePipeline() != null);

        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(ProposalActivity.class).setup().get());
        // Each pair is a layout and the id of the view in it that must inflate as a
        // SimpleDraweeView, which needs Fresco to be initialised first.
        int[][] layouts = {{R.layout.activity_information, R.id.iv_touxiang}, {R.layout.activity_visitor_add, R.id.iv_touxiang},
                {R.layout.fragment_myhome, R.id.img_touxiang}, {R.layout.visitor_recond_btn, R.id.iv_touxiang},
                {R.layout.visitor_recond_item, R.id.iv_touxiang}, {R.layout.vote_option_detailed_item, R.id.img_simple}};
        for (int[] layout : layouts) {
            assertTrue(inflater.inflate(layout[0], null).findViewById(layout[1]) instanceof SimpleDraweeView);
        }
    }
}
