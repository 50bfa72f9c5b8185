/*
 * Drives the register and login screens through their buttons and checks the toast each rule
 * raises, one rule at a time. It then checks the state a success leaves: the current user in
 * FsContext and the saved credentials in its preferences.
 */
package com.talvino.consumer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.talvino.consumer.activity.LoginActivity;
import com.talvino.consumer.activity.MainActivity;
import com.talvino.consumer.activity.RegisterActivity;

import org.junit.Test;

/** Register and log in, with the errors the two screens tell. */
public class AccountTest extends ShopScreens {

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithTheSentCodeLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        startedBy(RegisterActivity.class, click(login, R.id.btn_qtlogin));
        RegisterActivity reg = open(RegisterActivity.class);
        // With no number typed, the code request is refused first.
        assertEquals("手机号码不能为空", toastBy(click(reg, R.id.btn_validation)));

        // Adds an eight-digit suffix between 10000000 and 99999998 to "139", so each run registers
        // an 11-digit number that is very likely unused.
        String tel = "139" + (10000000 + System.nanoTime() % 89999999);
        type(reg, R.id.et_usertel, tel);
        assertEquals(string(R.string.activity_register_0), toastBy(click(reg, R.id.btn_validation)));
        // The code recorded for this number, needed for the final step.
        String code = server().sentCode(tel);

        type(reg, R.id.et_password, "abc12");
        type(reg, R.id.et_passwords, "abc12");
        assertEquals("密码至少为6位", toastBy(click(reg, R.id.btn_register)));
        type(reg, R.id.et_passwords, "abc123");
        assertEquals("2次密码输入不一致", toastBy(click(reg, R.id.btn_register)));
        type(reg, R.id.et_password, "abc123");
        // Picks whichever of the two constants differs from the real code, so this entry is always
        // wrong.
        type(reg, R.id.et_validation, code.equals("111111") ? "222222" : "111111");
        assertEquals(string(R.string.activity_register_2), toastBy(click(reg, R.id.btn_register)));

        type(reg, R.id.et_validation, code);
        // Success opens MainActivity and makes the new number the current user.
        startedBy(MainActivity.class, click(reg, R.id.btn_register));
        assertEquals(tel, FsContext.getInstance().getCurrentUser().getTel());
        assertEquals(tel, FsContext.getInstance().getmPreferences().getString("USERNAME", ""));
        // the phone is now taken
        RegisterActivity again = open(RegisterActivity.class);
        type(again, R.id.et_usertel, tel);
        // A second registration with the same number is refused at the code request.
        assertEquals(string(R.string.activity_register_1), toastBy(click(again, R.id.btn_validation)));
    }

    @Test
    public void logInAndItsErrors() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_usertel, "1380013800");
        type(login, R.id.et_password, "123456");
        // Ten digits: the account is refused before the password is checked.
        assertEquals("账号不合法", toastBy(click(login, R.id.btn_login)));
        type(login, R.id.et_usertel, "13800138000");
        type(login, R.id.et_password, "12345");
        assertEquals("密码至少为6位", toastBy(click(login, R.id.btn_login)));
        type(login, R.id.et_password, "654321");
        // Known account, wrong password.
        assertEquals(string(R.string.activity_login_2), toastBy(click(login, R.id.btn_login)));
        type(login, R.id.et_usertel, "13700000001");
        // Another number with the same password gives a different refusal.
        assertEquals(string(R.string.activity_login_1), toastBy(click(login, R.id.btn_login)));

        type(login, R.id.et_usertel, "13800138000");
        type(login, R.id.et_password, "123456");
        startedBy(MainActivity.class, click(login, R.id.btn_login));
        assertEquals("小农", FsContext.getInstance().getCurrentUser().getNickname());
        assertEquals("123456", FsContext.getInstance().getmPreferences().getString("PASSWORD", ""));
    }
}
