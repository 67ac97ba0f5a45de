/*
 * Robolectric tests that drive the delivery, sign and completed-order screens against the test
 * server held in server. Each test logs in first and seeds or edits orders and stops on
 * server.orders. It then clicks through an activity and checks rows, toasts, dialogs, started
 * intents and the server-side state the actions leave. The helpers read rows in two ways: shown
 * from laid-out child views, rows from adapter positions.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Orders;

/** Orders in delivery, signing a stop, completed orders. A tall screen lays out every delivery row. */
@Config(qualifiers = "h2000dp")
public class DeliveryTest extends ServerTest {

    @Before
    public void setUp() {
        // Camera and storage permissions are granted before any activity starts, so screens that
        // check them find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test runs logged in as this phone number.
        loginAs("13800000001");
    }

    /** The waybill numbers of the laid-out rows. */
    private static List<String> shown(ListView list) {
        // Runs pending main-thread work first, so a change such as new search text has reached the
        // laid-out rows before they are read.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.tv_transport_num);
            // Children without tv_transport_num, such as header or footer rows, are skipped.
            if (number != null) rows.add(number.getText().toString());
        }
        return rows;
    }

    /** A view of the index-th hand-over stop under this waybill's row. */
    private static View stop(ListView list, String ewbNo, int index, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView number = row.findViewById(R.id.tv_transport_num);
            if (number != null && ewbNo.equals(number.getText().toString())) {
                // index counts the laid-out children of the row's nested stop list, not entries of
                // the order's stops list.
                return ((RecyclerView) row.findViewById(R.id.recycler)).getChildAt(index).findViewById(id);
            }
        }
        // Fails the test when the waybill has no laid-out row, e.g. because a search filtered it
        // out.
        throw new AssertionError(ewbNo + " not shown");
    }

    /** The waybill numbers the completed list holds (XListView adds a header and a footer). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Position 0 is the header and the last one is the footer: 12 adapter entries give
        // positions 1 to 10, which are ten orders.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            rows.add(((OrderBean) list.getItemAtPosition(i)).getEwbNo());
        }
        return rows;
    }

    private static SignActivity sign(Orders.Stop stop) {
        // The stop id travels as a string extra, e.g. id 7 becomes "7".
        return Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("ewbRouteId", "" + stop.id)).setup().get();
    }

    private static void confirm(Activity activity, String toast) {
        click(activity.findViewById(R.id.btn_confirm));
        // Each press is expected to be stopped by a check that shows its reason as the latest
        // toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the sign reply's dialog, presses 确定 and gives its message. */
    private static String answer() throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read from the dialog's shadow after the button has been pressed.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return shadowOf(dialog).getMessage().toString();
    }

    /** Picks a day in the date picker the field opens and confirms it. */
    private static void pickDay(Activity activity, int field, int year, int month, int day) {
        click(activity.findViewById(field));
        // DatePicker months count from 0, so pickDay(..., 2020, 1, 1) becomes updateDate(2020, 0,
        // 1) on this picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.wg_date_picker)).updateDate(year, month - 1, day);
        click(picker.findViewById(R.id.wg_tv_confirm));
    }

    @Test
    public void deliveryListSearchesScansAndHandsOver() throws Exception {
        // Adds a second waybill in delivery next to YD1004, so the list should show both.
        Orders.Order other = server.orders.seed("YD2001", "1", Orders.DELIVERY);
        LocationDeliveryActivity activity = Robolectric.buildActivity(LocationDeliveryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlv_location_order);
        // Waits for the reply before the order of the rows is checked.
        await(() -> shown(list).size() == 2);
        assertEquals(Arrays.asList("YD1004", "YD2001"), shown(list));

        EditText search = activity.findViewById(R.id.et_search);
        // Search matches part of a waybill number.
        search.setText("2001");
        assertEquals(Arrays.asList("YD2001"), shown(list));
        // Search also matches part of the start address; dropping the first three characters tests
        // a match from the middle of the address.
        search.setText(server.orders.byEwbNo("YD1004").startAddress.substring(3));
        assertEquals(Arrays.asList("YD1004"), shown(list));
        // A query that matches nothing leaves no rows, and a blank one brings both rows back.
        search.setText("YD9");
        assertEquals(Arrays.asList(), shown(list));
        search.setText(" ");
        assertEquals(Arrays.asList("YD1004", "YD2001"), shown(list));

        // a filtered row hands over its own stop
        search.setText("YD2001");
        assertEquals(Arrays.asList("YD2001"), shown(list));
        // Stop child i of a row is the order's stop i + 1, so child 1 here is stops.get(2); stop 0
        // has no child in the row.
        click(stop(list, "YD2001", 1, R.id.btn_pickup));
        assertEquals("" + other.stops.get(2).id, started(activity, SignActivity.class).getStringExtra("ewbRouteId"));

        // each stop navigates to its own place
        for (int i = 0; i < 2; i++) {
            Orders.Stop target = other.stops.get(i + 1);
            click(stop(list, "YD2001", i, R.id.btn_distance));
            // The navigation intent names a map app's package and carries the stop's coordinates
            // and address as dlat, dlon and dname.
            Intent amap = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.autonavi.minimap", amap.getPackage());
            assertTrue(amap.getData().toString().contains("&dlat=" + target.lat + "&dlon=" + target.lng + "&dname=" + target.address));
        }

        // The right title icon opens the scanner with tag true and index 0.
        click(activity.findViewById(R.id.iv_right));
        Intent scan = started(activity, ScanActivity.class);
        assertTrue(scan.getBooleanExtra("tag", false));
        assertEquals(0, scan.getIntExtra("index", -1));
    }

    @Test
    public void signingTheLastStopDeliversTheWaybill() throws Exception {
        Orders.Order order = server.orders.byEwbNo("YD1004");
        Orders.Stop last = order.stops.get(2);
        // The middle stop is marked signed beforehand, so signing the last one leaves no stop open
        // and should complete the waybill.
        order.stops.get(1).status = 1;
        SignActivity activity = sign(last);
        RecyclerView goods = activity.findViewById(R.id.pickup_recycler);
        await(() -> goods.getChildCount() == 1);
        View decor = activity.getWindow().getDecorView();
        assertEquals("钱七", text(decor, R.id.tv_repository));
        assertEquals(last.address, text(decor, R.id.tv_address));
        // The single goods row shows its quantity as "x 2".
        assertEquals("x 2", text(goods.getChildAt(0), R.id.tv_row2_2));

        // The goods are checked and all three photo slots filled, which is what confirm requires.
        click(goods.getChildAt(0).findViewById(R.id.btn_check));
        pickPhoto(activity, R.id.iv_upload_photo_1, R.id.iv_state_1);
        pickPhoto(activity, R.id.iv_upload_photo_2, R.id.iv_state_2);
        pickPhoto(activity, R.id.iv_upload_photo_3, R.id.iv_state_3);
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals("确认签收成功", answer());
        assertTrue(activity.isFinishing());
        // The server now holds the stop as signed, with three comma-separated image URLs, each
        // stored in its oss.
        assertEquals(1, last.status);
        assertEquals(Orders.COMPLETED, order.status);
        String[] urls = last.imgUrls.split(",");
        assertEquals(3, urls.length);
        for (String url : urls) assertTrue(server.oss.stored(url));

        // With YD1004 completed, no delivery order remains, so the list shows its no_data view.
        LocationDeliveryActivity list = Robolectric.buildActivity(LocationDeliveryActivity.class).setup().get();
        await(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signChecksGoodsThenPhotosAndDials() throws Exception {
        Orders.Order order = server.orders.byEwbNo("YD1004");
        Orders.Stop stop = order.stops.get(1);
        SignActivity activity = sign(stop);
        RecyclerView goods = activity.findViewById(R.id.pickup_recycler);
        await(() -> goods.getChildCount() == 1);

        // The checks run in a fixed order, unchecked goods first and then photo slots 1, 2 and 3,
        // and each confirm reports the first one that fails.
        confirm(activity, "有未确认签收的商品！");
        click(goods.getChildAt(0).findViewById(R.id.btn_check));
        confirm(activity, "请上传货物照片");
        pickPhoto(activity, R.id.iv_upload_photo_1, R.id.iv_state_1);
        confirm(activity, "请上传卸货照片");
        pickPhoto(activity, R.id.iv_upload_photo_2, R.id.iv_state_2);
        confirm(activity, "请上传单据照片");
        // Deleting slot 1's photo hides its state icon and brings the slot-1 message back.
        click(activity.findViewById(R.id.iv_delete_1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_state_1).getVisibility());
        confirm(activity, "请上传货物照片");

        // Clicking the receiver's phone field opens the dialer on that number without placing the
        // call.
        click(goods.getChildAt(0).findViewById(R.id.tv_row3_2));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + stop.goods.get(0).receivePhone, dial.getDataString());

        // signed meanwhile elsewhere: the server's refusal is shown and the screen closes
        pickPhoto(activity, R.id.iv_upload_photo_1, R.id.iv_state_1);
        pickPhoto(activity, R.id.iv_upload_photo_3, R.id.iv_state_3);
        // The stop is marked signed on the server after the form is complete, so only the server
        // can refuse.
        stop.status = 1;
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals("该站点已签收", answer());
        assertTrue(activity.isFinishing());
        // The refusal leaves the order in delivery.
        assertEquals(Orders.DELIVERY, order.status);

        // Route id 1 matches no stop on the server; the screen shows a toast and an empty goods
        // list.
        SignActivity unknown = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("ewbRouteId", "1")).setup().get();
        awaitToast("站点不存在");
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.pickup_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void completedOrdersPageAndOpen() throws Exception {
        // Seeds eleven completed orders, YD3010 to YD3020, next to the two baseline orders
        // completed today: 13 in all, which is one page of 10 and one of 3.
        for (int i = 10; i < 21; i++) server.orders.seed("YD30" + i, "1", Orders.COMPLETED);
        CompleteOrderActivity activity = Robolectric.buildActivity(CompleteOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_complete);
        await(() -> rows(list).size() == 10);
        // The start date defaults to today.
        assertEquals(TimeUtil.getCurrentDay(), text(activity.getWindow().getDecorView(), R.id.tv_pick_start_time));
        // getView of the last position returns the footer's layout, and its first child is the
        // clickable load-more text.
        View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        click(more);
        await(() -> rows(list).size() == 13);
        // The first page begins with the two baseline orders, followed by the seeded ones from
        // YD3010.
        assertEquals(Arrays.asList("YD1005", "YD1006", "YD3010"), rows(list).subList(0, 3));
        // Clears earlier toasts, so the awaited text has to come from the next click.
        ShadowToast.reset();
        click(more);
        awaitToast("已没有更多数据");
        // An empty page adds nothing, and the count stays at 13.
        assertEquals(13, rows(list).size());

        // Position 2 is the second order because the header takes position 0, so YD1006 opens.
        list.performItemClick(null, 2, 2);
        Intent detail = started(activity, OrderDetailActivity.class);
        assertEquals("YD1006", detail.getStringExtra("ewbNo"));
        // The detail screen is told which list opened it.
        assertEquals("CompleteOrderActivity", detail.getStringExtra("tag"));
        OrderDetailActivity opened = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        await(() -> "YD1006".equals(text(opened.getWindow().getDecorView(), R.id.tv_transport_num)));
    }

    @Test
    public void completedOrdersFollowTheChosenDates() throws Exception {
        // Moving YD1005's completion away from today leaves only YD1006 in the default range.
        server.orders.byEwbNo("YD1005").completeDay = "2020-01-05";
        CompleteOrderActivity activity = Robolectric.buildActivity(CompleteOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_complete);
        await(() -> rows(list).equals(Arrays.asList("YD1006")));

        pickDay(activity, R.id.tv_pick_start_time, 2020, 1, 1);
        assertEquals("2020-01-01", text(activity.getWindow().getDecorView(), R.id.tv_pick_start_time));
        // From 2020-01-01 onwards four orders fall in range, listed in this order.
        await(() -> rows(list).equals(Arrays.asList("YD1005", "YD1006", "YD1008", "YD1009")));

        // An end date before the start date is refused with a toast, and the picker stays open for
        // a new choice.
        pickDay(activity, R.id.tv_pick_end_time, 2019, 12, 31);
        assertEquals("请选择正确的结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.wg_date_picker)).updateDate(2020, 0, 10);
        // The same open picker is set to 2020-01-10 (month 0 is January) and confirmed, which
        // leaves only YD1005, completed on 2020-01-05.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wg_tv_confirm));
        await(() -> rows(list).equals(Arrays.asList("YD1005")));
        assertEquals("2020-01-10", text(activity.getWindow().getDecorView(), R.id.tv_pick_end_time));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signSlotsTakeNoCancelledCaptureNorADeletedPhotosUpload() throws Exception {
        // Runs with NATIVE graphics, unlike the other tests in this class, on a stop of YD1004.
        SignActivity activity = sign(server.orders.byEwbNo("YD1004").stops.get(1));
        checkSlotsTakeNoCancelledCaptureNorDeletedUpload(activity);
    }

    @Test
    public void deliveryListTellsOfABrokenReply() throws Exception {
        // Replaces the server's reply to the order-list request with a body holding only a code
        // field.
        server.rawReplies.put("/order/list", "{\"code\":0}");
        Robolectric.buildActivity(LocationDeliveryActivity.class).setup();
        awaitToast("获取数据失败");
    }
}
