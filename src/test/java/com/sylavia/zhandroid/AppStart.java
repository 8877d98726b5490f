package com.sylavia.zhandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylavia.zhandroid.util.PrefUtils;

import backend.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in API server on 127.0.0.1, points AppApi.SERVER at it, launches
 * the app's launcher activity under Robolectric, saves a screenshot of the first screen to target/start-screen.png,
 * prints that screen's texts and stops the server. With -Dguide.seen=true the guide counts as seen, so the launcher
 * goes on to the main screen. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = StubApiServer.start(0);
        System.setProperty("zhandroid.server", "http://127.0.0.1:" + server.getPort());
        try {
            Context app = RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("guide.seen")) {
                PrefUtils.setBoolean(app, "is_first_enter", false);
            }
            Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing() && next != null) {
                activity = launch(next); // the launcher handed on to the next screen
            }
            long until = System.currentTimeMillis() + 3000;
            Ui.waitFor("the screen's calls to the server", () -> System.currentTimeMillis() > until);
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("[app] " + activity.getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
            for (String text : Ui.allTexts(decor)) {
                System.out.println("[app] text: " + text);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
