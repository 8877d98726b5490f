/*
 * Tests picking a picture for the repair screen's image button, from the album or the camera,
 * including the permission requests. A denied answer gives the no-permission toast and starts
 * nothing; a granted one starts the album screen under request code 201 or the camera under 202.
 * Each test builds a fresh GuaranteeActivity against a reset TestServer, and after the result
 * comes back the button shows the picture and an upload toast follows. Pictures are real JPEGs
 * written with ImageIO, so their sizes can be checked on screen: album pictures keep their size,
 * while a camera photo with an EXIF rotation is shown turned.
 */
package com.sylavia.zhandroid;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sylavia.zhandroid.activity.FolderListActivity;
import com.sylavia.zhandroid.activity.GuaranteeActivity;
import com.sylavia.zhandroid.bean.ImageFolderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

/** Picking a picture through MenuWin on the repair screen, which shows the picked picture. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /**
     * Both are set anew before each test in start().
     */
    private Application app;
    private GuaranteeActivity screen;

    @Before
    public void start() {
        TestServer.start();
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(GuaranteeActivity.class).setup().get();
    }

    /**
     * Creates the parent folders, then writes an all-black JPEG of the given size with the JVM's
     * ImageIO, since the test runs on the desktop JVM.
     */
    static void jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** A row in the media store, then a real JPEG at the path the store gives it. */
    private String addToMediaStore(String name, int width, int height) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The store gives the inserted row a DATA path; the JPEG is written there so the album
        // screen finds a real file.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            jpeg(new File(c.getString(0)), width, height);
            return c.getString(0);
        }
    }

    /** Taps the picture, then an item of the popup, which closes it. */
    private void choose(int item) {
        // Taps the image button, takes the latest popup, checks it is open, taps the item and
        // checks the popup closed.
        screen.findViewById(R.id.ibtn_touxiang).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Returns the shown bitmap's size as width "x" height, e.g. "30x60" for the 30 by 60 picture.
     */
    private String shown() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ibtn_touxiang)).getDrawable()).getBitmap();
        return shown.getWidth() + "x" + shown.getHeight();
    }

    @Test
    public void albumAsksForStorageListsTheImagesAndShowsTheTappedOne() throws Exception {
        String first = addToMediaStore("a.jpg", 50, 25);
        String second = addToMediaStore("b.jpg", 30, 60);
        choose(R.id.item_popupwindows_Photo);
        // The album entry asks only for storage, under request code 201.
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(201, asked.requestCode);
        assertEquals(201, shadowOf(screen).getNextStartedActivityForResult().requestCode); // 系统的权限对话框
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Denied: the toast appears and no album is started.
        screen.onRequestPermissionsResult(201, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // With storage granted, the same request's result starts the album screen for result under
        // 201.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(201, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(201, album.requestCode);
        FolderListActivity folder = Robolectric.buildActivity(FolderListActivity.class, album.intent).setup().get();
        GridView grid = folder.findViewById(R.id.gv_folder_list);
        // Waits until both grid cells exist and have loaded their thumbnails.
        Ui.waitFor("two thumbnails", () -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null);
        // The order of the two pictures in the grid is not fixed, so the position of the second
        // one is looked up.
        List<Object> listed = Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1));
        assertTrue(listed.contains(first) && listed.contains(second));
        int position = listed.indexOf(second);
        // Tapping the picture finishes the folder screen with RESULT_OK and a list whose first
        // entry holds the tapped path.
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        Intent result = shadowOf(folder).getResultIntent();
        assertEquals(second, ((List<ImageFolderBean>) result.getSerializableExtra("list")).get(0).path);

        // The result is handed back under the album's request; the button must then show the 30 by
        // 60 picture, not the 50 by 25 one.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, result);
        assertEquals("30x60", shown());
        Ui.waitFor("the upload", () -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));

        // 有权限时直接打开相册
        choose(R.id.item_popupwindows_Photo);
        // Now that storage is granted, the album screen is started at once under 201, with no new
        // request.
        album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FolderListActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(201, album.requestCode);
    }

    @Test
    public void cameraAsksForPermissionsThenShowsThePhotoUpright() throws Exception {
        // The camera entry asks for camera and storage together, under request code 202.
        choose(R.id.item_popupwindows_camera);
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(202, asked.requestCode);
        assertEquals(202, shadowOf(screen).getNextStartedActivityForResult().requestCode); // 系统的权限对话框
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        screen.onRequestPermissionsResult(202, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(202, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(202, camera.requestCode);
        // The photo's file comes from the output uri in the camera intent; it already exists in
        // DCIM/Camera before anything is written to it.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), photo.getParentFile());
        assertTrue(photo.exists());

        // 相机横着拍: 40x20, EXIF 说要转 90 度
        jpeg(photo, 40, 20);
        // Marks the 40 by 20 photo with a 90 degree EXIF rotation, so the screen must show it as
        // 20 by 40.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // An empty result intent is enough, since the photo is in the output file, not in the
        // intent.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals("20x40", shown());
        Ui.waitFor("the upload", () -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
