/*
 * Drives the pay screen from a PayData extra to AlipayActivity, first under PayTask's default
 * unpaid answer and then under a paid one. It then follows a home banner to the web detail screen
 * and checks that its WebView loads the url from the intent.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.TalviNoPayActivity;
import com.talvino.consumer.activity.TalviNoWebDetailActivity;
import com.talvino.consumer.alipay.AlipayActivity;
import com.talvino.consumer.model.PayData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pay (TalviNoPayActivity -> AlipayActivity) and the web page (a home banner). */
public class PayAndWebTest extends FrameScreens {

    @Test
    public void payGoesThroughTheBillingStandInWhichAnswersUnpaid() {
        // Gson reads the single-quoted names leniently; total_fee stays the string that the price
        // view must show.
        PayData data = new Gson().fromJson("{oid:'88',total_fee:'25.50',subject:'苹果'}", PayData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalviNoPayActivity.class);
        TalviNoPayActivity pay = open(TalviNoPayActivity.class, intent.putExtra("data", data));
        assertEquals("25.50", text(pay, R.id.all_price));
        // Tapping pay starts AlipayActivity with an intent that is reused twice below, and it
        // finishes the pay screen.
        Intent toAlipay = started(pay, AlipayActivity.class, click(pay, R.id.pay));
        assertTrue(pay.isFinishing());

        // By default PayTask answers resultStatus 6001, which the screen reports with the unpaid
        // toast.
        assertEquals(string(R.string.alipay_unpaid), toastBy(() -> open(AlipayActivity.class, toAlipay)));
        // The screen shows status 9000 as paid. The answer is static, so it holds for every
        // PayTask until it is reset.
        PayTask.setAnswerForTests("resultStatus={9000};memo={};result={}");
        try {
            AlipayActivity paid = open(AlipayActivity.class, toAlipay);
            waitUntil(() -> text(paid, R.id.tv_result).equals(string(R.string.alipay_paid)));
            assertEquals("25.50", text(paid, R.id.tv_total));
        } finally {
            // Restores the unpaid default even when an assert fails, so other tests are not
            // affected.
            PayTask.setAnswerForTests(null);
        }
    }

    @Test
    public void aHomeBannerOpensItsWebPage() {
        MainActivity main = open(MainActivity.class);
        View home = tab(main, R.id.tab_home);
        ViewPager banners = (ViewPager) home.findViewById(R.id.view_pager);
        waitUntil(() -> banners.getChildCount() > 0);
        assertTrue(banners.getAdapter().getCount() > 1000); // pages run past the banner count
        banners.setCurrentItem(7);

        // Clicks the first page view that the pager holds as a child, whichever banner that is.
        Intent web = started(main, TalviNoWebDetailActivity.class, () -> banners.getChildAt(0).performClick());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("http://www.produce-market.example/news/"));
        TalviNoWebDetailActivity page = open(TalviNoWebDetailActivity.class, web);
        assertEquals("农品汇", text(page, R.id.tv_title));
        WebView view = (WebView) page.findViewById(R.id.web_view);
        // The WebView's shadow records the last url given to loadUrl.
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
    }
}
