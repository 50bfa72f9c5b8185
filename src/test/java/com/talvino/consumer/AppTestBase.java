/*
 * Test base shared by the suites. startServer runs for every class but starts the server only the
 * first time, and it points talvino.api at the chosen port. logIn signs in through the real login
 * screen, currentTabIntent exposes the tab a TabActivity shows, and waitUntil pumps the main
 * looper so replies posted there are handled.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.model.FsUser;

import com.talvino.shopserver.ShopServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: one shop server stand-in per JVM on 127.0.0.1 (a free port), and the
 * app pointed at it before TalviNoApi is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.RealTabActivity.class)
public abstract class AppTestBase {

    /**
     * Robolectric's TabActivity hands out a TabHost of its own, outside the layout; with this
     * shadow TabActivity's own code runs, as on Android, so the app's tab screens open.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * Static and set once, so later test classes reuse the same server and port.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which getPort reads back.
            server = ShopServer.start(0);
            System.setProperty("talvino.api", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    protected static ShopServer server() {
        return server;
    }

    /** Logs the seeded shopper in through LoginActivity. */
    protected static FsUser logIn() {
        return logIn("13800138000", "123456");
    }

    protected static FsUser logIn(String tel, String password) {
        // setup takes the screen through create, start and resume, so its views exist before the
        // fields are typed into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usertel)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // If a user is already current, the wait ends at once.
        waitUntil(() -> FsContext.getInstance().getCurrentUser() != null);
        return FsContext.getInstance().getCurrentUser();
    }

    /** The intent of the tab shown (Robolectric starts no tab's activity: a test opens it with this). */
    protected static Intent currentTabIntent(TabActivity screen) {
        ShadowTabHost host = Shadow.extract(screen.getTabHost());
        // Takes the current tab's spec from the TabHost shadow and returns the Intent set as its
        // content.
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds in all: about 500 polls with the 20 ms sleep, plus the time each idle takes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task now queued on the main looper, so replies posted there are handled
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a failure rather than ignored.
                throw new AssertionError(e);
            }
        }
    }
}
