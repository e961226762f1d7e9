/*
 * Makes sure the server answers, builds one activity under Robolectric, and gives server replies
 * about two seconds to arrive. It then prints the visible view tree, with ids, texts and
 * selection, followed by the latest toast. The activity class comes from the activity system
 * property and defaults to LoginActivity.
 */
package com.zenlevio.ask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's part of the README's start command, not a test: with the stand-in server running,
 * opens the launcher activity (or the one named by -Dactivity, as the host would by intent) under
 * Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestBase.ensureServer();
        String name = System.getProperty("activity", "com.zenlevio.ask.ui.activity.account.LoginActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Each of the twenty rounds sleeps 100 ms of real time, so network threads can post their
        // replies, then idles the looper 100 ms, so what they posted runs.
        for (int i = 0; i < 20; i++) { // let replies from the server arrive
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("=== " + name);
        print(activity.getWindow().getDecorView(), "");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Only ids in the app's 0x7f package are named; framework and generated ids are printed
        // bare.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text falls back to the hint, so empty input fields still show what they ask
            // for.
            CharSequence shown = text.length() > 0 ? text : ((TextView) view).getHint();
            line += shown == null ? "" : " \"" + shown + "\"";
        }
        if (view.isSelected()) {
            line += " [selected]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
