/*
 * Walks the app from the launcher screen, following each screen it starts, and prints the visible
 * texts of every screen reached. nextScreen lets the main looper run for up to five seconds so
 * that replies arrive before printing. The walk ends at the first screen that starts nothing.
 */
package com.talvino.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvino.consumer.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): Robolectric plays Android's part. The application is created first,
 * then the launcher SplashActivity; each screen it reaches is printed with its visible texts.
 * Not a test: run it by name, mvn -B -q test -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            // Taken before printing, so the printed texts include what the screen filled in while
            // waiting.
            Intent next = nextScreen();
            print(screen);
            // The next screen is built from its intent, so it gets the same extras.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    /** The screen the current one opens within a few seconds (its replies arrive meanwhile), or null when it stays. */
    private static Intent nextScreen() {
        long deadline = System.currentTimeMillis() + 5_000;
        Intent next = null;
        // Polls every 20 ms and runs queued main-thread work each time. An interrupt ends the wait
        // and returns whatever was found, possibly null.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the component's class by name and casts it, unchecked, to an Activity class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are printed; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
