/*
 * Runs the registration, password-reset and policy-document screens end to end against the stub
 * server, starting from a real LoginActivity where the app would. The helpers build the login
 * screen and follow the intent it starts, type into fields, and fetch the SMS code the stub
 * recorded so a test can enter it. A flow counts as complete only after the stub's account data
 * changes and a fresh login with the new password stores the stub's token. The refusal tests check
 * which mistakes are caught on the device, with no server call, and which come back from the
 * server.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

public class RegisterTest extends ServerTest {

    private LoginActivity login() {
        // The flag is stored before the activity is built, so LoginActivity's setup already sees
        // it set.
        SPUtil.put(LoginActivity.NO_FIRST_OPEN, true);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The screen the login screen opens from this view. */
    private <T extends Activity> T openFromLogin(int id, Class<T> type) {
        // Each call builds a new login screen, so no state carries over from an earlier open.
        LoginActivity login = login();
        click(login, id);
        // The started activity is not launched by Robolectric; it is rebuilt below from the
        // recorded intent, so any extras the login screen put in it reach the new screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Proves a credential works by logging in through the real form rather than by reading the
     * stub's stored hash.
     */
    private void logsIn(String phone, String password) throws Exception {
        LoginActivity login = login();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        // The login reply arrives on an OkHttp thread, so the test waits for the screen to finish
        // instead of checking straight after the click.
        await(login::isFinishing);
        // The token kept in preferences must be the one the stub holds for this account, which
        // shows the reply was stored and not just that the screen closed.
        assertEquals(server.accounts.byUsername(phone).token, SPUtil.getString("token"));
    }

    private String code(Activity activity, int button, String phone) throws Exception {
        click(activity, button);
        // The stub records the code per phone number when the send request arrives; waiting on
        // that map avoids reading the code before the request is served.
        await(() -> server.accounts.smsCodes.containsKey(phone));
        return server.accounts.smsCodes.get(phone);
    }

    @Test
    public void registersCourierWhoThenLogsIn() throws Exception {
        LogupActivity activity = openFromLogin(R.id.tv_logup, LogupActivity.class);
        Button getCode = activity.findViewById(R.id.btn_get_code);
        Button next = activity.findViewById(R.id.btn_nex_step);
        // The get-code button starts disabled on an empty form and is enabled only after the name
        // and phone are typed.
        assertFalse(getCode.isEnabled());
        type(activity, R.id.et_name, "赵六");
        type(activity, R.id.et_account, "13900000009");
        String code = code(activity, R.id.btn_get_code, "13900000009");
        // After the code is sent, the button turns into a countdown label; the wait is on its
        // first value, 60 seconds.
        await(() -> getCode.getText().toString().equals("60秒后重发"));
        assertFalse(getCode.isEnabled());
        // Advancing the main looper's clock by 61 seconds runs the whole 60-second countdown, so
        // the button is enabled again and shows its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(activity.getString(R.string.text_get_code), getCode.getText().toString());

        type(activity, R.id.et_check_code, code);
        type(activity, R.id.et_pwd, "abc123");
        // Next stays disabled until the confirm field is also filled; typing it below is enough to
        // enable it.
        assertFalse(next.isEnabled());
        type(activity, R.id.et_pwd_confirm, "abc123");
        assertTrue(next.isEnabled());
        click(activity, R.id.btn_nex_step);
        await(activity::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // The courier exists on the stub only after a successful submit, keyed by the phone number
        // used as username.
        Accounts.Courier courier = server.accounts.byUsername("13900000009");
        assertEquals("赵六", courier.realName);
        assertEquals("4", courier.status);
        logsIn("13900000009", "abc123");
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        LogupActivity activity = Robolectric.buildActivity(LogupActivity.class).setup().get();
        // Ten digits fail the phone check on the device, so no request is made, as the empty call
        // list shows.
        type(activity, R.id.et_account, "1390000000");
        click(activity, R.id.btn_get_code);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
        // This number already belongs to a stub account, so this refusal needs a round trip and is
        // awaited.
        type(activity, R.id.et_account, "13800000001");
        click(activity, R.id.btn_get_code);
        awaitToast("该手机号已注册");

        type(activity, R.id.et_account, "13900000009");
        type(activity, R.id.et_check_code, "000000");
        // Five characters are one short of the 6 to 12 allowed, so submit is refused before any
        // request.
        type(activity, R.id.et_pwd, "abc12");
        type(activity, R.id.et_pwd_confirm, "abc12");
        CheckBox box = activity.findViewById(R.id.cb_service_info);
        // Unticking the service-terms box alone disables Next, even with every other field filled.
        box.setChecked(false);
        assertFalse(activity.findViewById(R.id.btn_nex_step).isEnabled());
        box.setChecked(true);
        click(activity, R.id.btn_nex_step);
        assertEquals("密码位数必须是6-12位", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_pwd, "abc123");
        type(activity, R.id.et_pwd_confirm, "abc124");
        click(activity, R.id.btn_nex_step);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch clears the password field, which in turn disables Next until both fields are
        // typed again.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_pwd)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_nex_step).isEnabled());
        type(activity, R.id.et_pwd, "abc123");
        type(activity, R.id.et_pwd_confirm, "abc123");
        click(activity, R.id.btn_nex_step);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Only the phone check for the registered number reached the server; the length, mismatch
        // and missing-name refusals all stayed on the device.
        assertEquals(1, server.calls.size());

        type(activity, R.id.et_name, "赵六");
        click(activity, R.id.btn_nex_step);
        // With a name present the request is sent, and the stub rejects the made-up code, so no
        // account is created and the screen stays open.
        awaitToast("验证码错误");
        assertNull(server.accounts.byUsername("13900000009"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        ResetPwdActivity activity = openFromLogin(R.id.tv_forget_pwd, ResetPwdActivity.class);
        type(activity, R.id.et_reset_account, "13800000001");
        String code = code(activity, R.id.btn_reset_get_code, "13800000001");
        type(activity, R.id.et_reset_code, code);
        type(activity, R.id.et_reset_pwd, "654321");
        type(activity, R.id.et_reset_pwd_again, "654321");
        click(activity, R.id.btn_reset_commit);
        await(activity::isFinishing);
        // The stub keeps only the MD5 of the password, so the check compares it with MD5Util's
        // hash of the new password.
        assertEquals(MD5Util.encrypt("654321"), server.accounts.byUsername("13800000001").passwordMd5);
        logsIn("13800000001", "654321");
    }

    @Test
    public void resetRefusesBadInput() throws Exception {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // Reset asks the server for a code only for a registered number; this one has no stub
        // account, so it is refused remotely.
        type(activity, R.id.et_reset_account, "13900000009");
        click(activity, R.id.btn_reset_get_code);
        awaitToast("该手机号未注册");
        type(activity, R.id.et_reset_account, "13800000001");
        type(activity, R.id.et_reset_code, "000000");
        type(activity, R.id.et_reset_pwd, "654321");
        // The mismatched pair is caught on the device, read straight after the click without
        // waiting.
        type(activity, R.id.et_reset_pwd_again, "654320");
        click(activity, R.id.btn_reset_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_reset_pwd, "654321");
        type(activity, R.id.et_reset_pwd_again, "654321");
        click(activity, R.id.btn_reset_commit);
        awaitToast("验证码错误");
        // The stored hash still matches the account's earlier password, so the failed reset
        // changed nothing.
        assertEquals(MD5Util.encrypt("123456"), server.accounts.byUsername("13800000001").passwordMd5);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void documentsOpenFromLoginAndRegister() {
        Activity privacy = openFromLogin(R.id.tv_privacy_policy_disclaimer, PrivacyPolicyDisclaimerActivity.class);
        assertDocument(privacy, R.string.title_privacy_policy, R.string.text_privacy_policy);
        Activity agreement = openFromLogin(R.id.tv_service_agreement, ServiceAgreementActivity.class);
        assertDocument(agreement, R.string.title_service_agreement, R.string.text_service_agreement);

        LogupActivity logup = Robolectric.buildActivity(LogupActivity.class).setup().get();
        // The link beside the terms checkbox on the registration screen opens the same agreement
        // screen as the login link.
        click(logup, R.id.tv_service_info);
        Intent intent = shadowOf(logup).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Both document screens share the tv_title and tv_document views and differ only in the string
     * resources they load.
     */
    private static void assertDocument(Activity activity, int title, int text) {
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.tv_document)).getText().toString());
    }
}
