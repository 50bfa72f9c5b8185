/*
 * Tests the shopping flow against the shop server: adding to the cart, checking out, choosing an
 * address, placing an order, and then listing, paying, cancelling and confirming orders. The
 * helpers goods, cart, orders and details each open a screen with its extras and block in
 * waitUntil until its data has loaded, so later assertions never read a half-filled screen. Each
 * test calls logIn first. Within a test the server keeps the cart and orders, so a screen reopened
 * after an action shows the server's new state.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvino.consumer.activity.ChatActivity;
import com.talvino.consumer.activity.TalviNoCommonlyUsedAddressActivity;
import com.talvino.consumer.activity.TalviNoCreateTheOrderActivity;
import com.talvino.consumer.activity.TalviNoOrderDetailsActivity;
import com.talvino.consumer.activity.TalviNoOrderManagementActivity;
import com.talvino.consumer.activity.TalviNoPayActivity;
import com.talvino.consumer.activity.TalviNoProfilesShoppingCartActivity;
import com.talvino.consumer.activity.TalviNoShoppingCartListActivity;
import com.talvino.consumer.activity.TalvinoGoodsActivity;
import com.talvino.consumer.adapter.TalviNoShoppingCartListAdapter;
import com.talvino.consumer.model.FsAddress;
import com.talvino.consumer.model.PayData;
import com.talvino.consumer.model.ShoppingCart;
import com.talvino.consumer.model.ShoppingCartGoods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The cart, placing an order, the orders and an order's details. */
public class CartOrderTest extends ShopScreens {

    /**
     * The price text stays empty until the product is loaded, so non-empty text marks the screen
     * as ready.
     */
    private static TalvinoGoodsActivity goods(String pid) {
        TalvinoGoodsActivity g = open(TalvinoGoodsActivity.class, "pid", pid);
        waitUntil(() -> text(g, R.id.price).length() > 0);
        return g;
    }

    /**
     * Rows of shopping_list are shops, not goods. The wait ends once exactly shops shops are
     * listed.
     */
    private static TalviNoProfilesShoppingCartActivity cart(int shops) {
        TalviNoProfilesShoppingCartActivity cart = open(TalviNoProfilesShoppingCartActivity.class);
        waitUntil(() -> count(cart, R.id.shopping_list) == shops);
        return cart;
    }

    /**
     * Returns one goods line of the first shop. Lines are the children of that shop row's inner
     * cart_list, taken by index.
     */
    private static View cartLine(Activity cart, int index) {
        return ((ViewGroup) row(cart, R.id.shopping_list, 0).findViewById(R.id.cart_list)).getChildAt(index);
    }

    /**
     * Waits for at least atLeast rows rather than an exact count, since orders placed before may
     * also be listed.
     */
    private static TalviNoOrderManagementActivity orders(String type, int atLeast) {
        TalviNoOrderManagementActivity a = open(TalviNoOrderManagementActivity.class, "type", type, "state", "1");
        waitUntil(() -> count(a, R.id.order_list) >= atLeast);
        return a;
    }

    /**
     * Waits until the shown status equals the expected one, which also covers the details still
     * loading.
     */
    private static TalviNoOrderDetailsActivity details(String oid, String status) {
        TalviNoOrderDetailsActivity d = open(TalviNoOrderDetailsActivity.class, "oid", oid);
        waitUntil(() -> status.equals(text(d, R.id.status)));
        return d;
    }

    @Test
    public void cartOfOneShopIsCheckedOutAndOrderedOnDelivery() {
        logIn();
        assertEquals("添加购物车成功", toastBy(click(goods("101"), R.id.addcart)));
        // Product 201 is refused because the cart already holds goods of another shop.
        assertEquals("购物车已经有其他商家商品，请购买或者删除后再添加！", toastBy(click(goods("201"), R.id.addcart)));

        TalviNoProfilesShoppingCartActivity cart = cart(1);
        // Nothing is checked when the cart opens, so checkout is refused.
        assertEquals("请选择需要结算的商品", toastBy(click(cart, R.id.commit_btn)));
        // The amount is read before the increment, so the reloaded line can be compared with
        // amount + 1.
        int amount = Integer.parseInt(((TextView) cartLine(cart, 0).findViewById(R.id.amount)).getText().toString());
        assertEquals("增加数量成功", toastBy(() -> cartLine(cart, 0).findViewById(R.id.add).performClick()));
        // The cart is reopened so the new amount comes from the server's data, not from the edited
        // row.
        TalviNoProfilesShoppingCartActivity cart2 = cart(1);
        ShoppingCart shop = (ShoppingCart) adapter((AbsListView) cart2.findViewById(R.id.shopping_list)).getItem(0);
        assertEquals(String.valueOf(amount + 1), shop.getCartlist().get(0).getAmount());
        cart2.findViewById(R.id.check_all).performClick();
        // The expected total is the sum of price times amount over the shop's lines, formatted
        // like the screen. For example, 8.75 × 3 = 26.25 prints "26.25", and 12.5 × 2 = 25.0
        // prints "25.0".
        double total = 0;
        for (ShoppingCartGoods g : shop.getCartlist()) {
            total += Double.valueOf(g.getPrice()) * Double.valueOf(g.getAmount());
        }
        assertEquals(new DecimalFormat("0.0#").format(total), text(cart2, R.id.all_price));
        // Checkout passes the shop's sid and the default address, whose id is "1".
        Intent checkout = startedBy(TalviNoCreateTheOrderActivity.class, click(cart2, R.id.commit_btn));
        assertEquals("1", checkout.getStringExtra("sid"));
        assertEquals("1", ((FsAddress) checkout.getSerializableExtra("address")).getId());

        // Place the order: pick the second address, pay on delivery, with a remark
        TalviNoCreateTheOrderActivity order = open(TalviNoCreateTheOrderActivity.class, checkout);
        assertEquals("湖北省武汉市洪山区光谷大道1号", text(order, R.id.tv_address));
        assertEquals(1, count(order, R.id.order_list));
        // The picker is opened with the very intent the order screen launched. Its result is then
        // handed back through receiveResult, because two activities built on their own do not pass
        // results to each other.
        Intent pickIntent = startedBy(TalviNoCommonlyUsedAddressActivity.class, click(order, R.id.choose_path));
        TalviNoCommonlyUsedAddressActivity picker = open(TalviNoCommonlyUsedAddressActivity.class, pickIntent);
        waitUntil(() -> count(picker, R.id.address_list) >= 2);
        // Tapping the second address finishes the picker with that address as its result. The
        // order screen then shows the new address.
        row(picker, R.id.address_list, 1).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(order).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("湖北省武汉市武昌区中南路2号", text(order, R.id.tv_address));
        order.findViewById(R.id.rl_six).performClick();
        ((EditText) order.findViewById(R.id.comment)).setText("放门口");
        // A successful submit both shows the toast and closes the order screen.
        assertEquals("订单提交成功", toastBy(click(order, R.id.btn_commit)));
        assertTrue(order.isFinishing());

        // The orders: the order waits for shipping; the cart is empty
        Activity toShip = orders("1", 1);
        // getView with a null convertView builds the first order's row afresh, so its status can
        // be read without the list being laid out.
        ListAdapter list = adapter((AbsListView) toShip.findViewById(R.id.order_list));
        assertEquals("待发货", ((TextView) list.getView(0, null, null).findViewById(R.id.status)).getText().toString());
        // After ordering, the goods have left the cart, so the cart list screen opens with the
        // have_no_client toast.
        assertEquals(string(R.string.have_no_client), toastBy(() -> open(TalviNoShoppingCartListActivity.class)));
    }

    @Test
    public void cartRefusesNothingCheckedAndTwoShopsAndDeletes() {
        logIn();
        // The toast is consumed but not checked: this test only needs one shop's goods in the
        // cart.
        toastBy(click(goods("104"), R.id.addcart));
        TalviNoProfilesShoppingCartActivity cart = cart(1);
        // A second shop, sid "2", is built from JSON and added only to the adapter, never to the
        // server. That gives two shops to check at once.
        ShoppingCart other = new Gson().fromJson("{\"sid\":\"2\",\"shopname\":\"江城粮油肉品\",\"cartlist\":"
                + "[{\"cid\":\"1\",\"title\":\"五常大米\",\"price\":\"45.00\",\"amount\":\"1\"}]}", ShoppingCart.class);
        TalviNoShoppingCartListAdapter adapter = (TalviNoShoppingCartListAdapter) adapter((AbsListView) cart.findViewById(R.id.shopping_list));
        adapter.addList(new ArrayList<ShoppingCart>(Collections.singletonList(other)));
        // Checking all selects the lines of both shops, which checkout refuses. A second click
        // clears every check, which leads to the nothing-selected refusal.
        cart.findViewById(R.id.check_all).performClick();
        assertEquals("一次只能选择同一家商店的物品！", toastBy(click(cart, R.id.commit_btn)));
        cart.findViewById(R.id.check_all).performClick();
        assertEquals("请选择需要结算的商品", toastBy(click(cart, R.id.commit_btn)));

        int lines = adapter.getItem(0).getCartlist().size();
        // The last line of the first shop is deleted. How many lines existed decides what the
        // reopened cart should show.
        assertEquals("删除购物车成功", toastBy(() -> cartLine(cart, lines - 1).findViewById(R.id.delete_btn).performClick()));
        if (lines == 1) {
            // If the deleted line was the only one, the server's cart is empty and reopening it
            // gives the have_no_client toast.
            assertEquals(string(R.string.have_no_client), toastBy(() -> open(TalviNoProfilesShoppingCartActivity.class)));
        } else {
            // Otherwise, the reopened cart again has the one real shop, now with one line fewer.
            // The injected shop is gone because it never reached the server.
            assertEquals(lines - 1, ((ShoppingCart) adapter(((AbsListView) cart(1).findViewById(R.id.shopping_list))).getItem(0)).getCartlist().size());
        }
    }

    @Test
    public void buyNowPayOnlineThenPayOrCancelTheUnpaidOrder() {
        logIn();
        // Buy-now skips the cart and starts order creation directly.
        Intent checkout = startedBy(TalviNoCreateTheOrderActivity.class, click(goods("102"), R.id.buy));
        TalviNoCreateTheOrderActivity order = open(TalviNoCreateTheOrderActivity.class, checkout);
        ((EditText) order.findViewById(R.id.comment)).setText("请敲门");
        // Submitting with online payment starts the pay screen, passing a PayData with the order
        // id and the total.
        Intent pay = startedBy(TalviNoPayActivity.class, click(order, R.id.btn_commit));
        PayData data = (PayData) pay.getSerializableExtra("data");
        // The server stored the remark under the new order id, and the total for this product is
        // 59.00.
        assertEquals("请敲门", server().orderComment(data.getOid()));
        assertEquals("59.00", data.getTotal_fee());
        assertEquals("59.00", text(open(TalviNoPayActivity.class, pay), R.id.all_price));

        // From the orders to the details: the newest unpaid order opens its details
        Activity toPay = orders("0", 1);
        // Orders of type "0" are the unpaid ones. Tapping the first row opens the details of the
        // order just placed, passing its oid.
        Intent opened = startedBy(TalviNoOrderDetailsActivity.class, () -> row(toPay, R.id.order_list, 0).performClick());
        assertEquals(data.getOid(), opened.getStringExtra("oid"));
        TalviNoOrderDetailsActivity d = details(data.getOid(), "待付款");
        assertEquals(View.VISIBLE, d.findViewById(R.id.go_pay).getVisibility());
        // go_pay starts the pay screen again for the same order id.
        Intent again = startedBy(TalviNoPayActivity.class, click(d, R.id.go_pay));
        assertEquals(data.getOid(), ((PayData) again.getSerializableExtra("data")).getOid());
        // A fresh details screen is opened before cancelling. Its state button cancels the unpaid
        // order, and the reloaded status becomes 已取消.
        TalviNoOrderDetailsActivity d2 = details(data.getOid(), "待付款");
        assertEquals("订单状态修改成功成功", toastBy(click(d2, R.id.state_btn)));
        details(data.getOid(), "已取消");
    }

    @Test
    public void ordersByStatusAndConfirmReceipt() {
        logIn();
        // With no type extra, the list starts with at least two orders. The state5 filter narrows
        // it to exactly one, order 9002.
        TalviNoOrderManagementActivity all = open(TalviNoOrderManagementActivity.class, "state", "1");
        waitUntil(() -> count(all, R.id.order_list) >= 2);
        all.findViewById(R.id.state5).performClick();
        waitUntil(() -> count(all, R.id.order_list) == 1);
        assertEquals("9002", startedBy(TalviNoOrderDetailsActivity.class, () -> row(all, R.id.order_list, 0).performClick()).getStringExtra("oid"));

        // Order 9001 waits for receipt confirmation, so its state button offers 确认收货.
        TalviNoOrderDetailsActivity d = details("9001", "待确认");
        assertEquals("确认收货", text(d, R.id.state_btn));
        assertEquals("光谷果蔬店", text(d, R.id.shopname));
        // Earlier starts are cleared first, so the next started activity is the call. The call is
        // an ACTION_CALL intent to the shop's tel: number.
        drainStarted();
        d.findViewById(R.id.contact_the_merchant).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02787000001", call.getDataString());
        // The in-app contact starts a chat with the farm's user id.
        assertEquals("farm_1", startedBy(ChatActivity.class, click(d, R.id.internal_contactermine)).getStringExtra("userId"));
        // Confirming receipt moves order 9001 on to 待评价.
        assertEquals("订单状态修改成功成功", toastBy(click(d, R.id.state_btn)));
        details("9001", "待评价");
    }
}
