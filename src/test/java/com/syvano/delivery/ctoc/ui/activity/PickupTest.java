/*
 * Exercises the courier's order screens against the stub server: the waiting list with its
 * assigned and open tabs, the pickup and hand-over list, order detail by caller tag, pickup
 * confirmation with goods checks and photos, exception reports, and the barcode scanner. Every
 * test starts from setUp, which clears sticky events, grants camera and storage, and logs in as
 * the account the server knows as courier "1", as the grab assertions show. The row helpers draw
 * rows straight through the adapters, so assertions see the adapter's current data even before the
 * lists lay out. Tests seed and mutate server.orders in place to act as other couriers or devices.
 * confirm() answers the dialog that each action raises.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Orders;

public class PickupTest extends ServerTest {

    @Before
    public void setUp() {
        // Sticky events stay in the process-wide default bus between tests. Removing them keeps
        // events posted in one test from reaching the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("13800000001");
    }

    /** The list's data rows (XListView adds a header and a footer). */
    private static int rows(ListView list) {
        // For example, with one header and one footer an adapter count of 4 means 2 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i as the list's adapter draws it. */
    private static View row(ListView list, int i) {
        // Data row i sits at adapter position i plus the header count. Passing null as the
        // convertView makes the adapter inflate a fresh row each time.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Row i of a RecyclerView, bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound on every call, so each call draws the row from scratch
        // rather than reusing a recycled view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Waits for the latest dialog and presses its right (or only) button. */
    private static AlertDialog confirm() throws Exception {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // row buttons answer after 100 ms
        // The dialog can appear only after a server reply, so the wait requires it to be both
        // present and showing before the button is pressed.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog is returned so callers can read its message after it has closed.
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static OrderDetailActivity detail(String tag, String ewbNo) throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("tag", tag).putExtra("ewbNo", ewbNo)).setup().get();
        // The detail screen fills its fields from a server reply. Waiting until the waybill number
        // appears ensures the other fields are set before the test asserts on them.
        await(() -> ewbNo.equals(text(detail.getWindow().getDecorView(), R.id.tv_transport_num)));
        return detail;
    }

    @Test
    public void waitingOrdersAreTakenRefusedAndGrabbed() throws Exception {
        // The seed adds a second assigned order for courier "1", so the assigned tab holds two
        // rows, YD1001 first, and the open tab holds YD1002.
        server.orders.seed("YD2001", "1", Orders.ASSIGNED);
        WaitFetchActivity activity = Robolectric.buildActivity(WaitFetchActivity.class).setup().get();
        // Fragment 0 is the assigned tab and fragment 1 the open tab. Both inflate a list with the
        // id lv_collect, so each list is looked up inside its own fragment's view.
        View assignedTab = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View openTab = activity.getSupportFragmentManager().getFragments().get(1).getView();
        ListView assigned = assignedTab.findViewById(R.id.lv_collect);
        ListView open = openTab.findViewById(R.id.lv_collect);
        await(() -> rows(assigned) == 2 && rows(open) == 1);
        assertEquals("YD1001", text(row(assigned, 0), R.id.tv_transport_num));
        assertEquals("抢单", text(row(open, 0), R.id.btn_accept));

        // accept the first assigned order: it is now to collect and the list reloads
        click(row(assigned, 0).findViewById(R.id.btn_accept));
        confirm();
        awaitToast("接单成功");
        // Accepting moves YD1001 to COLLECT, and the reloaded assigned list keeps only YD2001.
        assertEquals(Orders.COLLECT, server.orders.byEwbNo("YD1001").status);
        await(() -> rows(assigned) == 1);

        // refuse the other: it goes back to the open orders, and the empty list shows its empty view
        click(row(assigned, 0).findViewById(R.id.btn_refuse));
        confirm();
        awaitToast("拒绝成功");
        // Refusing clears YD2001's courier, which returns it to the open orders. The now empty
        // assigned list is hidden and its no_data view is shown instead.
        assertNull(server.orders.byEwbNo("YD2001").courierId);
        await(() -> assigned.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, assignedTab.findViewById(R.id.no_data).getVisibility());

        // grab the open order; the open list reloads with the refused one
        click(row(open, 0).findViewById(R.id.btn_accept));
        confirm();
        awaitToast("抢单成功");
        // Grabbing gives YD1002 to courier "1" in COLLECT. The open list then reloads holding only
        // the refused YD2001.
        assertEquals("1", server.orders.byEwbNo("YD1002").courierId);
        assertEquals(Orders.COLLECT, server.orders.byEwbNo("YD1002").status);
        await(() -> rows(open) == 1 && "YD2001".equals(text(row(open, 0), R.id.tv_transport_num)));

        // performItemClick position 1 is data row 0 because of the header. The detail intent
        // carries the open tab's tag and that row's waybill.
        open.performItemClick(null, 1, 0);
        Intent intent = started(activity, OrderDetailActivity.class);
        assertEquals("WFDeliveryFragment", intent.getStringExtra("tag"));
        assertEquals("YD2001", intent.getStringExtra("ewbNo"));
    }

    @Test
    public void pickupListFollowsFixesOpensPickupAndHandsOver() throws Exception {
        LocationFetchActivity activity = Robolectric.buildActivity(LocationFetchActivity.class).setup().get();
        TextView collectTab = activity.findViewById(R.id.rb_daiquhuo);
        TextView handoverTab = activity.findViewById(R.id.rb_daisongda);
        // Each tab label carries its count, so waiting on both labels ensures both lists have
        // loaded.
        await(() -> "待取货(1)".equals(collectTab.getText().toString()) && "待送达(1)".equals(handoverTab.getText().toString()));
        ListView collect = activity.findViewById(R.id.lv_collect);
        assertEquals(1, rows(collect));
        assertEquals("YD1003", text(row(collect, 0), R.id.tv_transport_num));
        // Before any location fix arrives, the distance reads "0.0m".
        assertEquals("0.0m", text(row(collect, 0), R.id.tv_distance));

        // a fix 0.01° north of the pickup stop
        Orders.Order order = server.orders.byEwbNo("YD1003");
        // 0.01° of latitude is about 1.11 km (about 111 km per degree), which the row rounds to
        // "1.1km".
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(order.startLat + 0.01);
        fix.setLongitude(order.startLng);
        activity.onLocationChanged(fix);
        // Running the main looper for 100 ms lets the refresh posted by onLocationChanged redraw
        // the row.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("1.1km", text(row(collect, 0), R.id.tv_distance));

        click(row(collect, 0).findViewById(R.id.btn_pickup));
        // The pickup button passes stop 0's id as a string, not the waybill number.
        assertEquals("" + order.stops.get(0).id, started(activity, LFConfirmCollectActivity.class).getStringExtra("ewbRouteId"));
        click(row(collect, 0).findViewById(R.id.btn_distance));
        // The distance button starts a map intent whose destination is the pickup stop's
        // coordinates.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("&dlat=" + order.startLat + "&dlon=" + order.startLng));
        collect.performItemClick(null, 1, 0);
        Intent detail = started(activity, OrderDetailActivity.class);
        assertEquals("LFCollectFragment", detail.getStringExtra("tag"));
        assertEquals("YD1003", detail.getStringExtra("ewbNo"));

        click(handoverTab);
        ListView handover = activity.findViewById(R.id.lv_delivery);
        await(() -> rows(handover) == 1);
        assertEquals("￥10.50", text(row(handover, 0), R.id.tv_fee)); // YD1004's own cut
        // Hand-over rows show a confirm button, and a row tap opens the detail for that row's
        // waybill.
        assertEquals(View.VISIBLE, row(handover, 0).findViewById(R.id.btn_confirm).getVisibility());
        handover.performItemClick(null, 1, 0);
        assertEquals("YD1004", started(activity, OrderDetailActivity.class).getStringExtra("ewbNo"));

        // confirm the hand-over: the waybill is completed and the tab reloads empty
        click(row(handover, 0).findViewById(R.id.btn_confirm));
        confirm();
        // Confirming completes YD1004. The tab count drops to 0 and the empty view appears.
        await(() -> "待送达(0)".equals(handoverTab.getText().toString()));
        assertEquals(Orders.COMPLETED, server.orders.byEwbNo("YD1004").status);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void orderDetailShowsStopsAndAnswersAsItsTagAllows() throws Exception {
        // The WFCollectFragment tag is the assigned tab's, so this detail offers both refuse and
        // accept.
        OrderDetailActivity assigned = detail("WFCollectFragment", "YD1001");
        View screen = assigned.getWindow().getDecorView();
        RecyclerView stops = assigned.findViewById(R.id.recycler);
        // The three stops are the start, a way point and the end. The last row shows the order's
        // endAddress.
        assertEquals(3, stops.getAdapter().getItemCount());
        assertEquals(server.orders.byEwbNo("YD1001").endAddress, text(row(stops, 2), R.id.tv_pickup));
        assertEquals("3", text(screen, R.id.tv_goods_count));
        assertEquals("0.5m³", text(screen, R.id.tv_volume));
        assertEquals("10.5km", text(screen, R.id.tv_transport_distance));
        // the stops go to the navigator as start, way and end points (its route engine is offline here)
        Orders.Order order = server.orders.byEwbNo("YD1001");
        // The 1e-9 tolerance compares the stop coordinates after they pass through the navigator's
        // point objects.
        assertEquals(order.stops.get(0).lat, assigned.mListOfStartPoint.get(0).getLatitude(), 1e-9);
        assertEquals(order.stops.get(1).lng, assigned.mListOfWayPoint.get(0).getLongitude(), 1e-9);
        assertEquals(order.stops.get(2).lat, assigned.mListOfEndPoint.get(0).getLatitude(), 1e-9);

        click(assigned, R.id.btn_refuse);
        confirm();
        awaitToast("拒绝成功");
        // Refusing from the detail closes the screen and returns the order to GRAB.
        assertTrue(assigned.isFinishing());
        assertEquals(Orders.GRAB, order.status);

        OrderDetailActivity open = detail("WFDeliveryFragment", "YD1002");
        // An open order's detail hides refuse and labels accept as a grab.
        assertEquals(View.GONE, open.findViewById(R.id.btn_refuse).getVisibility());
        assertEquals("抢单", text(open.getWindow().getDecorView(), R.id.btn_accept));
        click(open, R.id.btn_accept);
        confirm();
        awaitToast("抢单成功");
        assertTrue(open.isFinishing());
        assertEquals("1", server.orders.byEwbNo("YD1002").courierId);

        // from the pickup list: no answer buttons, and the pickup stop's button opens its confirmation
        OrderDetailActivity collect = detail("LFCollectFragment", "YD1003");
        // Opened from the pickup list, the detail hides its answer buttons; its stop rows still
        // offer pickup.
        assertEquals(View.GONE, collect.findViewById(R.id.ll_operate).getVisibility());
        RecyclerView collectStops = collect.findViewById(R.id.recycler);
        click(row(collectStops, 0).findViewById(R.id.btn_pickup));
        assertEquals("" + server.orders.byEwbNo("YD1003").stops.get(0).id,
                started(collect, LFConfirmCollectActivity.class).getStringExtra("ewbRouteId"));
    }

    @Test
    public void confirmPickupChecksGoodsAndPhotosAndCollects() throws Exception {
        Orders.Order order = server.orders.byEwbNo("YD1003");
        // The extra is a stop id as a string, not a waybill number.
        LFConfirmCollectActivity activity = Robolectric.buildActivity(LFConfirmCollectActivity.class,
                new Intent().putExtra("ewbRouteId", "" + order.stops.get(0).id)).setup().get();
        RecyclerView goods = activity.findViewById(R.id.pickup_recycler);
        await(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("科技园店", text(activity.getWindow().getDecorView(), R.id.tv_repository));
        // Goods row 1 shows its quantity as "x 2".
        assertEquals("x 2", text(row(goods, 1), R.id.tv_row2_2));

        // The checks run in a fixed order and stop at the first failure: unchecked goods, then
        // goods photos in slots 1 and 2, then the document photo in slot 3. So each press shows
        // the toast for the next unmet condition.
        click(activity, R.id.btn_confirm);
        assertEquals("有未确认装货的商品！", ShadowToast.getTextOfLatestToast());
        click(row(goods, 0).findViewById(R.id.btn_check));
        click(row(goods, 1).findViewById(R.id.btn_check));
        click(activity, R.id.btn_confirm);
        assertEquals("请上传货物照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(activity, R.id.iv_upload_photo_1, R.id.iv_state_1);
        pickPhoto(activity, R.id.iv_upload_photo_2, R.id.iv_state_2);
        click(activity, R.id.btn_confirm);
        assertEquals("请上传单据照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(activity, R.id.iv_upload_photo_3, R.id.iv_state_3);

        click(activity, R.id.btn_confirm);
        // On success stop 0 gets status 1 and the order moves to DELIVERY. The stop's imgUrls are
        // three comma-joined URLs, each stored by the OSS stub.
        assertEquals("确认取货成功", message(confirm()));
        assertEquals(1, order.stops.get(0).status);
        assertEquals(Orders.DELIVERY, order.status);
        String[] urls = order.stops.get(0).imgUrls.split(",");
        assertEquals(3, urls.length);
        for (String url : urls) assertTrue(server.oss.stored(url));
        Intent back = started(activity, LocationFetchActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP returns to an existing
        // list instance, delivering the intent to it instead of recreating it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void pickupExceptionIsReportedOrEndsTheWaybill() throws Exception {
        Orders.Order order = server.orders.byEwbNo("YD1003");
        Intent intent = new Intent().putExtra("ewbRouteId", "" + order.stops.get(0).id);
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class, intent).setup().get();
        // The report checks run in this order: a reason, then a remark, then at least one photo.
        // btn_right only reports, while btn_left reports and also ends the waybill.
        click(report, R.id.btn_right);
        assertEquals("请选择异常原因。", ShadowToast.getTextOfLatestToast());
        click(report, R.id.btn_check_0);
        click(report, R.id.btn_right);
        assertEquals("请选填写补充说明。", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_replenish)).setText("少了一箱");
        click(report, R.id.btn_right);
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        pickPhoto(report, R.id.iv_upload_photo_2, R.id.iv_state_2);
        click(report, R.id.btn_right);
        assertEquals("异常上报成功", message(confirm()));
        assertTrue(report.isFinishing());
        Orders.Report recorded = server.orders.reports.get(0);
        // btn_check_0 is recorded as this reason text, and a plain report leaves the order in
        // COLLECT.
        assertEquals("仓库少件", recorded.type);
        assertEquals("少了一箱", recorded.remark);
        assertTrue(server.oss.stored(recorded.imgUrls));
        assertEquals(Orders.COLLECT, order.status);

        // report and end: the waybill becomes an exception order and the pickup list opens again
        FetchExceptionActivity end = Robolectric.buildActivity(FetchExceptionActivity.class, intent).setup().get();
        // Choosing btn_check_1 and pressing btn_left records end. The order becomes EXCEPTION, its
        // problemReason joins the reason label and the remark, and the pickup list opens.
        click(end, R.id.btn_check_1);
        ((EditText) end.findViewById(R.id.et_replenish)).setText("店铺关门");
        pickPhoto(end, R.id.iv_upload_photo_1, R.id.iv_state_1);
        click(end, R.id.btn_left);
        assertEquals("异常上报成功", message(confirm()));
        assertTrue(server.orders.reports.get(1).end);
        assertEquals(Orders.EXCEPTION, order.status);
        assertEquals("其他：店铺关门", order.problemReason);
        started(end, LocationFetchActivity.class);
    }

    private static Bitmap barcode(String code) throws Exception {
        // The barcode is a 300 x 80 CODE_128 matrix; the pixel array below must use the same
        // dimensions.
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 300, 80);
        int[] pixels = new int[300 * 80];
        // The pixels are filled row by row: index i is column i % 300 and row i / 300. For
        // example, i = 301 is column 1 of row 1, which matches BitMatrix.get(x, y).
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, 300, 80, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scanOpensWhatItsCallerNeedsForTheWaybill() throws Exception {
        // from the home screen a waybill's barcode opens its detail
        ScanActivity home = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // decodeBitmap bypasses the camera. Without a tag, the scanner opens the detail tagged
        // "ScanActivity" and finishes.
        home.decodeBitmap(barcode("YD1001"));
        Intent detail = started(home, OrderDetailActivity.class);
        assertEquals("YD1001", detail.getStringExtra("ewbNo"));
        assertEquals("ScanActivity", detail.getStringExtra("tag"));
        assertTrue(home.isFinishing());

        // from the delivery list (tag) a waybill opens signing at its index-th hand-over stop
        ScanActivity delivery = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra("tag", true).putExtra("index", 0)).setup().get();
        delivery.decodeBitmap(barcode("YD1004"));
        await(delivery::isFinishing);
        // With the tag set and index 0, the scanner opens signing for YD1004 at stops.get(1).
        assertEquals("" + server.orders.byEwbNo("YD1004").stops.get(1).id,
                started(delivery, SignActivity.class).getStringExtra("ewbRouteId"));
    }

    /** Presses the scanner's album button and picks this picture. */
    private static void pickPicture(ScanActivity scan, Bitmap picture, String name) {
        click(scan, R.id.btn_scan_album);
        answerPick(scan, picture, name);
    }

    @Test
    public void scanReadsTheWaybillFromAnAlbumPicture() throws Exception {
        // YD2001 is seeded so that the second picture decodes to a waybill the server knows.
        server.orders.seed("YD2001", "1", Orders.ASSIGNED);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("index", 0)).setup().get();
        pickPicture(scan, Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888), "blank");
        // A blank picture yields the not-recognised toast and starts nothing.
        assertEquals("未识别到运单条码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());

        pickPicture(scan, barcode("YD2001"), "barcode");
        assertEquals("YD2001", started(scan, OrderDetailActivity.class).getStringExtra("ewbNo"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void staleAnswersAndStopsGetTheServersReason() throws Exception {
        WaitFetchActivity activity = Robolectric.buildActivity(WaitFetchActivity.class).setup().get();
        ListView assigned = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_collect);
        await(() -> rows(assigned) == 1);
        // a cancelled dialog sends nothing
        click(row(assigned, 0).findViewById(R.id.btn_refuse));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // Pressing the negative button sends no refuse call, which server.calls confirms.
        assertFalse(server.calls.contains("order/refuse"));
        // the order went to another courier meanwhile: the reason shows and the list reloads
        server.orders.byEwbNo("YD1001").courierId = "2";
        click(row(assigned, 0).findViewById(R.id.btn_accept));
        confirm();
        awaitToast("该运单不能接单");
        await(() -> rows(assigned) == 0);
        assertEquals("2", server.orders.byEwbNo("YD1001").courierId);

        // an open order grabbed by someone else: the detail screen tells so and closes
        OrderDetailActivity open = detail("WFDeliveryFragment", "YD1002");
        // The open order is taken by courier "2" after the detail has loaded. The grab is then
        // refused, and the screen closes after showing the reason.
        server.orders.byEwbNo("YD1002").courierId = "2";
        server.orders.byEwbNo("YD1002").status = Orders.COLLECT;
        click(open, R.id.btn_accept);
        confirm();
        await(open::isFinishing);
        assertEquals("该运单不能接单", ShadowToast.getTextOfLatestToast());

        // a stop collected meanwhile (another device) is not collected again
        Orders.Order order = server.orders.byEwbNo("YD1003");
        LFConfirmCollectActivity collect = Robolectric.buildActivity(LFConfirmCollectActivity.class,
                new Intent().putExtra("ewbRouteId", "" + order.stops.get(0).id)).setup().get();
        RecyclerView goods = collect.findViewById(R.id.pickup_recycler);
        await(() -> goods.getAdapter().getItemCount() == 2);
        click(row(goods, 0).findViewById(R.id.btn_check));
        click(row(goods, 1).findViewById(R.id.btn_check));
        pickPhoto(collect, R.id.iv_upload_photo_1, R.id.iv_state_1);
        pickPhoto(collect, R.id.iv_upload_photo_2, R.id.iv_state_2);
        pickPhoto(collect, R.id.iv_upload_photo_3, R.id.iv_state_3);
        // The stop is marked collected just before confirming. The server refuses, no image URLs
        // are written, and the screen still returns to the pickup list.
        order.stops.get(0).status = 1;
        order.status = Orders.DELIVERY;
        click(collect, R.id.btn_confirm);
        assertEquals("该站点已签收", message(confirm()));
        assertNull(order.stops.get(0).imgUrls);
        started(collect, LocationFetchActivity.class);

        // an exception at a waybill that is no longer to collect is not recorded
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class,
                new Intent().putExtra("ewbRouteId", "" + order.stops.get(0).id)).setup().get();
        click(report, R.id.btn_check_0);
        ((EditText) report.findViewById(R.id.et_replenish)).setText("少了一箱");
        pickPhoto(report, R.id.iv_upload_photo_1, R.id.iv_state_1);
        click(report, R.id.btn_left);
        // The order is now in DELIVERY, so the report is refused, nothing is recorded and the
        // status is unchanged.
        assertEquals("运单不在取货中", message(confirm()));
        assertTrue(server.orders.reports.isEmpty());
        assertEquals(Orders.DELIVERY, order.status);
    }

    @Test
    public void scanTellsWhatIsNoWaybill() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra("tag", true).putExtra("index", 0)).setup().get();
        click(scan, R.id.btn_scan_confirm);
        // An empty entry is refused locally, and a blank picture gets the not-recognised toast.
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        scan.decodeBitmap(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到运单条码", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.et_scan_code)).setText(" YD9999 ");
        // The typed number has spaces around it. The server says the waybill does not exist, so
        // the scanner stays open and starts nothing.
        click(scan, R.id.btn_scan_confirm);
        awaitToast("运单不存在");
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void exceptionRemarkKeepsAmpersandEqualsAndPlus() throws Exception {
        Intent intent = new Intent().putExtra("ewbRouteId", "" + server.orders.byEwbNo("YD1003").stops.get(0).id);
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class, intent).setup().get();
        click(report, R.id.btn_check_0);
        ((EditText) report.findViewById(R.id.et_replenish)).setText("少件&破损 1+1=2箱");
        pickPhoto(report, R.id.iv_upload_photo_1, R.id.iv_state_1);
        click(report, R.id.btn_right);
        assertEquals("异常上报成功", message(confirm()));
        // &, = and + separate or encode fields in URL-encoded form data. The stored remark must
        // equal the typed text character for character.
        assertEquals("少件&破损 1+1=2箱", server.orders.reports.get(0).remark);
    }

    @Test
    public void photoIsMarkedFailedWhenTheUploadTokenLacksCredentials() throws Exception {
        // This reply reports success for the upload token but its data holds no credentials. The
        // photo slot must then show the failed state icon.
        server.rawReplies.put("/oss/token", "{\"result\":\"true\",\"data\":{}}");
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class,
                new Intent().putExtra("ewbRouteId", "1")).setup().get();
        click(report, R.id.iv_upload_photo_1);
        // The album button lives in the activity's sPopupWindow, not in its layout, so it is found
        // through the pop-up's content view.
        report.sPopupWindow.getContentView().findViewById(R.id.btn_album).performClick();
        answerPick(report, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "photo");
        final ImageView state = report.findViewById(R.id.iv_state_1);
        await(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.bubble_midd3_can_del, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsReboundShowTheirOwnStateAsTheListsScroll() throws Exception {
        // goods: a holder whose goods were checked, rebound to unchecked goods and back
        Orders.Order order = server.orders.byEwbNo("YD1003");
        LFConfirmCollectActivity collect = Robolectric.buildActivity(LFConfirmCollectActivity.class,
                new Intent().putExtra("ewbRouteId", "" + order.stops.get(0).id)).setup().get();
        RecyclerView goods = collect.findViewById(R.id.pickup_recycler);
        await(() -> goods.getAdapter().getItemCount() == 2);
        // Rebinding one holder to other positions stands in for recycling. The check state must
        // follow the goods item, not the holder.
        RecyclerView.ViewHolder holder = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(holder, 0);
        click(holder.itemView.findViewById(R.id.btn_check));
        goods.getAdapter().bindViewHolder(holder, 1);
        assertFalse(holder.itemView.findViewById(R.id.btn_check).isSelected());
        goods.getAdapter().bindViewHolder(holder, 0);
        assertTrue(holder.itemView.findViewById(R.id.btn_check).isSelected());

        // stops: the first hand-over stop (row 1) drawn again alone keeps its marker, on both adapters
        RecyclerView stops = detail("WFCollectFragment", "YD1001").findViewById(R.id.recycler);
        // All three stops are drawn first, then row 1 again alone. Its marker must not depend on
        // which rows were bound before it.
        for (int i = 0; i < 3; i++) row(stops, i);
        assertEquals(View.VISIBLE, row(stops, 1).findViewById(R.id.iv_pickup).getVisibility());
        RecyclerView collectStops = detail("LFCollectFragment", "YD1003").findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) row(collectStops, i);
        assertEquals(View.VISIBLE, row(collectStops, 1).findViewById(R.id.round_tag).getVisibility());
    }

    @Test
    public void waitingRowDrawnForAnOrderWithoutStartShowsNoOldDistance() throws Exception {
        ActivityController<WaitFetchActivity> controller = Robolectric.buildActivity(WaitFetchActivity.class).setup();
        ListView assigned = controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_collect);
        await(() -> rows(assigned) == 1);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(22.55);
        fix.setLongitude(113.95);
        // After this fix, the row's distance text starts with the current-distance prefix.
        controller.get().onLocationChanged(fix);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View recycled = row(assigned, 0);
        assertTrue(text(recycled, R.id.tv_distance1).startsWith("当前距离："));

        // The replacement list holds one order with only a waybill number and no start point.
        // pause then resume reloads the list.
        server.rawReplies.put("/order/list", "{\"code\":0,\"rows\":[{\"ewbNo\":\"YD3001\"}]}");
        controller.pause().resume();
        await(() -> "YD3001".equals(text(row(assigned, 0), R.id.tv_transport_num)));
        // The old row is passed as convertView, so the adapter rebinds it and must clear the
        // distance text the previous order left.
        View again = assigned.getAdapter().getView(assigned.getHeaderViewsCount(), recycled, assigned);
        assertEquals("", text(again, R.id.tv_distance1));
    }

    @Test
    public void grabTakesTheTappedOrderThoughTheListReloadedMeanwhile() throws Exception {
        // A second open order is seeded. The final assertion shows that row 1 is YD2001.
        server.orders.seed("YD2001", null, Orders.GRAB);
        ActivityController<WaitFetchActivity> controller = Robolectric.buildActivity(WaitFetchActivity.class).setup();
        ListView open = controller.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_collect);
        await(() -> rows(open) == 2);
        click(row(open, 1).findViewById(R.id.btn_accept));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // while the dialog is open another courier grabs YD1002, and the list reloads as the screen comes back
        server.orders.byEwbNo("YD1002").courierId = "2";
        server.orders.byEwbNo("YD1002").status = Orders.COLLECT;
        // The reload leaves only one row, so index 1 no longer exists. The confirmed grab must
        // still take the tapped order.
        controller.pause().resume();
        await(() -> rows(open) == 1);
        confirm();
        awaitToast("抢单成功");
        assertEquals("1", server.orders.byEwbNo("YD2001").courierId);
    }

    @Test
    public void answerArrivingAfterTheCourierLeftCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler collects any exception thrown on this thread. It is restored in finally so
        // later tests keep the default behaviour.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<WaitFetchActivity> controller = Robolectric.buildActivity(WaitFetchActivity.class).setup();
            ListView open = controller.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_collect);
            await(() -> rows(open) == 1);
            click(row(open, 0).findViewById(R.id.btn_accept));
            confirm();
            // The screen is destroyed after confirming but before the reply arrives. The toast
            // must still show and nothing may throw.
            controller.pause().stop().destroy();
            awaitToast("抢单成功");
            ShadowLooper.idleMainLooper();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void handoverTabOpenedAgainShowsTheLatestList() throws Exception {
        LocationFetchActivity activity = Robolectric.buildActivity(LocationFetchActivity.class).setup().get();
        TextView handoverTab = activity.findViewById(R.id.rb_daisongda);
        click(handoverTab);
        ListView handover = activity.findViewById(R.id.lv_delivery);
        await(() -> rows(handover) == 1);
        click(row(handover, 0).findViewById(R.id.btn_confirm));
        confirm();
        await(() -> "待送达(0)".equals(handoverTab.getText().toString()));

        click(activity, R.id.rb_daiquhuo);
        click(handoverTab);
        // After switching away and back, the hand-over tab shows the latest empty list, not the
        // row drawn before.
        assertEquals(0, rows((ListView) activity.findViewById(R.id.lv_delivery)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportSlotsTakeNoCancelledCaptureNorADeletedPhotosUpload() throws Exception {
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class,
                new Intent().putExtra("ewbRouteId", "" + server.orders.byEwbNo("YD1003").stops.get(0).id)).setup().get();
        checkSlotsTakeNoCancelledCaptureNorDeletedUpload(report);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickupSlotsTakeNoCancelledCaptureNorADeletedPhotosUpload() throws Exception {
        LFConfirmCollectActivity collect = Robolectric.buildActivity(LFConfirmCollectActivity.class,
                new Intent().putExtra("ewbRouteId", "" + server.orders.byEwbNo("YD1003").stops.get(0).id)).setup().get();
        checkSlotsTakeNoCancelledCaptureNorDeletedUpload(collect);
    }

    @Test
    public void aRefusedReportStaysOpenToBeSentAgain() throws Exception {
        // Stop 1 of YD1004 belongs to a waybill that is not in pickup. The refused report leaves
        // the screen open with the remark kept, so it can be sent again.
        FetchExceptionActivity report = Robolectric.buildActivity(FetchExceptionActivity.class,
                new Intent().putExtra("ewbRouteId", "" + server.orders.byEwbNo("YD1004").stops.get(1).id)).setup().get();
        click(report, R.id.btn_check_0);
        ((EditText) report.findViewById(R.id.et_replenish)).setText("少了一箱");
        pickPhoto(report, R.id.iv_upload_photo_1, R.id.iv_state_1);
        click(report, R.id.btn_left);
        assertEquals("运单不在取货中", message(confirm()));
        assertFalse(report.isFinishing());
        assertNull(shadowOf(report).getNextStartedActivity());
        assertEquals("少了一箱", text(report, R.id.et_replenish));
    }
}
