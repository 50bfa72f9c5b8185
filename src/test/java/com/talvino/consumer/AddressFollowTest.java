/*
 * Covers the address list with add and edit, the location switch and its effect on the home page,
 * and the followed shops and suppliers tabs. Screens are opened from the Intents their clicks
 * start. Each activity here is built on its own, so the test hands an editor's result back to the
 * list itself.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.TalviNoAddressActivity;
import com.talvino.consumer.activity.TalviNoClassificationHomePageActivity;
import com.talvino.consumer.activity.TalviNoCommonlyUsedAddressActivity;
import com.talvino.consumer.activity.TalviNoKingActivity;
import com.talvino.consumer.activity.TalviNoProfilesFocusOnActivity;
import com.talvino.consumer.activity.TalviNoSwitchAddressActivity;
import com.talvino.consumer.activity.TalvinoMerchantsActivity;
import com.talvino.consumer.fragment.TalviNoHomePageFragment;
import com.talvino.consumer.model.FsAddress;

import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Addresses, switching the location, followed shops. */
public class AddressFollowTest extends ShopScreens {

    /**
     * The model behind a row of the address list, position 0 being the first row.
     */
    private static FsAddress address(Activity list, int position) {
        return (FsAddress) adapter((AbsListView) list.findViewById(R.id.address_list)).getItem(position);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addressesListAddAndEdit() {
        logIn();
        TalviNoCommonlyUsedAddressActivity list = open(TalviNoCommonlyUsedAddressActivity.class);
        // Waits for at least two stored addresses, the first of which must be the default.
        waitUntil(() -> count(list, R.id.address_list) >= 2);
        int n = count(list, R.id.address_list);
        assertEquals("1", address(list, 0).getIsdefault());

        // Kept so the editor's result can later be delivered against this request.
        Intent adding = startedBy(TalviNoAddressActivity.class, click(list, R.id.iv_add));
        TalviNoAddressActivity add = open(TalviNoAddressActivity.class, adding);
        type(add, R.id.et_contact, "老王");
        type(add, R.id.et_tel, "13911112222");
        type(add, R.id.et_province, "湖北省");
        type(add, R.id.et_city, "武汉市");
        type(add, R.id.et_street, "珞喻路3号");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        // Delivers the finished editor's result code and data to the list, which then reloads.
        shadowOf(list).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil(() -> count(list, R.id.address_list) == n + 1);
        assertEquals("珞喻路3号", address(list, n).getStreet());
        // A new address is appended at the end and is not made the default.
        assertEquals("0", address(list, n).getIsdefault());
        // Tapping the new row opens the editor for that address, prefilled.
        Intent edit = startedBy(TalviNoAddressActivity.class, () -> row(list, R.id.address_list, n).performClick());
        TalviNoAddressActivity editor = open(TalviNoAddressActivity.class, edit);
        assertEquals("老王", ((EditText) editor.findViewById(R.id.et_contact)).getText().toString());
        type(editor, R.id.et_street, "珞喻路30号");
        editor.findViewById(R.id.btn_save).performClick();
        waitUntil(editor::isFinishing);
        shadowOf(list).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitUntil(() -> "珞喻路30号".equals(address(list, n).getStreet()));
        // The edit changes the row in place, so the count stays n + 1.
        assertEquals(n + 1, count(list, R.id.address_list));
    }

    @Test
    public void switchLocationShowsTheFixAndResetsTheHomePage() {
        // Longitude, latitude and place name for the fix; the place name is expected to end up in
        // app.address.
        System.setProperty("talvino.location", "114.30,30.60,武汉市江汉区");
        FsApplication app = (FsApplication) RuntimeEnvironment.getApplication();
        try {
            open(TalviNoClassificationHomePageActivity.class, "volumeid", "2"); // starts the location client
            waitUntil(() -> "武汉市江汉区".equals(app.address));
        } finally {
            // Cleared in finally so later tests do not get this location.
            System.clearProperty("talvino.location");
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewGroup promot = (ViewGroup) main.findViewById(R.id.promot_layout);
        // Reads the distance shown in the first promoted cell, so a later reload can be told
        // apart.
        Supplier<String> shownDist = () -> ((TextView) promot.getChildAt(0).findViewById(R.id.dist)).getText().toString();
        waitUntil(() -> promot.getChildCount() == 2);
        assertEquals("武汉市江汉区", text(main, R.id.tv_location));
        // Non-null here; the switch below must clear it.
        assertNotNull(TalviNoHomePageFragment.item);
        String dist = shownDist.get();

        TalviNoSwitchAddressActivity s = open(TalviNoSwitchAddressActivity.class);
        assertEquals("当前位置:武汉市江汉区", text(s, R.id.location_address));
        // The add button opens the address editor without closing this screen.
        startedBy(TalviNoAddressActivity.class, click(s, R.id.iv_add));
        // Choosing that entry closes the screen, sets a new longitude and clears the home page's
        // item.
        s.findViewById(R.id.wuhan_address).performClick();
        assertTrue(s.isFinishing());
        assertEquals(114.409145, app.longitude, 1e-9);
        assertNull(TalviNoHomePageFragment.item);
        // Pausing and resuming reload the page for the new location, so the first distance must
        // change.
        home.pause().resume(); // the guest is back on the home page
        waitUntil(() -> promot.getChildCount() == 2 && !dist.equals(shownDist.get()));
    }

    /** The profile's follows screen, on the shops tab or the suppliers tab; the tab's list is opened as the tab opens it. */
    private static TalviNoKingActivity king(int tabButton) {
        // Built with an explicit Intent to this class rather than from a click.
        TalviNoProfilesFocusOnActivity focus = open(TalviNoProfilesFocusOnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TalviNoProfilesFocusOnActivity.class));
        focus.findViewById(tabButton).performClick();
        return open(TalviNoKingActivity.class, currentTabIntent(focus));
    }

    @Test
    public void followedShopsAndSuppliers() {
        logIn();
        TalviNoKingActivity shops = king(R.id.linearlayout_focus);
        // The shops tab lists at least one followed shop, and its first row opens that shop with
        // its sid and name.
        waitUntil(() -> count(shops, R.id.customer_list) >= 1);
        Intent opened = startedBy(TalvinoMerchantsActivity.class, () -> row(shops, R.id.customer_list, 0).performClick());
        assertEquals("1", opened.getStringExtra("sid"));
        assertEquals("光谷果蔬店", opened.getStringExtra("shopname"));
        // The suppliers tab's list shows its no-client toast as it opens, so opening it is the
        // action watched.
        assertEquals(string(R.string.have_no_client), toastBy(() -> king(R.id.linearlayout_focus_on)));
    }
}
