/*
 * Checks MainActivity's profile tab for a logged-in user and for a guest. Each row starts its
 * screen with the extras that choose a list, and the user info screens edit the nickname and phone
 * through screens started for a result. Log out clears the current user and the saved login, and
 * the wallet leads to the VIP page. Edits go to the test server, so the info test writes the
 * seeded values back before it ends.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.MyUserInfoActivity;
import com.talvino.consumer.activity.SettingActivity;
import com.talvino.consumer.activity.TalviNoBaiGuoYuanVIPActivity;
import com.talvino.consumer.activity.TalviNoOrderManagementActivity;
import com.talvino.consumer.activity.TalviNoPrivateCustomActivity;
import com.talvino.consumer.activity.TalviNoProfilesFocusOnActivity;
import com.talvino.consumer.activity.TalviNoProfilesMoneyBagActivity;
import com.talvino.consumer.activity.TalviNoProfilesShoppingCartActivity;
import com.talvino.consumer.activity.TalviNoTalvinoAboutActivity;
import com.talvino.consumer.activity.UpdateFxidActivity;
import com.talvino.consumer.activity.UpdateNickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The profile, log out and the wallet, from MainActivity's profile tab. */
public class ProfileJobsTest extends FrameScreens {

    /** Runs an Update*Activity started for a result and hands its result back to info. */
    private static void update(MyUserInfoActivity info, int row, Class<? extends Activity> screen, String value) {
        info.findViewById(row).performClick();
        // The row starts the Update screen with startActivityForResult. The shadow hands back that
        // intent, which is used both to open the screen and to route its result.
        IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // Both update screens take their value from the et_nick field.
        Activity update = open(screen, asked.intent);
        ((EditText) update.findViewById(R.id.et_nick)).setText(value);
        update.findViewById(R.id.tv_save).performClick();
        // waitUntil keeps checking until the screen finishes, so a save that completes later is
        // still caught.
        waitUntil(update::isFinishing);
        // Delivers the result to info as onActivityResult would, so info updates its own text
        // views from it.
        shadowOf(info).receiveResult(asked.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
    }

    @Test
    public void profileRowsAndUserInfo() {
        // Without a login the profile rows start nothing, as the guest part of the wallet test
        // shows.
        logIn();
        MainActivity main = open(MainActivity.class);
        View profile = tab(main, R.id.tab_profile);
        started(main, SettingActivity.class, click(profile, R.id.iv_setting));
        started(main, MyUserInfoActivity.class, click(profile, R.id.iv_avatar));
        // The order rows open the same screen and differ only in their extras: state 1 here, type
        // 0 for shop_1, state 5 for shop_4.
        assertEquals("1", started(main, TalviNoOrderManagementActivity.class, click(profile, R.id.re_order_massage)).getStringExtra("state"));
        Intent toPay = started(main, TalviNoOrderManagementActivity.class, click(profile, R.id.shop_1));
        assertEquals("0", toPay.getStringExtra("type"));
        assertEquals("5", started(main, TalviNoOrderManagementActivity.class, click(profile, R.id.shop_4)).getStringExtra("state"));
        started(main, TalviNoProfilesShoppingCartActivity.class, click(profile, R.id.re_shopping_cart));
        started(main, TalviNoProfilesFocusOnActivity.class, click(profile, R.id.re_focus_on));
        started(main, TalviNoPrivateCustomActivity.class, click(profile, R.id.re_private));
        started(main, TalviNoTalvinoAboutActivity.class, click(profile, R.id.re_more));
        assertEquals("亲，已经是最新版本了…", toastBy(click(profile, R.id.re_update)));
        SettingActivity setting = open(SettingActivity.class);
        // back is called directly with a null view instead of through a click on a control.
        setting.back(null);
        assertTrue(setting.isFinishing());

        MyUserInfoActivity info = open(MyUserInfoActivity.class);
        // The nickname appears once the server's user info reply has been shown.
        waitUntil(() -> text(info, R.id.tv_nick).equals("小农"));
        assertEquals("13800138000", text(info, R.id.tv_tel));
        update(info, R.id.re_nick, UpdateNickActivity.class, "老农");
        assertEquals("老农", text(info, R.id.tv_nick));
        update(info, R.id.re_tel, UpdateFxidActivity.class, "13900139000");
        assertEquals("13900139000", text(info, R.id.tv_tel));
        MyUserInfoActivity again = open(MyUserInfoActivity.class);
        // A fresh screen reads the info again, so these values prove that the change was stored
        // and not only displayed.
        waitUntil(() -> text(again, R.id.tv_tel).equals("13900139000")); // from the server
        assertEquals("老农", text(again, R.id.tv_nick));
        // back to the seeded values
        update(again, R.id.re_nick, UpdateNickActivity.class, "小农");
        update(again, R.id.re_tel, UpdateFxidActivity.class, "13800138000");
        assertEquals("13800138000", text(again, R.id.tv_tel));

        UpdateFxidActivity bad = open(UpdateFxidActivity.class);
        ((EditText) bad.findViewById(R.id.et_nick)).setText("1380013");
        // A seven-digit number is refused with a toast.
        assertEquals("号码不正确！", toastBy(click(bad, R.id.tv_save)));
    }

    /**
     * The update check is started and MainActivity is destroyed before its answer arrives. The
     * toast must still appear, so the answer is shown even without the tab.
     */
    @Test
    public void theUpdateCheckAnswersAfterTheProfileTabIsGone() {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = tab(controller.get(), R.id.tab_profile);
        assertEquals("亲，已经是最新版本了…", toastBy(() -> {
            profile.findViewById(R.id.re_update).performClick();
            controller.pause().stop().destroy();
        }));
    }

    /**
     * Logging out goes through re_login. It starts LoginActivity, finishes MainActivity, and
     * removes the current user and the three saved login keys.
     */
    @Test
    public void logOutFromTheProfileTab() {
        logIn();
        MainActivity main = open(MainActivity.class);
        View profile = tab(main, R.id.tab_profile);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.re_login).getVisibility());
        started(main, LoginActivity.class, click(profile, R.id.re_login));
        assertTrue(main.isFinishing());
        assertNull(FsContext.getInstance().getCurrentUser());
        SharedPreferences prefs = FsContext.getInstance().getmPreferences();
        assertNull(prefs.getString("USERNAME", null));
        assertNull(prefs.getString("PASSWORD", null));
        assertNull(prefs.getString("LONGIN_USER", null));
    }

    @Test
    public void walletOpensTheVipPageAndTellsTheClosedFeature() {
        MainActivity guest = open(MainActivity.class);
        View profile = tab(guest, R.id.tab_profile);
        // Clears what opening the tab started, so the null below reflects only the two guest taps.
        drainStarted();
        profile.findViewById(R.id.re_money).performClick(); // a guest's tap does nothing
        profile.findViewById(R.id.iv_avatar).performClick();
        assertNull(shadowOf(guest).getNextStartedActivity());

        logIn();
        MainActivity main = open(MainActivity.class);
        // After logIn a new MainActivity is opened, because the guest one was built before the
        // login.
        started(main, TalviNoProfilesMoneyBagActivity.class, click(tab(main, R.id.tab_profile), R.id.re_money));
        // The wallet is opened directly rather than from the started intent.
        TalviNoProfilesMoneyBagActivity wallet = open(TalviNoProfilesMoneyBagActivity.class);
        started(wallet, TalviNoBaiGuoYuanVIPActivity.class, click(wallet, R.id.re_focus_on));
        // This control only reports, with a toast, that the feature is not open.
        assertEquals("抱歉暂未开通！", toastBy(click(wallet, R.id.imageView1)));
        TalviNoBaiGuoYuanVIPActivity vip = open(TalviNoBaiGuoYuanVIPActivity.class);
        vip.back(null);
        assertTrue(vip.isFinishing());
    }
}
