/*
 * Browses the home page, a category, a product, a shop's goods and a shop's page against the
 * server's seeded data. The checks count rows, dots and list entries and compare the Intents each
 * button starts. waitUntil waits for a count to arrive, and settle then lets any late replies
 * land, so a check made after it shows the count did not change.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.talvino.consumer.activity.ChatActivity;
import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.TalviNoClassificationHomePageActivity;
import com.talvino.consumer.activity.TalviNoCreateTheOrderActivity;
import com.talvino.consumer.activity.TalviNoMerchantsPageActivity;
import com.talvino.consumer.activity.TalviNoProfilesFocusOnActivity;
import com.talvino.consumer.activity.TalviNoProfilesShoppingCartActivity;
import com.talvino.consumer.activity.TalviNoSwitchAddressActivity;
import com.talvino.consumer.activity.TalviNoWebDetailActivity;
import com.talvino.consumer.activity.TalvinoGoodsActivity;
import com.talvino.consumer.activity.TalvinoMerchantsActivity;
import com.talvino.consumer.model.FsGoods;
import com.talvino.consumer.model.FsGoodsItem;
import com.talvino.consumer.ui.FsGoodsItemLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home page, a category, goods, a shop's goods and a shop's page. */
public class BrowseTest extends ShopScreens {

    /**
     * The grid's adapter; its count is the number of goods shown.
     */
    private static ListAdapter grid(Activity a) {
        return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView().getAdapter();
    }

    private static int image(ImageView v) {
        // The drawable resource id the image was made from, compared with R.drawable values.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static int children(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    /** Lets the replies already asked for arrive. */
    private static void settle() {
        // Half a second of looper idling, with no condition to meet.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static boolean dotOn(Activity a, int index) {
        // The dot of the banner being shown is the enabled one.
        return ((ViewGroup) a.findViewById(R.id.point_group)).getChildAt(index).isEnabled();
    }

    @Test
    public void homePageShowsServerDataAndOpensItsScreens() {
        logIn();
        MainActivity main = open(MainActivity.class);
        // Two promoted rows mean the reply has arrived; the other sections are checked once it
        // has.
        waitUntil(() -> children(main, R.id.promot_layout) == 2);
        assertEquals(3, children(main, R.id.guess_layout));
        // Two dots for the banners, and one followed shop for the signed-in user.
        assertEquals(2, children(main, R.id.point_group));
        assertEquals(1, children(main, R.id.my_focus));
        assertEquals("3", startedBy(TalviNoClassificationHomePageActivity.class, click(main, R.id.button3)).getStringExtra("volumeid"));
        startedBy(TalviNoSwitchAddressActivity.class, click(main, R.id.location));
        startedBy(TalviNoProfilesFocusOnActivity.class, click(main, R.id.iv_more));
        assertEquals("1", startedBy(TalvinoMerchantsActivity.class, () -> ((ViewGroup) main.findViewById(R.id.my_focus)).getChildAt(0).performClick()).getStringExtra("sid"));
        // The first cell of the first promoted row; tapping it opens the goods screen with that
        // cell's pid.
        FsGoodsItemLayout cell = (FsGoodsItemLayout) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.promot_layout)).getChildAt(0)).getChildAt(0);
        assertEquals(cell.getItem().getPid(), startedBy(TalvinoGoodsActivity.class, cell::performClick).getStringExtra("pid"));
    }

    @Test
    public void homeBannersKeepTheShownDotAdvanceOncePerPeriodAndStopWithTheScreen() {
        // Built as a guest, so the later login changes what the page loads.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> children(main, R.id.point_group) == 2);
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Showing banner 1 by hand must enable its dot.
        pager.setCurrentItem(1);
        assertTrue(dotOn(main, 1));

        logIn(); // the page reloads for the user, still showing banner 1
        // Pause and resume reload the page for the now signed-in user.
        controller.pause().resume();
        settle();
        assertEquals(1, children(main, R.id.my_focus));
        assertTrue(dotOn(main, 1));
        // The reload keeps banner 1 shown: its dot stays on and dot 0 stays off.
        assertFalse(dotOn(main, 0));

        // Five seconds of looper time advance the pager exactly one step, from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pager.getCurrentItem());
        controller.pause().stop().destroy();
        // After destroy, fifteen more seconds move nothing, because the timer stops with the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void guestHomePageHasNoFollowedShops() {
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> children(main, R.id.promot_layout) == 2);
        // A guest has no followed shops, so the section is hidden rather than shown empty.
        assertEquals(View.GONE, main.findViewById(R.id.my_focus).getVisibility());
    }

    @Test
    public void categoryNarrowsSortsAndPages() {
        // volumeid 1 sets the title and lists three goods before any filter.
        TalviNoClassificationHomePageActivity a = open(TalviNoClassificationHomePageActivity.class, "volumeid", "1");
        assertEquals("水果", text(a, R.id.tv_title));
        waitUntil(() -> grid(a).getCount() == 3);
        pick(a, R.id.Categories_2, 2); // 进口食品
        waitUntil(() -> grid(a).getCount() == 2);
        pick(a, R.id.Categories_3, 0); // 价格最低
        waitUntil(() -> grid(a).getCount() == 2);
        // Sorted by lowest price, the first item has pid 105.
        assertEquals("105", ((FsGoodsItem) grid(a).getItem(0)).getPid());
        PullToRefreshGridView view = (PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid);
        // Pulling up with no further page gives the no-data toast and leaves the two goods.
        assertEquals(string(R.string.have_no_data), toastBy(() -> a.onPullUpToRefresh(view)));
        assertEquals(2, grid(a).getCount());
        // Changing the first filter keeps the imported choice, so one item is left.
        pick(a, R.id.Categories_1, 3); // 肉类, still imported
        waitUntil(() -> grid(a).getCount() == 1);
        assertEquals("肉类", text(a, R.id.tv_title));
        // A filter with no match empties the grid and shows a toast.
        assertEquals(string(R.string.have_no_data), toastBy(() -> pick(a, R.id.Categories_2, 1))); // 有机食品: none
        assertEquals(0, grid(a).getCount());
        // Pulling down on an empty result shows the same toast.
        assertEquals(string(R.string.have_no_data), toastBy(() -> a.onPullDownToRefresh(view)));
        pick(a, R.id.Categories_2, 0); // 全部
        waitUntil(() -> grid(a).getCount() == 2);
        // Clears the started activities, so the assertNull below sees only the guest's cart click,
        // which opens nothing.
        drainStarted();
        a.findViewById(R.id.go_shopping_cart).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        logIn();
        // Signed in, the same button opens the cart.
        startedBy(TalviNoProfilesShoppingCartActivity.class, click(a, R.id.go_shopping_cart));
    }

    @Test
    public void aPickOrPullWhileGoodsLoadReplacesThatLoad() {
        final TalviNoClassificationHomePageActivity a;
        // Both requests are made inside one block on the server's monitor, so the pick goes out
        // while the first load is still unanswered.
        synchronized (server()) {
            a = open(TalviNoClassificationHomePageActivity.class, "volumeid", "1");
            pick(a, R.id.Categories_2, 2); // 进口食品, while all the fruit still loads
        }
        waitUntil(() -> grid(a).getCount() == 2);
        settle();
        // After settling the count is still 2, so the first load's reply does not replace the
        // pick's.
        assertEquals(2, grid(a).getCount());

        TalvinoMerchantsActivity shop = open(TalvinoMerchantsActivity.class, "sid", "1", "shopname", "光谷果蔬店");
        waitUntil(() -> grid(shop).getCount() == 5);
        // The same for a shop: a volume pick made while a pull-down is unanswered must keep the
        // pick's 3 goods.
        synchronized (server()) {
            shop.onPullDownToRefresh((PullToRefreshGridView) shop.findViewById(R.id.pull_refresh_grid));
            pick(shop, R.id.volumeId, 0); // 水果, while the pull-down still loads
        }
        waitUntil(() -> grid(shop).getCount() == 3);
        settle();
        assertEquals(3, grid(shop).getCount());
    }

    @Test
    public void goodsDetailsAndItsButtons() {
        TalvinoGoodsActivity a = open(TalvinoGoodsActivity.class, "pid", "101", "title", "赣南脐橙");
        // Waits for the price, the sign that the details have loaded.
        waitUntil(() -> "6.80".equals(text(a, R.id.price)));
        assertEquals(2, children(a, R.id.guess_layout));
        // The two badges follow the goods' flags: one is shown, one hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.isorganic).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.isimported).getVisibility());
        // As a guest, buying is refused with a toast, while store and trace still open their
        // screens.
        assertEquals("您还未登录！", toastBy(click(a, R.id.buy)));
        assertEquals("1", startedBy(TalvinoMerchantsActivity.class, click(a, R.id.store)).getStringExtra("sid"));
        startedBy(TalviNoWebDetailActivity.class, click(a, R.id.trace));

        logIn();
        // Succeeds on this screen too, so the signed-in state is read when the button is tapped.
        assertEquals("添加购物车成功", toastBy(click(a, R.id.addcart))); // opened before the login
        TalvinoGoodsActivity b = open(TalvinoGoodsActivity.class, "pid", "101", "title", "赣南脐橙");
        waitUntil(() -> "6.80".equals(text(b, R.id.price)));
        assertEquals("添加购物车成功", toastBy(click(b, R.id.addcart)));
        // Contact opens chat, passing the seller's id as userId.
        assertEquals("farm_1", startedBy(ChatActivity.class, click(b, R.id.contact_the_seller)).getStringExtra("userId"));
        startedBy(TalviNoProfilesShoppingCartActivity.class, click(b, R.id.iv_shopping));
        Intent order = startedBy(TalviNoCreateTheOrderActivity.class, click(b, R.id.buy));
        // Buying now opens order creation with one item in the serialized list.
        assertEquals(1, ((List<?>) order.getSerializableExtra("order")).size());
    }

    @Test
    public void shopGoodsFilteredByVolumeAndType() {
        TalvinoMerchantsActivity a = open(TalvinoMerchantsActivity.class, "sid", "1", "shopname", "光谷果蔬店");
        assertEquals("光谷果蔬店", text(a, R.id.tv_title));
        // Five goods and one banner dot for this shop.
        waitUntil(() -> grid(a).getCount() == 5);
        assertEquals(1, children(a, R.id.point_group));
        a.onPullDownToRefresh((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid));
        // A pull-down reloads the same five goods and does not add a second dot.
        waitUntil(() -> grid(a).getCount() == 5);
        assertEquals(1, children(a, R.id.point_group));
        pick(a, R.id.volumeId, 0); // 水果
        waitUntil(() -> grid(a).getCount() == 3);
        // A type under the chosen volume narrows the goods again, to two.
        pick(a, R.id.typeId, 1); // 进口水果
        waitUntil(() -> grid(a).getCount() == 2);
        assertEquals("智利车厘子", ((FsGoods) grid(a).getItem(0)).getTitle());
        // The details button opens the shop page with the same sid.
        assertEquals("1", startedBy(TalviNoMerchantsPageActivity.class, click(a, R.id.details)).getStringExtra("sid"));
    }

    @Test
    public void shopPageFollowAndUnfollow() {
        TalviNoMerchantsPageActivity guest = open(TalviNoMerchantsPageActivity.class, "sid", "2");
        waitUntil(() -> "江城粮油肉品".equals(text(guest, R.id.shopname)));
        assertEquals("02787000002", text(guest, R.id.tv_tel));
        // A guest's follow tap opens the login screen instead.
        startedBy(LoginActivity.class, click(guest, R.id.iv_collection));

        logIn();
        TalviNoMerchantsPageActivity a = open(TalviNoMerchantsPageActivity.class, "sid", "2");
        waitUntil(() -> "江城粮油肉品".equals(text(a, R.id.shopname)));
        ImageView star = (ImageView) a.findViewById(R.id.iv_collection);
        // Signed in, the shop starts unfollowed.
        assertEquals(R.drawable.not_collect, image(star));
        star.performClick();
        waitUntil(() -> image(star) == R.drawable.yes_collection);
        TalviNoMerchantsPageActivity again = open(TalviNoMerchantsPageActivity.class, "sid", "2");
        ImageView star2 = (ImageView) again.findViewById(R.id.iv_collection);
        // A fresh screen shows the follow state kept by the server, still followed.
        waitUntil(() -> image(star2) == R.drawable.yes_collection);
        star2.performClick();
        waitUntil(() -> image(star2) == R.drawable.not_collect);
        // The contact icon opens chat with this shop's seller id.
        assertEquals("farm_2", startedBy(ChatActivity.class, click(again, R.id.iv_contact)).getStringExtra("userId"));
    }
}
