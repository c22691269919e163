/*
 * Checks the login and registration screens and the account service behind them. submit fills in
 * the phone, the password and the agreement box, presses a button, and asserts that exactly the
 * one expected toast appeared, or none. The tests show which input problem each form reports
 * first, that refusals keep the login screen open, that a successful login opens home, and that
 * the agreement links open their pages in WebActivity.
 */
package com.mh.app.autoclick.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mh.app.autoclick.R;
import com.mh.app.autoclick.ui.activity.Main2Activity;
import com.mh.app.autoclick.ui.activity.MineActivity;
import com.obsarex.xbqcore.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills the form and presses button; toast is the one toast expected, or null for none. */
    private static void submit(Activity screen, int button, String phone, String password, boolean agree, String toast) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(agree);
        // Clearing earlier toasts lets the count prove that this press alone raised one.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // A null toast means none at all is expected.
        assertEquals(toast == null ? 0 : 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private RegisterActivity openRegister() {
        login.findViewById(R.id.tv_register).performClick();
        // The register screen is built from the intent the login screen started, so it receives
        // whatever that intent carries.
        return Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
    }

    private static void clickLink(Activity screen, int textView) {
        TextView view = screen.findViewById(textView);
        Spanned text = (Spanned) view.getText();
        // Runs the first ClickableSpan in the text directly, as a touch on it would; this throws
        // if the text has no such span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void registerThenLogInOpensHomeAndShowsUid() {
        RegisterActivity register = openRegister();
        submit(register, R.id.tv_register, "13800000000", "abcd", true, "注册成功");
        // A successful registration finishes the register screen.
        assertTrue(register.isFinishing());

        // A successful login shows no toast, opens Main2Activity and finishes the login screen.
        submit(login, R.id.tv_login, "13800000000", "abcd", true, null);
        assertEquals(Main2Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The account registered in this test shows uid 10001.
        assertEquals("UID:10001", ((TextView) mine.findViewById(R.id.tv_uid)).getText().toString());
    }

    @Test
    public void serviceRefusalsAreToastedAndLoginStays() {
        RegisterActivity register = openRegister();
        submit(register, R.id.tv_register, "13800000000", "abcd", true, "注册成功");
        // A second registration with the same phone is refused, whatever the password.
        submit(openRegister(), R.id.tv_register, "13800000000", "wxyz", true, "该手机号已注册");

        // A wrong password and an unknown phone get different messages.
        submit(login, R.id.tv_login, "13800000000", "abce", true, "密码错误");
        submit(login, R.id.tv_login, "19912345678", "abcd", true, "该手机号未注册");
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginFormChecksInOrderAndSendsNothing() {
        // Login checks the agreement first, even with empty fields, then an empty name, then an
        // empty password, then the phone format. Phone 1 with no password gets the password
        // message, so the password check comes before the format check.
        submit(login, R.id.tv_login, "", "", false, "请先同意并勾选《用户协议》《隐私政策》");
        submit(login, R.id.tv_login, "", "", true, "请输入登录名");
        submit(login, R.id.tv_login, "1", "", true, "请输入密码");
        // Each of these is refused: a second digit of 4, ten digits, twelve digits, a leading
        // space, and a +86 prefix.
        for (String phone : new String[]{"14800000000", "1380000000", "138000000000", " 13800000000", "+8613800000000"}) {
            submit(login, R.id.tv_login, phone, "abcd", true, "请输入正确的手机号码");
        }
        assertNull(nextStarted());
    }

    @Test
    public void registerFormChecksPhoneBeforePasswordAndItsLength() {
        RegisterActivity register = openRegister();
        // Registration checks the agreement, then an empty name, the phone format, an empty
        // password and a minimum length of four, since abc fails where abcd passes elsewhere.
        // Unlike login, a bad phone is reported before an empty password.
        submit(register, R.id.tv_register, "13800000000", "abcd", false, "请先同意并勾选《用户协议》《隐私政策》");
        submit(register, R.id.tv_register, "", "", true, "用户名不能为空");
        submit(register, R.id.tv_register, "12800000000", "", true, "请输入正确的手机号码");
        submit(register, R.id.tv_register, "13800000000", "", true, "密码不能为空");
        submit(register, R.id.tv_register, "13800000000", "abc", true, "密码不能少于4位");
        assertFalse(register.isFinishing());
        // The prompt under the form finishes the register screen.
        register.findViewById(R.id.tv_register_prompt).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        clickLink(login, R.id.tv_protocol);
        Intent agreement = nextStarted();
        // The agreement span opens the bundled user agreement asset, and the other span opens the
        // privacy asset.
        assertEquals("file:///android_asset/user_agreement.html", agreement.getStringExtra(WebActivity.EXTRA_URL));
        clickLink(login, R.id.tv_protocol_end);
        Intent privacy = nextStarted();
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra(WebActivity.EXTRA_URL));
        // Both pages are among the assets: WebActivity reads them.
        Robolectric.buildActivity(WebActivity.class, agreement).setup();
        Robolectric.buildActivity(WebActivity.class, privacy).setup();
    }
}
