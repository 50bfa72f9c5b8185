package com.talvino.consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.model.FsUser;

import com.talvino.shopserver.ShopServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: one shop server stand-in per JVM on 127.0.0.1 (a free port), and the
 * app pointed at it before TalviNoApi is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usertel)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> FsContext.getInstance().getCurrentUser() != null);
        return FsContext.getInstance().getCurrentUser();
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
