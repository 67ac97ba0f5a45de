/*
 * Drives the wallet screens against the stub's wallet data: balances shown on the mine and wallet
 * screens, withdrawal, transaction and frozen-money lists, and binding or unbinding a payout
 * account. Each test logs in through ServerTest.loginAs, builds a screen from the intent the
 * previous screen started, waits for its server reply, and then checks both the views and the
 * stub's stored trades and accounts. The list helpers work on the xlv_frozen_money XListView,
 * which also serves the transaction screen, and they subtract its header and footer so counts and
 * indexes refer to data rows only. The paging tests add extra records, make the server fail once
 * with raw HTML, load again from the footer, and scroll to the end to get the no-more-data toast.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.Wallet;

public class WalletTest extends ServerTest {
    /**
     * Read once when the class loads, so a run that crosses midnight would compare against the
     * previous day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Passing a null intent lets Robolectric build the activity with its own default intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int rows(Activity activity) {
        XListView list = activity.findViewById(R.id.xlv_frozen_money);
        ListAdapter adapter = list.getAdapter();
        // The adapter counts the header and the load-more footer along with the data, so both are
        // removed; with 10 records and one of each, getCount is 12 and this returns 10.
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list shows at data index i (after its header). */
    private static View row(Activity activity, int i) {
        XListView list = activity.findViewById(R.id.xlv_frozen_money);
        // A new view is built from the adapter on each call, which avoids depending on what the
        // list has laid out on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static void clickRow(Activity activity, int i) {
        XListView list = activity.findViewById(R.id.xlv_frozen_money);
        // The item position includes the header but the id is always 0, so the screens must pick
        // the record by position.
        list.performItemClick(row(activity, i), i + list.getHeaderViewsCount(), 0);
    }

    private static TextView footer(Activity activity) {
        XListView list = activity.findViewById(R.id.xlv_frozen_money);
        // The footer is the adapter's last item, and its first child holds the label text such as
        // the load-more prompt.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /** Scrolls the list to its end and lets it come to rest there. */
    private static void scrollToEnd(Activity activity) {
        XListView list = activity.findViewById(R.id.xlv_frozen_money);
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls a page at a time until the last item, which is the footer, is visible.
            list.scrollListBy(list.getHeight());
        }
        // Robolectric does not report scroll states by itself, so the idle state is sent to the
        // list's listener directly; that is the point where the screen asks for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks a day in the date dialog that the date label opened and confirms it. */
    private static void pickDate(Activity activity, int labelId, LocalDate day) {
        click(activity, labelId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.wg_date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Confirming applies the date only if the screen accepts it; a rejected date leaves the
        // dialog open, as transactionTypeAndDateFilters checks.
        dialog.findViewById(R.id.wg_tv_confirm).performClick();
    }

    /** Opens the type filter and chooses one of its items. */
    private static void chooseType(Activity activity, int itemId) {
        click(activity, R.id.include_picker);
        // The type menu is a PopupWindow, found as the application's latest popup instead of
        // through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
    }

    /** After the popup's delayed dismissal the shadow is gone and the arrow shows the closed icon. */
    private static void assertFilterClosed(Activity activity) {
        // Idles the main looper for 100 ms of simulated time so the delayed dismissal runs before
        // the views are checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.v_shadow).getVisibility());
        ImageView arrow = activity.findViewById(R.id.iv_picker_arrow);
        assertEquals(R.drawable.amap_navi_lbs_sou18, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mineOpensWalletWhichJoinsWithdrawalAndTransactions() throws Exception {
        loginAs("13800000001");
        final MineActivity mine = open(MineActivity.class, null);
        // The mine screen loads its balances from the server, so the test waits for the usable
        // amount before clicking through.
        await(() -> "128.50".equals(text(mine, R.id.tv_money_usable)));
        click(mine, R.id.tv_item_wallet);
        Intent intent = next(mine, MyWalletActivity.class);
        click(mine, R.id.rl_money_frozen);
        // The frozen-money row passes the settling amount on to FrozenMoneyActivity as the
        // "settle" extra, the same one the frozen tests pass in.
        assertEquals("12.70", next(mine, FrozenMoneyActivity.class).getStringExtra("settle"));

        // The wallet screen is built from the intent the mine screen started, so it shows the
        // amounts from that intent's extras.
        MyWalletActivity wallet = open(MyWalletActivity.class, intent);
        assertEquals("128.50", text(wallet, R.id.tv_wallet_withdrawable));
        assertEquals("12.70", text(wallet, R.id.tv_wallet_settle));
        click(wallet, R.id.btn_wallet_withdraw);
        assertEquals("128.50", next(wallet, TakeMoneyActivity.class).getStringExtra("withdrawable"));
        click(wallet, R.id.btn_wallet_transactions);
        next(wallet, TransactionDetails.class);
    }

    @Test
    public void withdrawsAllToBoundBankCard() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        final TakeMoneyActivity activity = open(TakeMoneyActivity.class, new Intent().putExtra("withdrawable", "128.50"));
        // The commit button is enabled only once the bound account has loaded and its label shows
        // the bank with the last four digits.
        await(() -> "招商银行(5678)".equals(text(activity, R.id.tv_account_info)));
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        // With no amount typed, the screen shows the whole withdrawable amount from the extra.
        assertEquals("128.50", text(activity, R.id.tv_money_value));
        ((EditText) activity.findViewById(R.id.et_remarks)).setText("月结");
        click(activity, R.id.btn_commit);
        await(activity::isFinishing);
        TxSuccessActivity success = open(TxSuccessActivity.class, next(activity, TxSuccessActivity.class));
        click(success, R.id.btn_tx_done);
        assertTrue(success.isFinishing());

        // The stub moved the full balance out, leaving "0.00" on the courier record the test
        // holds.
        assertEquals("0.00", courier.withdrawable);
        Wallet.Trade trade = server.wallet.trades.get(server.wallet.trades.size() - 1);
        assertEquals("2", trade.tradeType);
        // The trade keeps the amount in hundredths: 128.50 withdrawn is stored as 12850.
        assertEquals(12850, trade.price);
        assertEquals("月结", trade.memo);
    }

    @Test
    public void transactionsLoadTodayPageOnAndOpenRecord() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        for (int i = 0; i < 10; i++) {
            // Ten trades today at 07:00 to 07:09, priced 100 to 109, fill exactly one page of ten
            // rows.
            server.wallet.trade(courier, "1", 100 + i, TODAY.atTime(7, i));
        }
        final TransactionDetails activity = open(TransactionDetails.class, null);
        await(() -> rows(activity) == 10);
        assertEquals(TODAY.toString(), text(activity, R.id.tv_pick_start_time));
        assertEquals("+15.0", ((TextView) row(activity, 0).findViewById(R.id.wg_tv_trade_price)).getText().toString());

        // Any reply body for this path is replaced by HTML, which the screen cannot parse and
        // reports as a server error.
        server.rawReplies.put("/wallet/trade/list", "<html>oops</html>");
        footer(activity).performClick();
        awaitToast("服务器出错");
        // After the failure the footer goes back to its load-more label, so the same page can be
        // asked for again.
        assertEquals("加载更多", footer(activity).getText().toString());
        server.rawReplies.clear();
        footer(activity).performClick();
        // The retried page brings the total to 12, two more than the ten added above, which come
        // from the stub's own data.
        await(() -> rows(activity) == 12);
        assertEquals("加载更多", footer(activity).getText().toString());
        scrollToEnd(activity);
        awaitToast("没有更多数据");
        // Four calls in all: the first page, the failed page, the retried page, and the empty page
        // asked for by scrolling to the end.
        assertEquals(4, server.calls.size());
        assertEquals(12, rows(activity));

        clickRow(activity, 1);
        Intent intent = next(activity, TransDetailActivity.class);
        TransactionBean.DataBean bean = (TransactionBean.DataBean) intent.getSerializableExtra("bean");
        // The detail intent carries both the whole record and its id, and the id must match the
        // record's.
        assertEquals(bean.getId(), intent.getStringExtra("id"));
        TransDetailActivity detail = open(TransDetailActivity.class, intent);
        assertEquals("交易类型：出账", text(detail, R.id.tv_trans_type));
        assertEquals("交易金额：50.0元", text(detail, R.id.tv_trans_price));
    }

    @Test
    public void unbindsAccountAndAddsAlipay() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        final AccountActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.rl_card2).getVisibility() == View.VISIBLE);
        assertEquals("招商银行", text(activity, R.id.card));
        assertEquals("5678", text(activity, R.id.card2));

        // Unbind asks for confirmation first; only the positive button sends the delete request.
        click(activity, R.id.tv_unbind2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the only account gone, the screen hides that account's row and shows the
        // add-account row.
        await(() -> activity.findViewById(R.id.rl_add_account).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_card2).getVisibility());
        assertTrue(server.wallet.accounts.isEmpty());

        click(activity, R.id.iv_add);
        final AddAccountActivity add = open(AddAccountActivity.class, next(activity, AddAccountActivity.class));
        click(add, R.id.rb_add_alipay);
        // Choosing Alipay hides the bank-name field, since only the account number is needed.
        assertEquals(View.GONE, add.findViewById(R.id.et_add_bank).getVisibility());
        ((EditText) add.findViewById(R.id.et_add_bank_card)).setText("13812345678");
        click(add, R.id.btn_add_commit);
        await(add::isFinishing);
        Wallet.Account account = server.wallet.accounts.get(courier.id);
        // The Alipay choice is stored as cardType "1", the same value
        // withdrawalNeedsAccountAndBalance sets to get the Alipay label.
        assertEquals("1", account.cardType);
        assertEquals("13812345678", account.bankCard);

        // Pausing and resuming makes the account screen reload, so the account added on the other
        // screen shows up.
        controller.pause().resume();
        await(() -> activity.findViewById(R.id.rl_card).getVisibility() == View.VISIBLE);
        // The phone-style account is split into its first three digits and last four: 13812345678
        // shows "138" and "5678".
        assertEquals("138", text(activity, R.id.tel1));
        assertEquals("5678", text(activity, R.id.tel3));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_add_account).getVisibility());
    }

    @Test
    public void frozenListPagesFiltersAndOpensDetail() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        // The settling amount comes only from the extra, so it shows before any server reply.
        final FrozenMoneyActivity activity = open(FrozenMoneyActivity.class, new Intent().putExtra("settle", courier.settle));
        assertEquals("12.70", text(activity, R.id.tv_frozen_money));
        await(() -> rows(activity) == 2);
        assertEquals("派件提成", ((TextView) row(activity, 0).findViewById(R.id.tv_unfreeze_time_value)).getText().toString());

        // Moving the start date three days back widens the default range and adds two records.
        pickDate(activity, R.id.tv_pick_start_time, TODAY.minusDays(3));
        await(() -> rows(activity) == 4);
        // Choosing this type reloads the list, and its label replaces the picker's text.
        chooseType(activity, R.id.include_item3);
        await(() -> rows(activity) == 2);
        assertEquals("派件提成", text(activity, R.id.tv_picker_type));
        assertFilterClosed(activity);

        clickRow(activity, 1);
        Intent intent = next(activity, FrozenDetailActivity.class);
        final FrozenDetailActivity detail = open(FrozenDetailActivity.class, intent);
        // The detail screen gets only an id and asks the server for the record, so the amount is
        // awaited.
        await(() -> "4.2".equals(text(detail, R.id.tv_freeze_money)));
        assertEquals("冻结中", text(detail, R.id.tv_freeze_status));
        assertEquals("派件提成", text(detail, R.id.tv_jiedong_time));
        assertEquals("YD1008", text(detail, R.id.tv_express_code));
    }

    @Test
    public void withdrawalNeedsAccountAndBalance() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        // Removing the bound account makes the screen show its no-account state; the record is
        // kept and put back later.
        Wallet.Account card = server.wallet.accounts.remove(courier.id);
        ActivityController<TakeMoneyActivity> controller = Robolectric.buildActivity(TakeMoneyActivity.class,
                new Intent().putExtra("withdrawable", "200.00")).setup();
        final TakeMoneyActivity activity = controller.get();
        await(() -> "暂无账户（点击添加）".equals(text(activity, R.id.tv_account_info)));
        // Without an account the commit button stays disabled and the account-type icon is hidden.
        assertFalse(activity.findViewById(R.id.btn_commit).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_account_type).getVisibility());
        click(activity, R.id.rl_add_account);
        next(activity, AccountActivity.class);

        card.cardType = "1";
        card.bankCard = "13812345678";
        // The same record, now as an Alipay account, is put back so the next resume finds it.
        server.wallet.accounts.put(courier.id, card);
        controller.pause().resume();
        // The Alipay number is shown with its middle four digits masked.
        await(() -> "支付宝(138****5678)".equals(text(activity, R.id.tv_account_info)));
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        int trades = server.wallet.trades.size();
        // The screen offers the 200.00 from its extra, while the stub holds only 128.50, so the
        // refusal comes back from the server.
        click(activity, R.id.btn_commit);
        awaitToast("可提现金额不足");
        assertFalse(activity.isFinishing());
        assertEquals("128.50", courier.withdrawable);
        // A refused withdrawal adds no trade and leaves the balance unchanged.
        assertEquals(trades, server.wallet.trades.size());
    }

    @Test
    public void transactionTypeAndDateFilters() throws Exception {
        loginAs("13800000001");
        final TransactionDetails activity = open(TransactionDetails.class, null);
        await(() -> rows(activity) == 2);
        chooseType(activity, R.id.include_item2);
        // Filtering by type reloads the list with the one matching record.
        await(() -> rows(activity) == 1);
        assertEquals("入账", text(activity, R.id.tv_picker_type));
        assertFilterClosed(activity);

        pickDate(activity, R.id.tv_pick_start_time, TODAY.minusDays(5));
        // Moving the start date five days back brings in two more records of the chosen type.
        await(() -> rows(activity) == 3);
        assertEquals(TODAY.minusDays(5).toString(), text(activity, R.id.tv_pick_start_time));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int calls = server.calls.size();
        // An end date before the chosen start date is refused and the dialog stays open.
        pickDate(activity, R.id.tv_pick_end_time, TODAY.minusDays(6));
        assertEquals("请选择正确的结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A start date after today is refused in the same way.
        pickDate(activity, R.id.tv_pick_start_time, TODAY.plusDays(1));
        assertEquals("请选择正确的开始时间", ShadowToast.getTextOfLatestToast());
        // Neither refused date sent a request, and the list keeps its three rows.
        assertEquals(calls, server.calls.size());
        assertEquals(3, rows(activity));
    }

    @Test
    public void accountRules() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        final AccountActivity activity = open(AccountActivity.class, null);
        await(() -> activity.findViewById(R.id.rl_card2).getVisibility() == View.VISIBLE);
        click(activity, R.id.tv_unbind2);
        // Cancelling the confirmation sends nothing, so the only call is the account list loaded
        // on open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.calls.size());
        assertTrue(server.wallet.accounts.containsKey(courier.id));

        final AddAccountActivity add = open(AddAccountActivity.class, null);
        ((EditText) add.findViewById(R.id.et_add_bank_card)).setText("6222021234567890");
        click(add, R.id.btn_add_commit);
        // A missing bank name is caught on the device, so the toast can be read without waiting.
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_bank)).setText("工商银行");
        click(add, R.id.btn_add_commit);
        // The server refuses a second account while one is still bound.
        awaitToast("已绑定提现账户，请先解绑");

        server.wallet.accounts.clear();
        ((EditText) add.findViewById(R.id.et_add_bank_card)).setText("1234");
        click(add, R.id.btn_add_commit);
        awaitToast("银行卡号格式错误");
        assertFalse(add.isFinishing());
        assertTrue(server.wallet.accounts.isEmpty());
    }

    @Test
    public void frozenPagingAndDateRules() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        for (int i = 0; i < 11; i++) {
            // Eleven records at 06:00 to 06:10 today, more than one page of ten.
            server.wallet.frozen(courier, "1", "0", 100, "YD1005", TODAY.atTime(6, i));
        }
        final FrozenMoneyActivity activity = open(FrozenMoneyActivity.class, new Intent().putExtra("settle", courier.settle));
        await(() -> rows(activity) == 10);
        server.rawReplies.put("/wallet/frozen/list", "<html>oops</html>");
        footer(activity).performClick();
        awaitToast("服务器出错");
        assertEquals("加载更多", footer(activity).getText().toString());
        server.rawReplies.clear();
        footer(activity).performClick();
        // The retried page brings the total to 13: the last of the eleven added plus the two
        // records the stub shows by default, as frozenListPagesFiltersAndOpensDetail finds.
        await(() -> rows(activity) == 13);
        assertEquals("加载更多", footer(activity).getText().toString());
        scrollToEnd(activity);
        awaitToast("没有更多数据");
        assertEquals(13, rows(activity));

        int calls = server.calls.size();
        pickDate(activity, R.id.tv_pick_end_time, TODAY.minusDays(1));
        assertEquals("请选择正确的结束时间", ShadowToast.getTextOfLatestToast());
        // A refused date leaves its label unchanged, here still today.
        assertEquals(TODAY.toString(), text(activity, R.id.tv_pick_end_time));
        pickDate(activity, R.id.tv_pick_start_time, TODAY.plusDays(1));
        assertEquals("请选择正确的开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(TODAY.toString(), text(activity, R.id.tv_pick_start_time));
        assertEquals(calls, server.calls.size());

        // An id the stub does not know gets a not-found toast rather than an empty detail screen.
        open(FrozenDetailActivity.class, new Intent().putExtra("id", "F9999"));
        awaitToast("记录不存在");
        server.rawReplies.put("/wallet/frozen/detail", "<html>oops</html>");
        open(FrozenDetailActivity.class, new Intent().putExtra("id", "F9999"));
        awaitToast("服务器出错");
    }

    @Test
    public void alipayAccountKeepsItsPlusSign() throws Exception {
        Accounts.Courier courier = loginAs("13800000001");
        server.wallet.accounts.clear();
        final AddAccountActivity add = open(AddAccountActivity.class, null);
        click(add, R.id.rb_add_alipay);
        ((EditText) add.findViewById(R.id.et_add_bank_card)).setText("li+pay@example.com");
        click(add, R.id.btn_add_commit);
        await(add::isFinishing);
        assertEquals("li+pay@example.com", server.wallet.accounts.get(courier.id).bankCard);
    }
}
