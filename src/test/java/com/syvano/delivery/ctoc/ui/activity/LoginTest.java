/*
 * Drives the login screen through Robolectric against the stub server of ServerTest, covering the
 * first-start disclaimer, a deep link that prefills the account, manual and automatic login,
 * refused input, and the main screen's tiles. Each helper builds the activity with setup(), so the
 * screen has already run create, start and resume when the test looks at it. Preferences written
 * through SPUtil are the shared state between a test's arrangement and the screen. For that reason
 * NO_FIRST_OPEN, saved credentials and the login flag must be written before the activity is
 * built. login() types both fields, clicks, and runs the posted work, so toasts from local checks
 * are visible when it returns.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    /**
     * setup() takes the activity through its whole start, so any dialog or intent it raises while
     * opening can be inspected straight away.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private LoginActivity openAfterDisclaimer() {
        // This must be written before open(), because the disclaimer check runs while the activity
        // starts and would otherwise cover the form with its dialog.
        SPUtil.put(LoginActivity.NO_FIRST_OPEN, true);
        return open();
    }

    private void login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Running the main looper here makes local validation toasts visible at once. Replies from
        // the server may still be pending, which is why callers use await or awaitToast for those.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartShowsDisclaimerOnce() {
        LoginActivity activity = open();
        // No NO_FIRST_OPEN value has been written, so the disclaimer must be the latest dialog
        // shown during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SPUtil.getBoolean(LoginActivity.NO_FIRST_OPEN));
        assertFalse(activity.isFinishing());

        // Clearing the shadow's record matters: without it, the null check below would still see
        // the first dialog, and so would not show that a second start raises no dialog.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancellingDisclaimerClosesScreen() {
        LoginActivity activity = open();
        // Declining the disclaimer finishes the screen and leaves the flag false, so the next
        // start shows the disclaimer again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(SPUtil.getBoolean(LoginActivity.NO_FIRST_OPEN));
    }

    @Test
    public void linkFillsAccountAndClearsPassword() {
        SPUtil.put(LoginActivity.NO_FIRST_OPEN, true);
        // The saved account, password and login flag must lose to the link. The phone parameter of
        // the URI replaces the saved account, and the saved password is not filled into the field.
        SPUtil.put("account", "13800000002");
        SPUtil.put("password", "secret");
        SPUtil.put("login", true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctoc://login?phone=13800000000"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void logsInAndOpensMain() throws Exception {
        final LoginActivity activity = openAfterDisclaimer();
        login(activity, "13800000001", "123456");
        // The login reply comes from the stub server, so the test waits for the screen to finish
        // instead of asserting at once.
        await(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", SPUtil.getString("account"));
        // The password is stored as its MD5Util.encrypt form, not as typed.
        // savedCredentialsLogInByThemselves seeds exactly this form.
        assertEquals(MD5Util.encrypt("123456"), SPUtil.getString("password"));
        assertEquals(server.accounts.byUsername("13800000001").token, SPUtil.getString("token"));
        assertEquals("bearer", SPUtil.getString("token_type"));
    }

    @Test
    public void refusedLogins() throws Exception {
        LoginActivity activity = openAfterDisclaimer();
        // Both inputs here are refused before any request is sent: first an empty account, then a
        // number the screen's phone check rejects. The empty server.calls list proves that no
        // request went out.
        login(activity, "", "123456");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        login(activity, "23800000001", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());

        login(activity, "13800000001", "wrong");
        awaitToast("账号或密码错误");
        // A wrong password leaves the server's stored hash unchanged and writes no token locally.
        assertEquals(MD5Util.encrypt("123456"), server.accounts.byUsername("13800000001").passwordMd5);
        assertNull(SPUtil.getString("token"));

        // The second account gets the server's other refusal. The screen stays open and starts
        // nothing.
        login(activity, "13800000002", "123456");
        awaitToast("该用户被禁用");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsLogInByThemselves() throws Exception {
        // A saved account and hashed password are enough for the screen to log in during setup,
        // with no click.
        SPUtil.put("account", "13800000001");
        SPUtil.put("password", MD5Util.encrypt("123456"));
        final LoginActivity activity = openAfterDisclaimer();
        await(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the login flag set, this test presses the button itself and waits for the screen to
        // finish.
        SPUtil.put("login", true);
        final LoginActivity loggedOut = open();
        click(loggedOut, R.id.btn_login);
        await(loggedOut::isFinishing);
    }

    @Test
    public void mainShowsSixTilesAndTitle() {
        loginAs("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = activity.getResources().getStringArray(R.array.modules_name);
        GridLayout grid = activity.findViewById(R.id.gl_modules);
        // The grid holds exactly six tiles. Tile i is labelled with entry i of modules_name, so
        // the array's order sets the grid's order.
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_module)).getText().toString());
        }
        assertEquals(activity.getString(R.string.title_main), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
