/*
 * Adds MainActivity's tab switch and a started-screen check bound to one activity to the
 * ShopScreens helpers. tab clicks a tab, lets the main looper run the fragment change, then
 * returns the single visible child of the fragment container. click and started then act on views
 * inside that tab and read what the activity started.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talvino.consumer.activity.MainActivity;

/** Helpers for the pay, profile, wallet, private custom, bulk and web page tests: MainActivity's tabs and screens started from a screen. */
public abstract class FrameScreens extends ShopScreens {

    /** Taps MainActivity's tab tabId; returns the view of the one fragment shown. */
    static View tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        // Runs the queued fragment transaction; without it the container would still show the old
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.fragment_container);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails the test; when no child is visible, the method
                // returns null.
                assertNull("one tab at a time", shown);
                shown = container.getChildAt(i);
            }
        }
        return shown;
    }

    static Runnable click(View v, int id) {
        return () -> v.findViewById(id).performClick();
    }

    /** The screen that screen starts (also from its fragments) after action runs, checked by class. */
    static Intent started(Activity screen, Class<?> expected, Runnable action) {
        // Empties this screen's queue first, so the check below sees only what action starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        action.run();
        final Intent[] next = new Intent[1];
        // Once next[0] is set, the short-circuit skips further polls, so the intent already found
        // is not popped and lost on a later check.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
