/*
 * Base for map screens that plan and draw a driving route with the AMap navigation SDK, and that
 * use Baidu for location, geocoding and app launch. A subclass passes its AMapNaviView and icons
 * to loadAMapNaviViewWithMarkers, then calls calculateRoute with its points. That fills the three
 * point lists, registers this activity as navigation listener and asks AMapNavi for a route; on
 * success the view shows the route overview. Location and geocoding results come back through
 * empty callbacks that subclasses override, and lifecycle methods forward to the view and release
 * the Baidu clients.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航Activity基类：高德导航（AMapNavi、AMapNaviView）、高德逆地理编码、百度定位和地理编码、跳转百度地图
 */
public class BaseNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener,
        AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener, OnGetGeoCoderResultListener {
    /**
     * Shared AMapNavi instance; it stays null if getInstance threw in onCreate, and
     * calculateRoute, onMarkerClick and onInitNaviSuccess all need it to be non-null.
     */
    protected AMapNavi mAMapNavi;
    /**
     * The three lists are cleared and refilled by calculateRoute and read by onInitNaviSuccess. A
     * subclass that edits them and then calls onMarkerClick gets a route through the new points.
     */
    protected List<NaviLatLng> mListOfStartPoint = new ArrayList<>();  //起点
    protected List<NaviLatLng> mListOfEndPoint = new ArrayList<>();  //终点
    protected List<NaviLatLng> mListOfWayPoint = new ArrayList<>();  //途经点
    /** 导航视图的地图，loadAMapNaviViewWithMarkers后才有 */
    protected AMap mNaviMap;
    /**
     * Set only in loadAMapNaviViewWithMarkers and null otherwise, which is why every use below is
     * guarded.
     */
    private AMapNaviView mAMapNaviView;
    /**
     * Both Baidu objects are created on first use and released in onDestroy.
     */
    private LocationClient mBLocationClient;
    private GeoCoder mGeoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The caught type is the maps package's AMapException, not the services one imported
            // above, hence the full name.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (com.amap.api.maps.AMapException e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navi view is a map view and needs the activity's resume and pause forwarded to it.
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the shared navigation instance calling back into this
        // destroyed activity.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // Stops the Baidu location updates started by obtainBMapLocationData.
        if (mBLocationClient != null) {
            mBLocationClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        super.onDestroy();
    }

    /**
     * 设置路线纹理和起点、途经点、终点图标，并在地图上画出markers，第position个用终点图标
     */
    public void loadAMapNaviViewWithMarkers(AMapNaviView naviView, Bitmap arrow, Bitmap texture, Bitmap startPoint,
                                            Bitmap wayPoint, Bitmap terminus, List<LatLng> markers,
                                            List<String> weights, int position) {
        // Stored so that lifecycle forwarding and the route overview can reach the view.
        mAMapNaviView = naviView;
        AMapNaviViewOptions options = naviView.getViewOptions();
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        routeOverlayOptions.setArrowOnTrafficRoute(arrow);
        routeOverlayOptions.setNormalRoute(texture);
        options.setRouteOverlayOptions(routeOverlayOptions);
        options.setStartPointBitmap(startPoint);
        options.setWayPointBitmap(wayPoint);
        // With a null terminus the SDK's default end icon is kept, and every marker below uses the
        // way-point icon.
        if (terminus != null) {
            options.setEndPointBitmap(terminus);
        }
        naviView.setViewOptions(options);

        mNaviMap = naviView.getMap();
        //地图没有加载出来（如缺少SDK资源）时不画markers
        for (int i = 0; mNaviMap != null && i < markers.size(); i++) {
            // Only index position gets the end icon. With three markers and position 1, marker 1
            // gets the end icon and markers 0 and 2 the way-point icon. A position outside the
            // list gives no marker the end icon.
            Bitmap icon = (i == position && terminus != null) ? terminus : wayPoint;
            MarkerOptions markerOptions = new MarkerOptions().position(markers.get(i))
                    .icon(BitmapDescriptorFactory.fromBitmap(icon));
            // weights may be shorter than markers; markers past its end get no title.
            if (i < weights.size()) {
                markerOptions.title(weights.get(i));
            }
            mNaviMap.addMarker(markerOptions);
        }
        // Marker clicks go to onMarkerClick, which plans the route again.
        naviView.setOnMarkerClickListener(this);
    }

    /**
     * 高德逆地理编码，结果回调onRegeocodeSearched
     */
    public void obtainAMapReGeoCodeData(double latitude, double longitude) throws AMapException {
        // Builds a new search object on every call, each reporting to this activity. 200 is the
        // query radius around the point, and the coordinates are read as AMap's own.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
    }

    /**
     * 百度地理编码，结果回调onGetGeoCodeResult
     */
    public void obtainBMapGeoCodeData(String city, String address) {
        // Created once and reused, so repeated lookups share one listener.
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(this);
        }
        // Each call starts a new asynchronous lookup whose result arrives in onGetGeoCodeResult.
        mGeoCoder.geocode(new GeoCodeOption().city(city).address(address));
    }

    /**
     * 百度定位（bd09ll），结果回调onReceiveLocation
     */
    public void obtainBMapLocationData() {
        if (mBLocationClient == null) {
            mBLocationClient = new LocationClient(getApplicationContext());
            // The anonymous listener forwards to this activity's overridable onReceiveLocation, so
            // subclasses need not extend Baidu's listener class.
            mBLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    BaseNaviActivity.this.onReceiveLocation(bdLocation);
                }
            });
            LocationClientOption option = new LocationClientOption();
            // bd09ll is Baidu's coordinate system, the same coord_type that jump2BMap sends.
            option.setCoorType("bd09ll");
            mBLocationClient.setLocOption(option);
        }
        // start runs on every request, while the client itself is built only once.
        mBLocationClient.start();
    }

    /**
     * Empty hook; subclasses override it to use the fix.
     */
    public void onReceiveLocation(BDLocation bdLocation) {
    }

    /**
     * 用百度地图App驾车导航，起点或终点坐标为空时只用地址
     */
    public void jump2BMap(String startLat, String startLng, String endLat, String endLng, String address) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        // Without both start values, the origin part is left out entirely.
        if (!TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLng)) {
            uri.append("origin=latlng:").append(startLat).append(",").append(startLng).append("|name:我的位置&");
        }
        uri.append("destination=");
        if (!TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)) {
            // The name label follows the coordinates. With both end values and address A, the
            // destination reads latlng:lat,lng|name:A; without them it is just the address.
            uri.append("latlng:").append(endLat).append(",").append(endLng).append("|name:");
        }
        // A null address is sent as empty.
        uri.append(address == null ? "" : address);
        // The coordinates are declared bd09ll, so the start and end values are read in Baidu's
        // coordinate system.
        uri.append("&coord_type=bd09ll&mode=driving&src=").append(getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        // If the Baidu Maps app is missing, the launch throws ActivityNotFoundException and a
        // toast is shown instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(e);
            ToastUtil.showShortToastCenter("请先安装百度地图");
        }
    }

    /**
     * 第一个点为起点、最后一个为终点、其余为途经点：监听导航并规划路线
     */
    public void calculateRoute(List<NaviLatLng> points) {
        // Needs at least two points: an empty list fails at get(0), and a single point fails at
        // subList(1, 0). With four points p0 to p3, p0 is the start, p1 and p2 are way points and
        // p3 is the end; with two points the way-point list stays empty.
        mListOfStartPoint.clear();
        mListOfWayPoint.clear();
        mListOfEndPoint.clear();
        mListOfStartPoint.add(points.get(0));
        mListOfWayPoint.addAll(points.subList(1, points.size() - 1));
        mListOfEndPoint.add(points.get(points.size() - 1));
        mAMapNavi.addAMapNaviListener(this);
        // Invoked directly so planning starts at once with the freshly filled lists.
        onInitNaviSuccess();
    }

    /**
     * 子类改了终点后调用：重新监听并规划路线
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Plans again from whatever the three lists now hold; returning true marks the click as
        // handled.
        mAMapNavi.addAMapNaviListener(this);
        onInitNaviSuccess();
        return true;
    }

    // <editor-fold desc="AMapNaviListener">
    @Override
    public void onInitNaviFailure() {
        // Only logged; nothing is retried.
        LogUtil.e("onInitNaviFailure");
    }

    /**
     * 导航就绪：规划起点到终点（经途经点）的驾车路线
     */
    @Override
    public void onInitNaviSuccess() {
        // Falls back to 0 when strategyConvert throws.
        int strategy = 0;
        try {
            // Only the first flag, avoiding congestion, is on; all the others, multiple routes
            // included, are off.
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // The start and end go in as one-element lists; the way-point list may be empty.
        mAMapNavi.calculateDriveRoute(mListOfStartPoint, mListOfEndPoint, mListOfWayPoint, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Zooms the view to show the whole planned route, but only when a view was loaded.
        if (mAMapNaviView != null) {
            mAMapNaviView.displayOverview();
        }
    }

    /**
     * This newer overload is empty, so only the int[] form shows the overview.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        LogUtil.e("onCalculateRouteFailure " + errorCode);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // A null result is guarded so the log prints null instead of throwing.
        LogUtil.e("onCalculateRouteFailure " + (aMapCalcRouteResult == null ? null : aMapCalcRouteResult.getErrorCode()));
    }

    /**
     * This and the remaining navigation callbacks are empty, so subclasses override only the ones
     * they need.
     */
    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onGpsSignalWeak(boolean b) {
    }
    // </editor-fold>

    // <editor-fold desc="AMapNaviViewListener">
    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation in the view closes the whole screen.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int i) {
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
        // Only logged; the mode is not stored.
        LogUtil.d("onNaviViewShowMode showMode=" + showMode);
    }
    // </editor-fold>

    // <editor-fold desc="高德、百度地理编码回调">
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    }

    /**
     * Empty, like onRegeocodeSearched above; subclasses override onRegeocodeSearched to receive
     * the result of obtainAMapReGeoCodeData.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    /**
     * Receives the result of obtainBMapGeoCodeData; empty here so that each subclass decides how
     * to use it.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
    // </editor-fold>
}
