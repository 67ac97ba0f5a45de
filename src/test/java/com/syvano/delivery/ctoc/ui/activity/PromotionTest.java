/*
 * Exercises the merchant-recommendation form and the statistics charts against the stub server,
 * checking saved records in server.profile and the values plotted on the LineCharts. The merchant
 * tests follow a two-step dialog flow: btn_commit checks required fields and shows a confirm
 * CommonDialog, its tv_comfin button sends the request, and the reply opens a second dialog. The
 * statistics test reads chart points, hands over an order on the location screen to change the
 * server's data, then checks that switching to the month view reloads the charts while
 * re-selecting the shown period sends no request.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.syvano.delivery.ctoc.ui.widget.CommonDialog;
import com.syvano.wxkd.courier.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Orders;
import stubserver.Profile;

/** Merchant promotion and statistics. */
public class PromotionTest extends ServerTest {

    /**
     * Reads the message of the confirm or result dialog from its tv_content view.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void recommendedMerchantIsStored() throws Exception {
        loginAs("13800000001");
        MerchantPromotionActivity screen = Robolectric.buildActivity(MerchantPromotionActivity.class).setup().get();
        click(screen, R.id.tv_merchant_rule);
        assertEquals(MerchantRuleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        type(screen, R.id.edit_store_name, "老王水果店");
        type(screen, R.id.edit_name, "王老板");
        type(screen, R.id.edit_phone, "13912345678");
        type(screen, R.id.edit_address, "南山区科技园1号");
        type(screen, R.id.edit_operating_items, "水果");
        click(screen, R.id.btn_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认提交？", text(confirm));
        // tv_comfin is the confirm dialog's accept button; the request is only sent after it.
        confirm.findViewById(R.id.tv_comfin).performClick();

        // The result dialog is a new CommonDialog; comparing against confirm keeps the wait from
        // ending while the confirm dialog is still the latest.
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("商户信息已提交", text(ShadowDialog.getLatestDialog()));
        Profile.Merchant merchant = server.profile.merchants.get(0);
        assertEquals("1", merchant.courierId);
        assertEquals("老王水果店", merchant.company);
        assertEquals("王老板", merchant.linkMan);
        assertEquals("13912345678", merchant.telephone);
        assertEquals("南山区科技园1号", merchant.address);
        assertEquals("水果", merchant.type);
        // The remark was never typed, so it is stored as an empty string, not null.
        assertEquals("", merchant.remark);
    }

    @Test
    public void leavingDuringSubmitShowsNoResult() throws Exception {
        loginAs("13800000001");
        // The controller is kept so the activity can be driven through teardown while the submit
        // is in flight.
        ActivityController<MerchantPromotionActivity> controller = Robolectric.buildActivity(MerchantPromotionActivity.class).setup();
        MerchantPromotionActivity screen = controller.get();
        type(screen, R.id.edit_store_name, "老王水果店");
        type(screen, R.id.edit_name, "王老板");
        type(screen, R.id.edit_phone, "13912345678");
        click(screen, R.id.btn_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
        screen.findViewById(R.id.iv_left).performClick(); // back before the reply is handled
        controller.pause().stop().destroy();
        // Sleeps and idles for about half a second in total, so the reply can arrive and any
        // callback it posts to the main looper runs after destruction.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // endDialog stays null, showing no result dialog was created for the destroyed screen.
        assertNull(screen.endDialog);
    }

    @Test
    public void merchantNeedsStoreContactAndPhone() {
        loginAs("13800000001");
        MerchantPromotionActivity screen = Robolectric.buildActivity(MerchantPromotionActivity.class).setup().get();
        int[] fields = {R.id.edit_store_name, R.id.edit_name, R.id.edit_phone};
        int[] hints = {R.string.merchant_hint_store_name, R.string.merchant_hint_name, R.string.merchant_hint_phone};
        // Each pass clicks with field i still empty and expects its hint, then fills it, so the
        // fields are checked in order: store name, contact name, phone.
        for (int i = 0; i < 3; i++) {
            click(screen, R.id.btn_commit);
            assertEquals(screen.getString(hints[i]), ShadowToast.getTextOfLatestToast());
            type(screen, fields[i], "x");
        }
        // None of the rejected clicks opened the confirm dialog or reached the server.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(server.profile.merchants.isEmpty());
    }

    private static List<Entry> points(Activity screen, int chart) {
        // Reads the first data set, oldest day first: index 6 of a week and index 29 of a month
        // are today.
        return ((LineChart) screen.findViewById(chart)).getData().getDataSets().get(0).getValues();
    }

    /** Figures from the seed: completed orders by their day, income trades and order settlements of the wallet. */
    @Test
    public void statisticsDrawTheWeekAndTheMonth() throws Exception {
        loginAs("13800000001");
        StatisticsActivity screen = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The charts have no data until the statistics reply is applied.
        await(() -> ((LineChart) screen.findViewById(R.id.line_chart_order_quantity)).getData() != null);
        assertEquals("订单量", ((TextView) screen.findViewById(R.id.tv_order_quantity)).getText().toString());
        assertEquals("收入", ((TextView) screen.findViewById(R.id.tv_income)).getText().toString());
        List<Entry> week = points(screen, R.id.line_chart_order_quantity);
        assertEquals(7, week.size());
        assertEquals(2f, week.get(6).getY(), 0f); // today
        assertEquals(1f, week.get(3).getY(), 0f); // three days ago
        // Money values are floats, so they are compared within 1e-4.
        assertEquals(15f, points(screen, R.id.line_chart_income).get(6).getY(), 1e-4f);
        assertEquals(8.5f, points(screen, R.id.line_chart_incoming_commission).get(6).getY(), 1e-4f);
        assertEquals(4.2f, points(screen, R.id.line_chart_incoming_commission).get(3).getY(), 1e-4f);

        // hand YD1004 over on the hand-over tab: today's orders and commission count it on both charts
        LocationFetchActivity fetch = Robolectric.buildActivity(LocationFetchActivity.class).setup().get();
        click(fetch, R.id.rb_daisongda);
        ListView handover = fetch.findViewById(R.id.lv_delivery);
        await(() -> handover.getAdapter().getCount() == 3); // a header, YD1004 and a footer
        // getView builds the row for YD1004 at position 1 so its confirm button can be clicked
        // without a layout pass.
        click(handover.getAdapter().getView(1, null, handover).findViewById(R.id.btn_confirm));
        // Runs work posted for the next 100 ms before looking for the confirmation dialog.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Waiting on the server's order status makes sure the hand-over is recorded before the
        // month statistics are requested.
        await(() -> server.orders.byEwbNo("YD1004").status == Orders.COMPLETED);

        click(screen, R.id.tv_recent_month);
        await(() -> points(screen, R.id.line_chart_order_quantity).size() == 30);
        // Today's count rises from 2 to 3 and commission from 8.5 to 19, so YD1004 adds one order
        // and 10.5 commission.
        assertEquals(3f, points(screen, R.id.line_chart_order_quantity).get(29).getY(), 0f);
        assertEquals(1f, points(screen, R.id.line_chart_order_quantity).get(9).getY(), 0f); // 20 days ago
        assertEquals(19f, points(screen, R.id.line_chart_incoming_commission).get(29).getY(), 1e-4f);
        // The selected period's label turns white, marking the month tab as active.
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tv_recent_month)).getCurrentTextColor());

        // tapping the period already shown asks nothing
        int calls = server.calls.size();
        click(screen, R.id.tv_recent_month);
        Thread.sleep(200);
        assertEquals(calls, server.calls.size());
        click(screen, R.id.tv_recent_week);
        await(() -> points(screen, R.id.line_chart_order_quantity).size() == 7);
        // Switching back to the week fetches again and now shows today's 3 orders.
        assertEquals(3f, points(screen, R.id.line_chart_order_quantity).get(6).getY(), 0f);
    }
}
