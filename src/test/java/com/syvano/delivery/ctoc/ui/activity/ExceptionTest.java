/*
 * Drives the exception-order screens against the stub server through Robolectric: the two paged
 * lists of ExceptionOrderActivity, the detail screen opened from an appeal row, and
 * ExceptionApplyActivity, which files an appeal. Each test logs in through ServerTest, builds an
 * activity with setup() and then polls with await, because the lists and details fill only after
 * the server's replies arrive. The rows, loadMore and detailIntent helpers let every test count an
 * XListView's data rows, press its footer and send the same extras an appeal row sends. Tests then
 * read server.orders back to check what a screen showed or stored.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.wxkd.courier.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Orders;

/**
 * Exception orders and appeals: the two tabs, the exception order detail and the appeal.
 */
public class ExceptionTest extends ServerTest {

    /**
     * Counts only the data rows, because the list's count also includes its header and footer
     * views; for example, a count of 12 with one header and one footer gives 10.
     */
    private static int rows(XListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the footer ("加载更多"). */
    private static void loadMore(XListView list) {
        // The adapter's last position is the footer. Its first child is the clickable part, so
        // this works only while the footer stays the last adapter item.
        ListAdapter adapter = list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** The extras ShenSuFragment sends for an appeal row. */
    private static Intent detailIntent(Orders.Order order, String status, String type) {
        // putExtra returns the same Intent, so all four extras are set in one expression. Tests
        // pass status and type as the pairs an appeal row carries: 收 with 4, or 派 with 5.
        return new Intent().putExtra("id", order.id).putExtra("status", status)
                .putExtra("tag", "ShenSuFragment").putExtra("type", type);
    }

    @Test
    public void exceptionOrdersLoadRefreshPageAndOpen() throws Exception {
        loginAs("13800000001");
        ExceptionOrderActivity activity = Robolectric.buildActivity(ExceptionOrderActivity.class).setup().get();
        final XListView refused = activity.findViewById(R.id.lv_juqian);
        final XListView appeals = activity.findViewById(R.id.lv_shensu);
        // With this seed data, the first page of each list holds ten rows, and both lists load on
        // creation.
        await(() -> rows(refused) == 10 && rows(appeals) == 10);

        // The first load-more adds two rows to the refused list. Twelve is all the server holds
        // for this courier, so the next press adds nothing.
        loadMore(refused);
        await(() -> rows(refused) == 12);
        loadMore(refused);
        awaitToast("已没有更多数据");
        assertEquals(12, rows(refused));
        // A down at y=10 followed by an up at y=400 is a 390-pixel pull-down. The list treats it
        // as pull-to-refresh and reloads from the first page, which drops it back to ten rows.
        refused.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refused.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        await(() -> rows(refused) == 10);

        // The appeal list holds eleven rows, so one load-more adds a single row. The second press
        // toasts a different message from the one the refused list shows.
        loadMore(appeals);
        await(() -> rows(appeals) == 11);
        loadMore(appeals);
        awaitToast("暂无更多数据");
        assertEquals(11, rows(appeals));

        // Position 1 is clicked in each list. The refused list starts OrderDetailActivity keyed by
        // waybill number, while the appeal list starts ExceptionOrderDetailActivity keyed by order
        // id.
        refused.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("YD1007", detail.getStringExtra("ewbNo"));

        // the newest appeal is on an order refused at hand-over (派, type 5)
        appeals.performItemClick(null, 1, 0);
        Intent appeal = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExceptionOrderDetailActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals(server.orders.byEwbNo("YD8011").id, appeal.getStringExtra("id"));
        assertEquals("派", appeal.getStringExtra("status"));
        assertEquals("5", appeal.getStringExtra("type"));
        assertEquals("ShenSuFragment", appeal.getStringExtra("tag"));
    }

    /**
     * Opens the exception screen the way home tile 3 does and checks that it lands off the appeal
     * page with the title tabs hidden.
     */
    @Test
    public void appealsPageIsSwipedToWithTheTabsHidden() throws Exception {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tiles open once the courier's info has arrived
        await(() -> {
            ((ViewGroup) main.findViewById(R.id.gl_modules)).getChildAt(3).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // started() from ServerTest supplies the intent MainActivity fired for tile 3. With that
        // intent the tab row is gone and the pager does not begin on the appeal page.
        ExceptionOrderActivity activity = Robolectric.buildActivity(ExceptionOrderActivity.class,
                started(main, ExceptionOrderActivity.class)).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.ll_base_tab_top);
        ViewPager pager = activity.findViewById(R.id.vp_base_tab);
        XListView appeals = activity.findViewById(R.id.lv_shensu);
        // Walks up from the list to the pager's direct child. That child is the page whose left
        // edge becomes the pager's scroll X when it is current.
        View page = appeals;
        while (page.getParent() != pager) page = (View) page.getParent();
        final View appealsPage = page;
        await(() -> rows(appeals) == 10);
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue(appealsPage.getLeft() != pager.getScrollX());

        // Switching without smooth scrolling and then idling the looper settles the scroll at
        // once. The pager then sits at the page's left edge, and the second title shows the
        // highlight colour.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(appealsPage.getLeft(), pager.getScrollX());
        assertEquals(activity.getResources().getColor(R.color.color_008AF1), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        // appeals.get(0) is the newest appeal. The first data row sits at adapter position
        // getHeaderViewsCount(), and its order-number label must name that appeal.
        String newest = server.orders.appeals.get(0).orderId;
        assertEquals("订单编号：" + newest, text(appeals.getAdapter().getView(appeals.getHeaderViewsCount(), null, appeals), R.id.wg_tv_order_number));
        // a title tab turns the page too
        click(tabs.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void exceptionOrderDetailShowsOrderDistancesAndOpensAppeal() throws Exception {
        loginAs("13800000001");
        Orders.Order order = server.orders.byEwbNo("YD8002");
        ExceptionOrderDetailActivity activity = Robolectric.buildActivity(ExceptionOrderDetailActivity.class,
                detailIntent(order, "收", "4")).setup().get();
        // The detail fills only after the order request returns, so only the first check waits;
        // the other fields are read once the origin has appeared.
        await(() -> order.startAddress.equals(text(activity, R.id.tv_origin)));
        assertEquals(order.endAddress, text(activity, R.id.tv_terminus));
        assertEquals(server.orders.appealOf(order.id).reason, text(activity, R.id.tv_refuse_value));
        assertEquals("收", text(activity, R.id.tv_origin_status));
        // the times the server recorded: taken and reported, never collected (refused at pickup)
        assertEquals(order.takeTime, text(activity, R.id.tv_jiedan_time_value));
        assertEquals("", text(activity, R.id.tv_qujian_time_value));
        assertEquals(order.exceptionTime, text(activity, R.id.tv_yichang_time_value));
        // Ensures the two times differ, so the take-time and report-time asserts above can tell
        // those fields apart.
        assertTrue(order.exceptionTime.compareTo(order.takeTime) > 0);
        assertEquals("异常件", text(activity, R.id.tv_status_value));
        assertEquals("￥" + order.deduct, text(activity, R.id.tv_fee_value));
        assertTrue(PublicWay.detailActivity.contains(activity));

        // A fix at the order's own start point with error code 0 makes the origin distance zero.
        // The terminus distance is the straight-line distance from start to end, computed with the
        // same AMapUtils call and shown in km to one decimal; for example, 3456 m becomes 3.5km.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(order.startLat);
        fix.setLongitude(order.startLng);
        activity.onLocationChanged(fix);
        float terminus = AMapUtils.calculateLineDistance(new LatLng(order.startLat, order.startLng),
                new LatLng(order.endLat, order.endLng));
        assertEquals("0.0km", text(activity, R.id.tv_distance_origin));
        assertEquals(String.format("%.1fkm", terminus / 1000), text(activity, R.id.tv_distance_terminus));
        // a failed fix keeps the last position
        AMapLocation failed = new AMapLocation("gps");
        // A non-zero error code marks a failed fix. The screen ignores it, so the origin distance
        // still reads 0.0km.
        failed.setErrorCode(12);
        activity.onLocationChanged(failed);
        assertEquals("0.0km", text(activity, R.id.tv_distance_origin));

        // On this screen the complete button opens the appeal form, carrying the detail screen's
        // name as tag and the order id.
        activity.findViewById(R.id.btn_completeOrder).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExceptionApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("ExceptionOrderDetailActivity", apply.getStringExtra("tag"));
        assertEquals(order.id, apply.getStringExtra("orderId"));
    }

    @Test
    public void appealNeedsAReasonIsStoredAndClosesTheDetail() throws Exception {
        loginAs("13800000001");
        Orders.Order order = server.orders.byEwbNo("YD8001");
        // The appeal form is opened from a real detail screen, so the closing check below can see
        // the detail finish as well.
        ExceptionOrderDetailActivity detail = Robolectric.buildActivity(ExceptionOrderDetailActivity.class,
                detailIntent(order, "派", "5")).setup().get();
        detail.findViewById(R.id.btn_completeOrder).performClick();
        ExceptionApplyActivity activity = Robolectric.buildActivity(ExceptionApplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner has four entries and starts on its prompt. The order-number label fills only
        // after the order request returns, so both conditions are awaited together.
        await(() -> spinner.getCount() == 4 && text(activity, R.id.tv_order_no).equals("订单编号：" + order.id));
        assertEquals("请选择原因", spinner.getSelectedItem());
        assertTrue(text(activity, R.id.tv_address).endsWith(order.endAddress));

        // Submitting while the prompt is selected only toasts, and no appeal request reaches the
        // server.
        activity.findViewById(R.id.btn_complete).performClick();
        assertEquals("请选择一个原因!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("order/exception/appeal"));

        // Idling the looper after setSelection delivers the selection before the submit click.
        spinner.setSelection(0, true);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_complete).performClick();
        // The dialog appears once the server has answered. By then the new appeal is first in the
        // server's list, which has grown from ten entries to eleven.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(order.id, server.orders.appeals.get(0).orderId);
        assertEquals("收件人拒收", server.orders.appeals.get(0).reason);
        assertEquals(11, server.orders.appeals.size());

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appealsPageOnFromTheFirstPageAfterComingBack() throws Exception {
        loginAs("13800000001");
        ActivityController<ExceptionOrderActivity> controller =
                Robolectric.buildActivity(ExceptionOrderActivity.class).setup();
        final XListView appeals = controller.get().findViewById(R.id.lv_shensu);
        await(() -> rows(appeals) == 10);
        loadMore(appeals);
        await(() -> rows(appeals) == 11);

        // Pausing and resuming reloads the appeal list from its first page: ten rows again, and
        // load-more fetches page two again instead of reporting no more data.
        controller.pause().resume();
        await(() -> rows(appeals) == 10);
        loadMore(appeals);
        await(() -> rows(appeals) == 11);
    }

    @Test
    public void anotherCourierSeesNoExceptionsAndCannotAppealOthersOrders() throws Exception {
        loginAs("13800000003");
        ExceptionOrderActivity list = Robolectric.buildActivity(ExceptionOrderActivity.class).setup().get();
        final View refused = list.findViewById(R.id.lv_juqian);
        final View appeals = list.findViewById(R.id.lv_shensu);
        // This courier has no exception orders. The refused list becomes invisible and the appeal
        // list gone, and each list's sibling no-data view is shown.
        await(() -> refused.getVisibility() == View.INVISIBLE && appeals.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) refused.getParent()).findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, ((View) appeals.getParent()).findViewById(R.id.no_data).getVisibility());

        // A detail for an order that belongs to another courier gets the order-not-found answer as
        // a toast.
        Orders.Order order = server.orders.byEwbNo("YD8001");
        Robolectric.buildActivity(ExceptionOrderDetailActivity.class, detailIntent(order, "收", "4")).setup();
        awaitToast("订单不存在");
        // Clearing toasts means the next wait can only match a toast raised afterwards.
        ShadowToast.reset();
        Intent intent = new Intent().putExtra("tag", "ExceptionOrderDetailActivity").putExtra("orderId", order.id);
        ExceptionApplyActivity apply = Robolectric.buildActivity(ExceptionApplyActivity.class, intent).setup().get();
        final Spinner spinner = apply.findViewById(R.id.spinner);
        await(() -> spinner.getCount() == 4 && "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        spinner.setSelection(1, true);
        ShadowLooper.idleMainLooper();
        // Submitting an appeal for that order is refused in the same way: no dialog opens, and the
        // server keeps the appeal reason it already had.
        apply.findViewById(R.id.btn_complete).performClick();
        awaitToast("订单不存在");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("地址错误", server.orders.appealOf(order.id).reason);
    }

    @Test
    public void tabsLetGoOfTheListEventsWhenTheScreenCloses() throws Exception {
        loginAs("13800000001");
        ActivityController<ExceptionOrderActivity> controller =
                Robolectric.buildActivity(ExceptionOrderActivity.class).setup();
        // One fragment per tab. After destroy, neither may remain registered on the shared default
        // EventBus.
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        controller.pause().stop().destroy();
        for (Fragment tab : tabs) assertFalse(EventBus.getDefault().isRegistered(tab));
    }
}
