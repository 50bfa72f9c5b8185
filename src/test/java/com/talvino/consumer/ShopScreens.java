/*
 * Opens activities through Robolectric and reads their views, lists, toasts, pickers and started
 * intents for the tests built on it. open runs the full setup lifecycle, and the list helpers look
 * through any header wrapper. startedBy and toastBy clear what came before, run an action, then
 * wait, since many screens answer only after a server reply.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the account, shopping, order and address tests: screens, lists, toasts and started screens. */
public abstract class ShopScreens extends AppTestBase {

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the returned screen is
        // fully laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Extras come in key, value pairs: open(X, "state", "1") puts state=1. An odd count
            // throws on the last key.
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    /** The list's own adapter (without XListView's header and footer). */
    protected static ListAdapter adapter(AbsListView list) {
        ListAdapter a = list.getAdapter();
        // A list with a header or footer wraps its adapter. With 3 items plus a header and a
        // footer, the wrapper counts 5 and the wrapped adapter counts 3.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static int count(Activity a, int listId) {
        return adapter((AbsListView) a.findViewById(listId)).getCount();
    }

    /** The row the list shows at position. */
    protected static android.view.View row(Activity a, int listId, int position) {
        AbsListView list = (AbsListView) a.findViewById(listId);
        // Builds a new row from the adapter with no view to reuse, so the row need not be on
        // screen; position counts items, not headers.
        return adapter(list).getView(position, null, list);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Forgets the screens started so far. */
    protected static void drainStarted() {
        // Each call pops one started intent, and the empty loop runs until the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The screen started after action runs (waiting for a server reply if needed), checked by class. */
    protected static Intent startedBy(Class<?> expected, Runnable action) {
        drainStarted();
        action.run();
        final Intent[] next = new Intent[1];
        // Polls until an intent appears, keeping the first one found instead of popping again.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The toast shown after action runs (waiting for a server reply if needed). */
    protected static String toastBy(Runnable action) {
        // Clears earlier toasts so that the text read below comes from action.
        ShadowToast.reset();
        action.run();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    protected static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    protected static Runnable click(Activity a, int id) {
        return () -> a.findViewById(id).performClick();
    }

    /** Opens a picker (an AlertDialog with items) by clicking id, and picks item index. */
    protected static void pick(Activity a, int id, int index) {
        a.findViewById(id).performClick();
        // The latest AlertDialog is the picker that the click just opened; clickOnItem fires its
        // item listener at index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }
}
