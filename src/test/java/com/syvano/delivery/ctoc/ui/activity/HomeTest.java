/*
 * Checks MainActivity, the home screen, against the stub server: the order counts on its module
 * tiles, the screen each tile and title button starts, the status dialog for couriers who are not
 * approved, and the LocationService that runs alongside the screen. Tiles are found by index in
 * the gl_modules grid. Each started intent is consumed, so every check sees only what its own
 * click started. Dialog checks wait until ShadowAlertDialog's latest dialog is showing, because
 * the dialog depends on the courier-info reply.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.syvano.delivery.ctoc.component.LocationService;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Orders;

public class HomeTest extends ServerTest {

    /**
     * Grid order, as the first test checks it: 0 wait-for-orders, 1 pickup, 2 delivery, 3
     * exceptions, 4 completed, 5 statistics.
     */
    private static View tile(MainActivity main, int i) {
        return ((ViewGroup) main.findViewById(R.id.gl_modules)).getChildAt(i);
    }

    private static String count(MainActivity main, int i) {
        return ((TextView) tile(main, i).findViewById(R.id.tv_number)).getText().toString();
    }

    private static String started(MainActivity main) {
        // Consumes the next started intent, so null means the last click started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The count the server keeps for the courier's orders in this state, as a tile shows it. */
    private String orders(int status) {
        // Counts the server's orders with courierId "1" in the given state. It returns an empty
        // string for zero because a tile with no orders shows no number; three matching orders
        // give "3".
        int n = 0;
        for (Orders.Order order : server.orders.orders) {
            if ("1".equals(order.courierId) && order.status == status) n++;
        }
        return n == 0 ? "" : String.valueOf(n);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs whatever the button's handler posted before the next assert reads the result.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog awaitDialog() throws Exception {
        // Both checks are needed, because the latest dialog can exist before it is shown and stays
        // referenced after it is dismissed.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void approvedCourierSeesCountsAndTilesOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        // Seeding one more assigned order before the screen opens gives tile 0 a non-empty count
        // to compare.
        server.orders.seed("YD2001", "1", Orders.ASSIGNED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        await(() -> orders(Orders.ASSIGNED).equals(count(main, 0)));
        assertEquals(orders(Orders.COLLECT), count(main, 1));
        assertEquals(orders(Orders.DELIVERY), count(main, 2));
        assertEquals(orders(Orders.EXCEPTION), count(main, 3));
        // Tile 4 shows no number in this state.
        assertEquals("", count(main, 4));
        // the tiles open only once the courier's info (status 1) has arrived
        await(() -> {
            tile(main, 0).performClick();
            return WaitFetchActivity.class.getName().equals(started(main));
        });
        Class<?>[] screens = {LocationFetchActivity.class, LocationDeliveryActivity.class,
                ExceptionOrderActivity.class, CompleteOrderActivity.class, StatisticsActivity.class};
        // Tiles 1 to 5 map to screens[i - 1]. Each click's intent is consumed before the next
        // click.
        for (int i = 1; i < 6; i++) {
            tile(main, i).performClick();
            assertEquals(screens[i - 1].getName(), started(main));
        }
        main.findViewById(R.id.iv_right).performClick();
        assertEquals(MineActivity.class.getName(), started(main));
        // initView hides the scan button; its handler still opens the scanner
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_left).getVisibility());
        main.findViewById(R.id.iv_left).performClick();
        assertEquals(ScanActivity.class.getName(), started(main));
    }

    @Test
    public void courierUnderReviewIsSentToIdentification() throws Exception {
        loginAs("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // An under-review status shows its dialog on arrival. After that dialog is dismissed, a
        // tile click starts nothing and shows the dialog again, and its positive button leads to
        // driver identification.
        AlertDialog dialog = awaitDialog();
        assertEquals(main.getString(R.string.user_info_status_2), shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        tile(main, 0).performClick();
        assertNull(started(main));
        dialog = awaitDialog();
        assertEquals(main.getString(R.string.user_info_status_2_op), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(IdentificationDriverActivity.class.getName(), started(main));
    }

    @Test
    public void statusDialogShowsItselfOnceAndDisabledCourierOnlyConfirms() throws Exception {
        loginAs("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AlertDialog first = awaitDialog();
        // For a disabled courier, the only action is a confirm button, and pressing it starts no
        // screen.
        assertEquals(main.getString(R.string.user_info_status_5), shadowOf(first).getMessage().toString());
        assertEquals(main.getString(R.string.text_confirm), first.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(first, AlertDialog.BUTTON_POSITIVE);
        assertNull(started(main));

        // back on the screen: the info is fetched again, but the automatic dialog is not shown twice
        int infoCalls = server.calls.lastIndexOf("courier/info");
        controller.pause().resume();
        await(() -> server.calls.lastIndexOf("courier/info") > infoCalls + 1);
        // The pause and the looper idle give a late reply time to raise a dialog before the test
        // checks that the latest dialog is still the first one.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == first);
    }

    /** Collects the fixes posted to the wait-for-orders screen (plain events). */
    public static class Listener {
        /**
         * Events in posting order, so index 0 is the first event delivered.
         */
        final List<SimpleMessageEvent> events = new ArrayList<>();

        @Subscribe
        public void on(SimpleMessageEvent event) {
            events.add(event);
        }
    }

    @Test
    public void locationServiceRunsWithTheHomeScreenAndPostsGoodFixes() throws Exception {
        loginAs("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity starts LocationService, and destroying it stops the service. The
        // shadow application records both intents.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The service is built on its own so fixes can be fed in without the screen.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Clears any sticky event left over, so the null check below sees only what this test
        // posts.
        EventBus.getDefault().removeStickyEvent(SimpleMessageEvent.class);
        try {
            AMapLocation bad = new AMapLocation("lbs");
            bad.setErrorCode(12);
            // A fix with a non-zero error code posts nothing, plain or sticky.
            service.onLocationChanged(bad);
            assertTrue(listener.events.isEmpty());
            assertNull(EventBus.getDefault().getStickyEvent(SimpleMessageEvent.class));

            AMapLocation fix = new AMapLocation("lbs");
            fix.setLatitude(22.54);
            fix.setLongitude(113.95);
            // No error code is set on this fix, and the service treats it as good.
            service.onLocationChanged(fix);
            // a plain event for the wait-for-orders lists and a sticky one for the pickup lists
            assertEquals(2, listener.events.size());
            // The listener receives both posts, because a sticky post is also delivered to
            // ordinary subscribers. The sticky one stays on the bus with the fix's coordinates.
            assertEquals(WaitFetchActivity.TAG_EVENT_SIMPLE, listener.events.get(0).getTag());
            SimpleMessageEvent sticky = EventBus.getDefault().getStickyEvent(SimpleMessageEvent.class);
            assertEquals(LocationFetchActivity.TAG_EVENT_SIMPLE, sticky.getTag());
            assertEquals(22.54, sticky.getLat(), 1e-9);
            assertEquals(113.95, sticky.getLng(), 1e-9);
        } finally {
            // Runs even when an assert fails, so no listener or sticky event is left on the shared
            // default bus for later tests.
            EventBus.getDefault().unregister(listener);
            EventBus.getDefault().removeStickyEvent(SimpleMessageEvent.class);
        }
    }
}
