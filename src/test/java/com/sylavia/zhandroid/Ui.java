package com.sylavia.zhandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the app's requests to come back through the main looper; read a screen's texts. */
public class Ui {

    /** Runs the main looper until the condition holds (the app's HTTP threads post their results there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the latest request of the screen (its helper field) is answered and the answer handled. */
    public static void answered(Object screen) {
        Object helper = ReflectionHelpers.getField(screen, "helper");
        waitFor("the answer", () -> {
            for (String thread : new String[]{"threadGet", "threadPost", "threadImagePost"}) {
                if (ReflectionHelpers.<Thread>getField(helper, thread).isAlive()) return false;
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons included) below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, false);
        return out;
    }

    /** Every TextView's text below the view, hidden ones marked "(hidden)". */
    public static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean hiddenToo) {
        boolean shown = view.getVisibility() == View.VISIBLE;
        if (!shown && !hiddenToo) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText() + (view.isShown() ? "" : " (hidden)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, hiddenToo);
            }
        }
    }
}
