/*
 * Opens the navigation screen with an intent that carries an origin, two termini with parallel
 * weight, address and distance lists, and the index of the chosen terminus. The tests then check
 * the terminus shown, the end marker's size, the legend toggle, the hand-off intents to external
 * map apps, marker taps that switch the end point, and the rejection of an index outside the
 * lists. Because the lists are parallel, one index selects all of them together: position 1 means
 * FUHUA, "福华路" and "10.5km". handOff ties the pop-up to the dimming shadow view, which must be
 * visible while the pop-up is open and gone once a button is pressed.
 */
package com.syvano.delivery.ctoc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The navigation screen, opened by its intent as a caller would. */
public class NavigationTest extends ServerTest {
    /**
     * These coordinates reappear verbatim in the hand-off URIs, so changing them changes the
     * expected strings below.
     */
    private static final NaviLatLng HOUHAI = new NaviLatLng(22.52, 113.94);
    private static final NaviLatLng FUHUA = new NaviLatLng(22.535, 114.05);

    /**
     * Only positions 0 and 1 fall inside the two-element lists;
     * positionOutsideTheTerminiIsRejected passes 2.
     */
    private static NavigationActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("originLat", 22.54).putExtra("originLng", 113.95)
                .putParcelableArrayListExtra("terminusList", new ArrayList<>(Arrays.asList(HOUHAI, FUHUA)))
                .putStringArrayListExtra("weightList", new ArrayList<>(Arrays.asList("3", "8")))
                .putStringArrayListExtra("addressList", new ArrayList<>(Arrays.asList("后海大道", "福华路")))
                .putStringArrayListExtra("distanceList", new ArrayList<>(Arrays.asList("5.3km", "10.5km")))
                .putExtra("position", position);
        // The intent is built with the application context and passed to buildActivity, so
        // getIntent() in the screen returns exactly these extras.
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
    }

    /** Opens the pop-up and presses one of its buttons; gives the intent it started. */
    private static Intent handOff(NavigationActivity activity, int button) {
        click(activity.findViewById(R.id.iv_jump_to_map));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_shadow).getVisibility());
        // The pop-up is not part of the activity's view tree, so it is taken from the application
        // shadow as the latest pop-up shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(button));
        assertEquals(View.GONE, activity.findViewById(R.id.v_shadow).getVisibility());
        // This is null when the pressed button started nothing, which the out-of-range test relies
        // on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOnTerminusTogglesLegendAndHandsOffToMapApps() throws Exception {
        // The permission and the GPS fix are set before the activity is built, so the screen has a
        // current position from the start. Its 22.5401, 113.9502 becomes the origin in the second
        // app's URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5401);
        fix.setLongitude(113.9502);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);

        NavigationActivity activity = open(1);
        assertEquals("福华路", text(activity, R.id.tv_location));
        assertEquals("10.5km", text(activity, R.id.tv_distance));
        // The expected width is read from a bundled drawable, not written as a number, so the end
        // marker must match that bitmap whatever density Robolectric uses.
        int medium = BitmapFactory.decodeResource(activity.getResources(), R.drawable.amap_navi_navigation_setting_hl_black).getWidth();
        AMapNaviView map = activity.findViewById(R.id.map_navigation);
        assertEquals(medium, map.getViewOptions().getEndMarker().getWidth());
        // Only the chosen terminus becomes the end point; the other terminus is left out.
        assertEquals(Arrays.asList(FUHUA), activity.mListOfEndPoint);
        awaitToast("未知地址"); // AMap's reverse geocoder fails offline

        click(activity.findViewById(R.id.iv_map_key));
        // The same button toggles the legend: the first tap shows it and the second hides it
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_map_key).getVisibility());
        click(activity.findViewById(R.id.iv_map_key));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_map_key).getVisibility());

        Intent amap = handOff(activity, R.id.pop_amap);
        // The first hand-off targets the AMap package. Its route URI carries terminus 1's
        // latitude, longitude and address as the destination.
        assertEquals("com.autonavi.minimap", amap.getPackage());
        String uri = amap.getData().toString();
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("dlat=22.535&dlon=114.05&dname=福华路"));

        Intent baidu = handOff(activity, R.id.pop_bmap);
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        uri = baidu.getData().toString();
        // The second app's URI uses the simulated fix as the origin and the address text as the
        // destination.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=latlng:22.5401,113.9502|name:我的位置&destination=福华路&"));

        // a tap on another terminus's marker makes it the end point
        assertTrue(activity.onMarkerClick(new Marker(null, new MarkerOptions().position(new LatLng(22.52, 113.94)), "m")));
        // The tapped marker has HOUHAI's coordinates, so the screen matches it to terminus 0. The
        // end point, the shown address and the next hand-off URI then all switch to it.
        // onMarkerClick returning true means the screen consumed the tap.
        assertEquals(Arrays.asList(HOUHAI), activity.mListOfEndPoint);
        assertEquals("后海大道", text(activity, R.id.tv_location));
        uri = handOff(activity, R.id.pop_amap).getData().toString();
        assertTrue(uri, uri.contains("dlat=22.52&dlon=113.94&dname=后海大道"));
    }

    @Test
    public void positionOutsideTheTerminiIsRejected() {
        NavigationActivity activity = open(2);
        // Position 2 is past the last index of the lists, so the screen shows an error toast,
        // leaves the address blank and sets no end point.
        assertEquals("地址信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.tv_location));
        assertTrue(activity.mListOfEndPoint.isEmpty());
        // With no end point, pressing the AMap button in the pop-up starts no activity.
        assertNull(handOff(activity, R.id.pop_amap));
    }
}
