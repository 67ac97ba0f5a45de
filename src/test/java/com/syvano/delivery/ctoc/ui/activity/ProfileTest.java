/*
 * Drives the courier profile screens through Robolectric against the stub server that ServerTest
 * provides, checking both what each screen shows and what the server's account records hold
 * afterwards. Each test logs in first, builds the activity it needs with open, then clicks or
 * types into its views. Results are read back from views, from the next started intent via
 * started, or from fields on the Accounts.Courier returned by loginAs, which the server updates.
 * Replies arrive asynchronously, so assertions that depend on them go through await or awaitToast
 * rather than checking at once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

public class ProfileTest extends ServerTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and first requests
     * exist before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Pops the next intent the activity started, so each call consumes one; with nothing started
     * it returns null, which moneyNeedsAnApprovedCourier relies on.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the profile screen and waits until the courier's info is on it. */
    private static MineActivity openMine(String name) throws Exception {
        MineActivity mine = open(MineActivity.class);
        // The info text only starts with the name once the profile reply has been applied, so
        // waiting on it keeps later assertions from reading the layout's initial text.
        await(() -> text(mine, R.id.tv_mine_info).startsWith(name));
        return mine;
    }

    @Test
    public void profileShowsTheCourierAndTheServerKeepsTheWorkStatus() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        // These fields are set after login but before the screen opens, so the profile request
        // made on open reads the changed courier record.
        courier.siteName = "南山站";
        courier.withdrawable = "12.50";
        courier.settle = "3.00";
        MineActivity mine = openMine("张三");

        // The phone is shown masked, keeping the first three and last four digits: 13800000001
        // becomes 138****0001.
        assertEquals("张三\n138****0001", text(mine, R.id.tv_mine_info));
        assertEquals("南山站", text(mine, R.id.tv_site));
        assertEquals("12.50", text(mine, R.id.tv_money_usable));
        assertEquals("3.00", text(mine, R.id.tv_money_frozen));
        assertEquals("收工", text(mine, R.id.text_work_status));

        Switch work = mine.findViewById(R.id.work_status_value);
        // The label flips as soon as the switch is clicked, while the server field changes only
        // after the request completes, hence the await on the stored status.
        work.performClick();
        assertEquals("开工", text(mine, R.id.text_work_status));
        await(() -> "1".equals(courier.workStatus));
        work.performClick();
        await(() -> "0".equals(courier.workStatus));
        assertEquals("收工", text(mine, R.id.text_work_status));
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        MineActivity mine = openMine("张三");
        // items and screens are parallel arrays: entry i is clicked and must start screens[i], so
        // both need the same length and order; the wallet item and the usable-money row both lead
        // to MyWalletActivity.
        int[] items = {R.id.tv_item_wallet, R.id.rl_money_usable, R.id.rl_money_frozen, R.id.tv_item_modify_pwd,
                R.id.tv_item_driver_ids, R.id.tv_item_unregister, R.id.tv_item_about_us, R.id.tv_item_merchant_promotion};
        Class<?>[] screens = {MyWalletActivity.class, MyWalletActivity.class, FrozenMoneyActivity.class,
                ModifyPwdActivity.class, IdentificationDriverActivity.class, UnregisterActivity.class,
                AboutUsActivity.class, MerchantPromotionActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(mine, items[i]);
            assertEquals(screens[i].getName(), started(mine).getComponent().getClassName());
        }

        // the two campaign screens open with the courier's name, shown phone and id, and show them
        int[] campaigns = {R.id.tv_item_promoting_event, R.id.tv_item_rider_action};
        Class<?>[] campaignScreens = {PromotingEventActivity.class, RiderActionActivity.class};
        for (int i = 0; i < 2; i++) {
            click(mine, campaigns[i]);
            Intent intent = started(mine);
            assertEquals(campaignScreens[i].getName(), intent.getComponent().getClassName());
            // The campaign screen is built from the very intent the profile sent, so its displayed
            // name, masked phone and id prove the extras were passed through.
            Activity screen = Robolectric.buildActivity(campaignScreens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals("张三", text(screen, R.id.tv_rider_name));
            assertEquals("138****0001", text(screen, R.id.tv_rider_account));
            assertEquals("1", text(screen, R.id.tv_rider_id));
        }

        // callMe is called directly with an explicit id of 7 to check that the id travels under
        // the extra key "id", independent of the logged-in courier.
        ActionDescriptionActivity.callMe(mine, "张三", "13800000001", "7");
        Intent intent = started(mine);
        assertEquals("7", intent.getStringExtra("id"));
        ActionDescriptionActivity description = Robolectric.buildActivity(ActionDescriptionActivity.class, intent).setup().get();
        // iv_left acts as the back control and must finish the screen.
        click(description, R.id.iv_left);
        assertTrue(description.isFinishing());
    }

    @Test
    public void moneyNeedsAnApprovedCourier() throws Exception {
        // This account is not approved, so the wallet click starts no screen and shows an alert
        // dialog instead.
        loginAs("13800000003");
        MineActivity mine = openMine("王五");
        click(mine, R.id.tv_item_wallet);
        assertNull(started(mine));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mine.getString(R.string.user_info_status_2), shadowOf(dialog).getMessage().toString());
        // Idling the main looper lets the positive button's handling run before the started intent
        // is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(IdentificationDriverActivity.class.getName(), started(mine).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndLeavesNoWayBack() throws Exception {
        loginAs("13800000001");
        // MainActivity is opened first so the test can check that logout finishes it as well as
        // the profile screen, leaving nothing to go back to.
        MainActivity main = open(MainActivity.class);
        MineActivity mine = openMine("张三");
        click(mine, R.id.tv_logout);

        assertEquals(LoginActivity.class.getName(), started(mine).getComponent().getClassName());
        assertTrue(mine.isFinishing());
        assertTrue(main.isFinishing());
        // Logout empties the stored token rather than removing its key.
        assertEquals("", SPUtil.getString("token"));
        assertTrue(SPUtil.getBoolean("login")); // the login screen does not log in again by itself
    }

    @Test
    public void passwordChangesOnTheServer() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        ModifyPwdActivity screen = open(ModifyPwdActivity.class);
        TextView button = screen.findViewById(R.id.btn_complete);
        type(screen, R.id.et_old_pwd, "123456");
        type(screen, R.id.et_new_pwd, "654321");
        // The complete button stays disabled until all three fields are filled.
        assertFalse(button.isEnabled());
        type(screen, R.id.et_new_pwd_again, "654321");
        assertTrue(button.isEnabled());
        click(screen, R.id.btn_complete);

        awaitToast("密码修改成功！");
        assertTrue(screen.isFinishing());
        // The server keeps the password as an MD5Util hash, so the expected value is computed the
        // same way.
        assertEquals(md5("654321"), courier.passwordMd5);
    }

    @Test
    public void passwordChecks() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        ModifyPwdActivity screen = open(ModifyPwdActivity.class);
        TextView button = screen.findViewById(R.id.btn_complete);
        type(screen, R.id.et_old_pwd, "123456");
        type(screen, R.id.et_new_pwd, "654321");
        type(screen, R.id.et_new_pwd_again, "654322");
        click(screen, R.id.btn_complete);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the device: the toast is checked without waiting, and the
        // cleared new-password field disables the button again.
        assertEquals("", text(screen, R.id.et_new_pwd));
        assertFalse(button.isEnabled());

        // All three fields are retyped because the mismatch cleared one; a wrong old password is
        // only rejected by the server, so this toast is awaited.
        type(screen, R.id.et_old_pwd, "111111");
        type(screen, R.id.et_new_pwd, "654321");
        type(screen, R.id.et_new_pwd_again, "654321");
        click(screen, R.id.btn_complete);
        awaitToast("旧密码错误");
        assertFalse(screen.isFinishing());
        // The stored hash is unchanged after the rejected attempt.
        assertEquals(md5("123456"), courier.passwordMd5);
    }

    @Test
    public void formsOpenDisabledUntilFilled() {
        loginAs("13800000001");
        assertFalse(open(ModifyPwdActivity.class).findViewById(R.id.btn_complete).isEnabled());
        UnregisterActivity unregister = open(UnregisterActivity.class);
        // The agreement box starts checked, yet the unregister button stays disabled while the
        // text fields are empty.
        assertTrue(((CheckBox) unregister.findViewById(R.id.cb_service_info)).isChecked());
        assertFalse(unregister.findViewById(R.id.btn_unregister).isEnabled());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity about = open(AboutUsActivity.class);
        // The version text is the label string followed by the version name 1.0.0.
        assertEquals(about.getString(R.string.text_version) + "1.0.0", text(about, R.id.tv_version));
    }

    /** Fills the deregistration form with the code the server sent. */
    private UnregisterActivity fillUnregister(String phone, String password) throws Exception {
        UnregisterActivity screen = open(UnregisterActivity.class);
        type(screen, R.id.et_account, phone);
        click(screen, R.id.btn_get_code);
        // The get-code button disables while its countdown runs, which signals the request was
        // accepted and smsCodes holds a code for this phone.
        await(() -> !screen.findViewById(R.id.btn_get_code).isEnabled()); // counting down
        type(screen, R.id.et_check_code, server.accounts.smsCodes.get(phone));
        type(screen, R.id.et_pwd, password);
        CheckBox agree = screen.findViewById(R.id.cb_service_info);
        // Clicks only when unchecked, since clicking a checked box would clear the agreement.
        if (!agree.isChecked()) agree.performClick();
        return screen;
    }

    @Test
    public void deregisteredCourierIsRemoved() throws Exception {
        loginAs("13800000001");
        UnregisterActivity screen = fillUnregister("13800000001", "123456");
        click(screen, R.id.tv_unregister_tips);
        assertEquals(UnregisterTipsActivity.class.getName(), started(screen).getComponent().getClassName());
        // Only checks that the tips screen builds on its own.
        open(UnregisterTipsActivity.class);

        click(screen, R.id.btn_unregister);
        awaitToast("注销成功!");
        // byUsername returning null shows the account was deleted on the server, not just logged
        // out locally.
        assertNull(server.accounts.byUsername("13800000001"));
        Intent intent = started(screen);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", SPUtil.getString("token"));
        // Logging in again with the old credentials must now fail.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        awaitToast("账号或密码错误");
    }

    @Test
    public void deregistrationChecks() throws Exception {
        loginAs("13800000001");
        UnregisterActivity screen = open(UnregisterActivity.class);
        // Ten digits, one short of a phone number, is rejected before any code is requested; the
        // unregister button then reports the same check with a different wording.
        type(screen, R.id.et_account, "1380000000");
        click(screen, R.id.btn_get_code);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_check_code, "000000");
        type(screen, R.id.et_pwd, "123456");
        click(screen, R.id.btn_unregister);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // The server checks the password and the code separately: first a wrong password with a
        // valid code, then a valid password with a bad code.
        screen = fillUnregister("13800000001", "654321");
        click(screen, R.id.btn_unregister);
        awaitToast("密码错误");
        type(screen, R.id.et_check_code, "x");
        type(screen, R.id.et_pwd, "123456");
        click(screen, R.id.btn_unregister);
        awaitToast("验证码错误");
        // After both rejections the account still exists.
        assertTrue(server.accounts.byUsername("13800000001") != null);
    }

    private static String md5(String text) {
        return com.syvano.delivery.ctoc.util.MD5Util.encrypt(text);
    }
}
