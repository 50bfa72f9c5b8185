/*
 * Starts the app from SplashActivity, both as a guest and with a saved login, and checks that the
 * splash opens MainActivity once. It checks that MainActivity's tabs show one fragment at a time,
 * and that each plain screen has a layout and closes from its clickable control. The late-reply
 * test holds the server's lock past the splash's timer, so the login answer arrives after the
 * timer.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talvino.consumer.activity.FarmshBaiGuoYuanVIPActivity;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.SettingActivity;
import com.talvino.consumer.activity.SplashActivity;
import com.talvino.consumer.activity.TalviNoBaiGuoYuanVIPActivity;
import com.talvino.consumer.activity.TalviNoBulkFocusOnActivity;
import com.talvino.consumer.activity.TalviNoGroupFocusfOnActivity;
import com.talvino.consumer.activity.TalviNoGroupLimitedActivity;
import com.talvino.consumer.activity.TalviNoInTheGroupActivity;
import com.talvino.consumer.activity.TalviNoMoneyBagActivity;
import com.talvino.consumer.activity.TalviNoOrdersActivity;
import com.talvino.consumer.activity.TalviNoPayStoreActivity;
import com.talvino.consumer.activity.TalviNoPaySupplierActivity;
import com.talvino.consumer.activity.TalviNoPlainLucaBrasiActivity;
import com.talvino.consumer.activity.TalviNoProductDemandActivity;
import com.talvino.consumer.activity.TalviNoProfilesABulkActivity;
import com.talvino.consumer.activity.TalviNoRetailAgentActivity;
import com.talvino.consumer.activity.TalviNoTalvinoAboutActivity;
import com.talvino.consumer.activity.TalviNoXuQiuAxtivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, and the plain screens. */
public class StartTest extends AppTestBase {

    private static Intent nextScreen(Activity from) {
        // peek waits without taking the intent, and get then removes it from the queue, so a
        // second call waits for a new one.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void guestStartOpensMainActivityAndItsTabsSwitch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes once MainActivity is started.
        waitUntil(splash::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home tab shows first.
        assertShown(main, R.id.guess_layout);
        tab(main, R.id.tab_profile);
        assertShown(main, R.id.re_shopping_cart);
        tab(main, R.id.tab_bulk);
        assertShown(main, R.id.rl_focus);
        tab(main, R.id.tab_home);
        assertShown(main, R.id.guess_layout);
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs the tab's fragment transaction now instead of leaving it to the looper.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Only the chosen tab's fragment shows. */
    private static void assertShown(MainActivity main, int id) {
        for (int each : new int[] { R.id.guess_layout, R.id.rl_focus, R.id.re_shopping_cart }) {
            View view = main.findViewById(each);
            // A tab that was never shown may have no view yet; findViewById then gives null, which
            // counts as not shown. For id rl_focus, only rl_focus may be shown.
            assertEquals(each == id, view != null && view.isShown());
        }
    }

    @Test
    public void savedLoginLogsInAgainBeforeMainActivity() {
        // A saved user name and password make the splash log in before it opens MainActivity.
        FsContext.getInstance().getmPreferences().edit()
                .putString("USERNAME", "13800138000").putString("PASSWORD", "123456").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(FsContext.getInstance().getCurrentUser());
        assertEquals("13800138000", FsContext.getInstance().getCurrentUser().getTel());
        // After a login, MainActivity receives a jsons extra.
        assertNotNull(next.getStringExtra("jsons"));
    }

    @Test
    public void aLoginReplyAfterTheSplashTimerOpensOneMainActivityWithTheUser() throws InterruptedException {
        FsContext.getInstance().getmPreferences().edit()
                .putString("USERNAME", "13800138000").putString("PASSWORD", "123456").commit();
        final SplashActivity splash;
        // 2500 ms is half a second past the splash's two-second timer. The main looper runs every
        // 20 ms so that the timer fires while the reply is held back.
        synchronized (server()) { // the server answers only after the splash's two seconds
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Once the lock is released, the reply arrives and starts MainActivity with the login
        // data.
        assertNotNull(nextScreen(splash).getStringExtra("jsons"));
        waitUntil(splash::isFinishing);
        // Runs any work still queued; a second MainActivity started now, for example by the timer,
        // would fail the null check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void plainScreensOpenWithTheirLayoutAndBackClosesThem() {
        Class<?>[] screens = { FarmshBaiGuoYuanVIPActivity.class, TalviNoBaiGuoYuanVIPActivity.class,
                TalviNoGroupFocusfOnActivity.class, TalviNoGroupLimitedActivity.class,
                TalviNoInTheGroupActivity.class, TalviNoMoneyBagActivity.class, TalviNoOrdersActivity.class,
                TalviNoPayStoreActivity.class, TalviNoPaySupplierActivity.class,
                TalviNoPlainLucaBrasiActivity.class, TalviNoProductDemandActivity.class,
                TalviNoProfilesABulkActivity.class, TalviNoRetailAgentActivity.class,
                TalviNoTalvinoAboutActivity.class, TalviNoXuQiuAxtivity.class, SettingActivity.class,
                TalviNoBulkFocusOnActivity.class };
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) type).setup().get();
            // android.R.id.content holds the layout set by setContentView, so no child means no
            // layout was set.
            ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
            assertTrue(type + " has its layout", content.getChildCount() > 0);
            // On each screen the back control is the one with a click handler, and the screen must
            // be finishing after it runs.
            assertTrue(type + " has a back control", clickBack(content));
            assertTrue(type + " closes on back", screen.isFinishing());
        }
    }

    /** Clicks the layout's controls that have a click handler (on these screens, back alone). */
    private static boolean clickBack(View view) {
        // A parent is clicked before its children. Because |= never short-circuits, every child is
        // visited even after one click has succeeded. performClick returns true only when a
        // listener ran.
        boolean clicked = view.hasOnClickListeners() && view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clicked |= clickBack(((ViewGroup) view).getChildAt(i));
            }
        }
        return clicked;
    }
}
