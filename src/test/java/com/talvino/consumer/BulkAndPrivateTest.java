/*
 * Robolectric tests that open the bulk-buying tab of MainActivity and the private-custom screens,
 * click their views, and check what follows: which screen each click starts and with which extras,
 * plus texts, text colours, drawables and visibility. The countdown clock reads the wall clock, so
 * its checks pair a real sleep with idling the main looper; only then do its posted ticks run and
 * see the elapsed time. Every screen is opened fresh through the inherited open helper, so no
 * screen state carries from one check to the next.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvino.consumer.activity.ChatActivity;
import com.talvino.consumer.activity.CustomDigitalClock;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.TalviNoBulkGoodsActivity;
import com.talvino.consumer.activity.TalviNoBulkGroupClassification;
import com.talvino.consumer.activity.TalviNoBulk_GoodsActivity;
import com.talvino.consumer.activity.TalviNoPrivateCustomActivity;
import com.talvino.consumer.activity.TalviNoPrivateMoreActivity;
import com.talvino.consumer.activity.TalviNoPrivateMoresActivity;
import com.talvino.consumer.activity.TalviNoPrivateOneActivity;
import com.talvino.consumer.activity.TalviNoPrivateThreeActivity;
import com.talvino.consumer.activity.TalviNoPrivateTwoActivity;
import com.talvino.consumer.activity.TalviNoProfilesShoppingCartActivity;
import com.talvino.consumer.activity.TalviNoSupplierHomePageActivity;
import com.talvino.consumer.activity.TalviNoXuQiuAxtivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Bulk buying (from MainActivity's bulk tab) and private custom. */
public class BulkAndPrivateTest extends FrameScreens {

    /**
     * Resolves a colour resource to its ARGB value. getCurrentTextColor returns a resolved colour,
     * not a resource id, so the two can only be compared this way.
     */
    private static int color(int resId) {
        return RuntimeEnvironment.getApplication().getResources().getColor(resId);
    }

    /** Lets ms pass (the clock reads the wall clock) and runs the ticks due. */
    private static void tick(long ms) throws InterruptedException {
        // The sleep moves the wall clock, so the clock computes the new remaining time. The looper
        // is always idled for 1000 ms whatever ms is, which runs any tick posted within that
        // second.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void bulkTabCountdownsCategoriesGoodsAndSupplier() throws Exception {
        MainActivity main = open(MainActivity.class);
        View bulk = tab(main, R.id.tab_bulk);
        CustomDigitalClock clock = (CustomDigitalClock) bulk.findViewById(R.id.time);
        // The bracket accepts 47 or 48 minutes, so the check still holds if a minute boundary
        // passes while the screen loads.
        assertTrue(clock.getText().toString().matches("04时4[78]分\\d\\d秒"));
        assertTrue(((TextView) bulk.findViewById(R.id.textView8)).getText().toString().matches("04时4[78]分\\d\\d秒"));
        // With the end 2500 ms ahead, 2.5 s remain and the display truncates to 02 seconds. After
        // 1000 ms, 1.5 s remain and it shows 01. After 1600 ms more, 2600 ms have passed, beyond
        // the end, so it shows 00.
        clock.setEndTime(System.currentTimeMillis() + 2500);
        assertEquals("00时00分02秒", clock.getText().toString());
        tick(1000);
        assertEquals("00时00分01秒", clock.getText().toString());
        tick(1600);
        assertEquals("00时00分00秒", clock.getText().toString());
        // Once the countdown reaches zero it posts no further tick, so an idle main looper shows
        // the clock stopped rather than looping.
        tick(1000); // stopped: nothing more is scheduled
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // The value started returns is read as the Intent that the click launched. Here the
        // group-classification screen gets volumeid "1".
        assertEquals("1", started(main, TalviNoBulkGroupClassification.class, click(bulk, R.id.button1)).getStringExtra("volumeid"));
        started(main, TalviNoSupplierHomePageActivity.class, click(bulk, R.id.rl_focus));
        assertEquals("1", started(main, TalviNoBulkGoodsActivity.class, click(bulk, R.id.rl_liketwo)).getStringExtra("type"));

        TalviNoBulkGroupClassification fruit = open(TalviNoBulkGroupClassification.class, "volumeid", "1");
        assertEquals("水果", text(fruit, R.id.tv_title));
        started(fruit, TalviNoBulkGoodsActivity.class, click(fruit, R.id.rl_zhuye1));
        started(fruit, TalviNoProfilesShoppingCartActivity.class, click(fruit, R.id.iv_shopping));

        // Both goods screens are expected to wire the same view ids to the same destinations, so
        // one loop body checks them both.
        for (Class<? extends Activity> screen : new Class[] {TalviNoBulkGoodsActivity.class, TalviNoBulk_GoodsActivity.class}) {
            Activity goods = open(screen);
            started(goods, TalviNoSupplierHomePageActivity.class, click(goods, R.id.suppliers_home_page));
            started(goods, TalviNoSupplierHomePageActivity.class, click(goods, R.id.imageView2));
            started(goods, TalviNoXuQiuAxtivity.class, click(goods, R.id.iv_xuqiu));
            assertEquals("user_151", started(goods, ChatActivity.class, click(goods, R.id.contact_the_seller)).getStringExtra("userId"));
        }

        TalviNoSupplierHomePageActivity supplier = open(TalviNoSupplierHomePageActivity.class);
        ImageView follow = (ImageView) supplier.findViewById(R.id.focuson);
        // Each click toggles the follow icon. getCreatedFromResId names the resource the current
        // drawable came from, and a second click returns it to the unfollowed drawable.
        follow.performClick();
        assertEquals(R.drawable.collection_on, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        assertEquals(R.drawable.collection, shadowOf(follow.getDrawable()).getCreatedFromResId());
        started(supplier, TalviNoBulkGoodsActivity.class, click(supplier, R.id.rl_home1));
    }

    /**
     * Reads the tag of the TabHost's selected tab. The tests compare it with MY_ONE, MY_TWO and
     * MY_THREE.
     */
    private static String currentTab(TalviNoPrivateCustomActivity custom) {
        return custom.getTabHost().getCurrentTabTag();
    }

    @Test
    public void privateCustomTabsSortLabelsAndMoreScreens() {
        TalviNoPrivateCustomActivity custom = open(TalviNoPrivateCustomActivity.class);
        // On opening, before any button is clicked, the first tab is selected.
        assertEquals("MY_ONE", currentTab(custom));
        custom.findViewById(R.id.button2).performClick();
        assertEquals("MY_TWO", currentTab(custom));
        // The label of the selected tab turns green and the label it replaced turns grey_white.
        assertEquals(color(R.color.green), ((TextView) custom.findViewById(R.id.tv_shop2)).getCurrentTextColor());
        assertEquals(color(R.color.grey_white), ((TextView) custom.findViewById(R.id.tv_shop1)).getCurrentTextColor());
        custom.findViewById(R.id.button3).performClick();
        assertEquals("MY_THREE", currentTab(custom));

        TalviNoPrivateOneActivity one = open(TalviNoPrivateOneActivity.class);
        one.findViewById(R.id.shop_price).performClick();
        // Sorting by price highlights the price label and dims the sales label in the same way as
        // the tab labels.
        assertEquals(color(R.color.green), ((TextView) one.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals(color(R.color.grey_white), ((TextView) one.findViewById(R.id.tv_sales)).getCurrentTextColor());
        started(one, TalviNoPrivateMoreActivity.class, click(one, R.id.iv_1));
        TalviNoPrivateTwoActivity two = open(TalviNoPrivateTwoActivity.class);
        started(two, TalviNoPrivateMoresActivity.class, click(two, R.id.rl_img2));
        TalviNoPrivateThreeActivity three = open(TalviNoPrivateThreeActivity.class);
        started(three, TalviNoBulkGoodsActivity.class, click(three, R.id.iv_one));

        TalviNoPrivateMoreActivity more = open(TalviNoPrivateMoreActivity.class);
        View dish = more.findViewById(R.id.tv_one);
        // The expected value is derived from the starting visibility, so the check holds whichever
        // state the layout starts in. A click on rl_shop turns a VISIBLE view GONE and any other
        // state VISIBLE.
        int before = dish.getVisibility();
        more.findViewById(R.id.rl_shop).performClick();
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, dish.getVisibility());
    }
}
