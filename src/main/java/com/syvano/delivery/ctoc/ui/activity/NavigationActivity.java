/*
 * Shows a driving route on an AMap navigation view from the Intent's origin to one chosen delivery
 * end point, with markers for each terminus plus two fixed points, and lets the courier hand the
 * trip to the AMap or Baidu app. onCreate reads the Intent into lists kept in step by index
 * (termini, weights, addresses, distances), picks the end point, draws the markers and registers
 * for navigation callbacks. onInitNaviSuccess then requests the route. Tapping a marker swaps the
 * end point, label and icon. The Baidu hand-off waits on onReceiveLocation for the start, and on
 * an AMap reverse geocode chained into a Baidu geocode for the end.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.syvano.delivery.ctoc.ui.widget.MyLocationListener;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面
 */

public class NavigationActivity extends BaseNaviActivity implements OnGetGeoCoderResultListener {


    @BindView(R.id.map_navigation) AMapNaviView mAMapNaviView;
    @BindView(R.id.rl_jump_to_map) RelativeLayout mRLJump2Map;
    @BindView(R.id.tv_location) TextView mTVLocation;
    @BindView(R.id.tv_distance) TextView mTVDistance;
    @BindView(R.id.iv_map_key) ImageView mIVMapKey;
    @BindView(R.id.ll_map_key) LinearLayout mLLMapKey;
    @BindView(R.id.v_shadow) View mVShadow;

    @BindBitmap(R.drawable.amap_navi_lbs_custtexture_no_unselected) Bitmap arrowBitmap;
    @BindBitmap(R.drawable.amap_navi_lbs_custtexture_serious_unselected) Bitmap textureBitmap;
    @BindBitmap(R.drawable.amap_navi_loading_car) Bitmap startPointBitmap; //起点
    @BindBitmap(R.drawable.amap_navi_preference_avoid_jam_press) Bitmap onWayPointBitmap; //途径
    private Bitmap terminusIcon;  //终点图标
    private Bundle savedInstanceState;

    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    private PopupWindow sPopupWindow;

    /**
     * Marker positions: one per terminus in Intent order, then the two fixed points, so index i
     * here lines up with index i in sListOfWeight and, for termini, with the address and distance
     * lists.
     */
    private ArrayList<LatLng> sListOfMarkers = new ArrayList<>();
    private ArrayList<String> sListOfWeight = new ArrayList<>();
    private ArrayList<NaviLatLng> sListOfTerminus = new ArrayList<>();
    private List<String> sListOfAddress = new ArrayList<>();  //终点地址
    private List<String> sListOfDistance = new ArrayList<>();  //终点距离
    /**
     * Index into the lists above; -1 when the Intent lacks it, and after a marker tap it can point
     * past the address and distance lists, at a fixed point.
     */
    private int sPosition;  //当前点
    private NaviLatLng terminusPosition;  //当前选择的目的地位置
    private String address;  //当前选择的目的地地址
    /**
     * Filled asynchronously and null until onReceiveLocation and onGetGeoCodeResult deliver a
     * result.
     */
    private String bdStartPointLatitude, bdStartPointLongitude;   //百度起点经纬度
    private String bdEndPointLatitude, bdEndPointLongitude;   //百度结束点经纬度
    private boolean isMapKeyShowing = false;  //图例是否在显示

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_navigation,
                R.color.color_008AF1, //颜色
                android.R.color.white, //文字
                R.drawable.amap_navi_lbs_sou20); //左边图标

        // onInitData must run before onInitMap, because it fills terminusIcon, the marker list and
        // the start and end lists that the map and the later route request read. An AMapException
        // from the reverse geocode is only printed, and whatever was set before it stays.
        try {
            onInitData();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        this.savedInstanceState = savedInstanceState;
        mAMapNaviView.onCreate(savedInstanceState);

        //获取百度起点坐标
        obtainBMapLocationData();

        onInitMap();
    }

    /**
     * Configures a Baidu location client that reports a bd09ll position through myListener every
     * 1000 ms with GPS on; it only sets the client up and does not start it.
     */
    private void initBMap() {
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());

        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);

        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备

        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系

        option.setScanSpan(1000);
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        option.setOpenGps(true);
        //可选，默认false,设置是否使用gps

        option.setLocationNotify(true);
        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);
        //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死

        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集

        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，默认5 * 60 * 1000 ，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

        option.setEnableSimulateGps(false);
        //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要

        mLocationClient.setLocOption(option);
    }

    private void onInitMap() {
        //设置监听器
        mAMapNaviView.setAMapNaviViewListener(this);
        //加载定制化中的纹理，默认视图
        loadAMapNaviViewWithMarkers(mAMapNaviView, arrowBitmap, textureBitmap, startPointBitmap,
                onWayPointBitmap, terminusIcon, sListOfMarkers, sListOfWeight, sPosition);
        mAMapNavi.addAMapNaviListener(this);
    }

    private void onInitData() throws AMapException {
        Intent intent = getIntent();
        // Missing origin extras default to 0, 0.
        double originLat = intent.getDoubleExtra("originLat", 0);
        double originLng = intent.getDoubleExtra("originLng", 0);
        sListOfTerminus = intent.getParcelableArrayListExtra("terminusList");
        sListOfWeight = intent.getStringArrayListExtra("weightList");
        // Two weights are appended to match the two fixed markers added later: 2.0 is at most 5
        // and gets the small icon, 6.0 is at most 10 and gets the medium one.
        sListOfWeight.add("2.0");
        sListOfWeight.add("6.0");

        sListOfAddress = intent.getStringArrayListExtra("addressList");

        sListOfDistance = intent.getStringArrayListExtra("distanceList");
        sPosition = intent.getIntExtra("position", -1);
        // The index must be present and within the termini; the address and distance lists are
        // read at the same index, so they must be at least as long.
        if ((sPosition != -1) && sPosition < sListOfTerminus.size()) {
            setTerminusIcon();
            address = sListOfAddress.get(sPosition);
            String distance = sListOfDistance.get(sPosition);
            mTVLocation.setText(address);
            mTVDistance.setText(distance);
            NaviLatLng startPoint = new NaviLatLng(originLat, originLng);

            // Cleared before refilling so the markers are not listed twice.
            sListOfMarkers.clear();
            for (NaviLatLng naviLatLng : sListOfTerminus) {
                LatLng latLng = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                sListOfMarkers.add(latLng);
            }
            //添加两个定点
            sListOfMarkers.add(new LatLng(22.527577, 113.907290));
            sListOfMarkers.add(new LatLng(22.558811, 113.906432));
            terminusPosition = sListOfTerminus.get(sPosition);
            //选中的位置为结束点
            mListOfStartPoint.add(startPoint);
            mListOfEndPoint.add(terminusPosition);
            // Starts the reverse-geocode chain that ends in onGetGeoCodeResult filling the Baidu
            // end point.
            obtainAMapReGeoCodeData(terminusPosition.getLatitude(), terminusPosition.getLongitude());
        } else {
            ToastUtil.showShortToastCenter("地址信息有误");
        }
    }

    //定位终点的图标
    private void setTerminusIcon() {
        // Picks the end-point icon by weight: at most 5 small, at most 10 medium, otherwise large;
        // for example "7.5" gives the medium icon. An empty weight, or one Double cannot parse,
        // leaves the previous icon in place.
        String weightStr = sListOfWeight.get(sPosition);
        try {
            if (!TextUtils.isEmpty(weightStr)) {
                if (Double.valueOf(weightStr) <= 5) {
                    terminusIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.amap_navi_navigation_setting_black);  //小
                } else if (Double.valueOf(weightStr) <= 10) {
                    terminusIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.amap_navi_navigation_setting_hl_black);  //中
                } else {
                    terminusIcon =
                            BitmapFactory.decodeResource(getResources(), R.drawable.amap_navi_over_data_yaw_icon);  //大
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The legend button toggles the legend panel and swaps its own image to match, with
     * isMapKeyShowing tracking which state is on screen.
     */
    @OnClick({ R.id.iv_jump_to_map, R.id.iv_map_key }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_map_key:
                //判断图例是否在显示，是则隐藏，否则显示
                if (!isMapKeyShowing) {
                    mLLMapKey.setVisibility(View.VISIBLE);
                    mIVMapKey.setImageResource(R.drawable.amap_navi_navigation_light_bg);
                    isMapKeyShowing = true;
                } else {
                    mLLMapKey.setVisibility(View.GONE);
                    mIVMapKey.setImageResource(R.drawable.amap_navi_navigation_setting);
                    isMapKeyShowing = false;
                }
                break;
            case R.id.iv_jump_to_map:
                //初始化pop
                initPopupWindow();
                break;
        }
    }

    @Override public boolean onMarkerClick(Marker marker) {
        // Detaches this activity from navigation callbacks before the end point changes.
        mAMapNavi.removeAMapNaviListener(this);
        //获取点击的位置
        LatLng latLng = marker.getPosition();
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        // There is no break, so if two markers share a coordinate the last one wins. The markers are
        // the termini, then the two fixed points, in the order of their weights, so a fixed point
        // gets its own weight too.
        for (int i = 0; i < sListOfMarkers.size(); i++) {
            LatLng markerLatLng = sListOfMarkers.get(i);
            // Matching uses exact equality of both coordinates; if no entry matches, sPosition
            // keeps its previous value.
            if (markerLatLng.latitude == latitude && markerLatLng.longitude == longitude) {
                sPosition = i;
            }
        }
        //点击的位置为结束点
        mListOfEndPoint.clear();
        terminusPosition = new NaviLatLng(latitude, longitude);
        mListOfEndPoint.add(terminusPosition);
        // The label, address and Baidu end point follow the new end point, so the external map
        // hand-off targets it. A fixed point has no address or distance of its own.
        address = sPosition < sListOfAddress.size() ? sListOfAddress.get(sPosition) : "";
        mTVLocation.setText(address);
        mTVDistance.setText(sPosition < sListOfDistance.size() ? sListOfDistance.get(sPosition) : "");
        // Cleared so that a Baidu hand-off made before the new geocode result returns cannot go to
        // the old end point.
        bdEndPointLatitude = null;
        bdEndPointLongitude = null;
        try {
            obtainAMapReGeoCodeData(latitude, longitude);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // sPosition now indexes the weights, so the icon follows the tapped marker; with n
        // termini, the marker at index n+1 uses the appended 6.0 and gets the medium icon.
        setTerminusIcon();
        return super.onMarkerClick(marker);
    }

    @Override public void onInitNaviSuccess() {
        // Strategy stays 0 if the conversion throws.
        int strategy = 0;
        try {
            //驾车
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check only guards the log calls, and the route is requested even when a list is
        // empty. Nothing in this class adds way points.
        if (mListOfStartPoint.size() > 0 && mListOfWayPoint.size() > 0 && mListOfEndPoint.size() > 0) {
            LogUtil.i("startPoint(" + mListOfStartPoint.get(0).getLatitude() + ","
                    + mListOfStartPoint.get(0).getLongitude() + ")");
            LogUtil.i("endPoint(" + mListOfEndPoint.get(0).getLatitude() + "," + mListOfEndPoint.get(0).getLongitude() + ")");
        }
        mAMapNavi.calculateDriveRoute(mListOfStartPoint, mListOfEndPoint, mListOfWayPoint, strategy);
    }

    //路线规划成功后显示全览
    @Override public void onCalculateRouteSuccess(int[] ints) {
        LogUtil.d("mNaviMap=" + mNaviMap);
        // Fits the whole calculated route on screen.
        mAMapNaviView.displayOverview();
    }

    /**
     * This callback and the empty ones below it take no action here.
     */
    @Override public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override public void onGpsSignalWeak(boolean b) {

    }

    @Override public void onNaviViewShowMode(int showMode) {
        super.onNaviViewShowMode(showMode);
    }

    @Override public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //pop
    protected void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //加载布局
        final View popView = inflater.inflate(R.layout.view_pop_navigation, null);
        // The focusable flag lets a tap outside or the back key dismiss the popup. That dismissal
        // then goes through PopupDismissListener to hide the shadow.
        sPopupWindow = new PopupWindow(popView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        sPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        //设置弹出窗体的背景
        sPopupWindow.setBackgroundDrawable(dw);
        // The shadow is shown before the popup appears and is hidden on every way out: by each
        // button and by the dismiss listener.
        mVShadow.setVisibility(View.VISIBLE);
        //显示窗口
        View activityView = inflater.inflate(R.layout.activity_navigation, null);
        // A freshly inflated copy of the layout serves only as the anchor; the popup sits at the
        // bottom, centred, with no offset.
        sPopupWindow.showAtLocation(activityView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置PopupWindow显示的位置
        sPopupWindow.setOnDismissListener(new PopupDismissListener());
        Button viewAMap = (Button) popView.findViewById(R.id.pop_amap);
        //高德地图
        Button viewBMap = (Button) popView.findViewById(R.id.pop_bmap);
        //百度地图
        Button cancelPop = (Button) popView.findViewById(R.id.pop_cancel);
        //取消
        //高德地图监听
        viewAMap.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The hand-off runs before the popup closes; the Baidu button below follows the
                // same order.
                jump2AMapToTerminus();
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });
        //百度地图
        viewBMap.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                jump2BMapToTerminus();
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });
        cancelPop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });
    }

    /**
     * 高德地图
     */
    private void jump2AMapToTerminus() {
        // Uses the label text from the Intent rather than the reverse-geocoded address, and the
        // end point chosen in onInitData or by a marker tap. Without a valid position there is none.
        if (terminusPosition == null) {
            ToastUtil.showShortToastCenter("地址信息有误");
            return;
        }
        jump2AMap(mTVLocation.getText().toString(), String.valueOf(terminusPosition.getLatitude()),
                String.valueOf(terminusPosition.getLongitude()));
    }

    //百度地图
    private void jump2BMapToTerminus() {
        // Either coordinate pair may still be null: the start until the first location arrives,
        // the end until the Baidu geocode succeeds or after a marker tap.
        jump2BMap(bdStartPointLatitude, bdStartPointLongitude, bdEndPointLatitude, bdEndPointLongitude, address);
    }

    //百度终点经纬度返回结果
    @Override public void onGetGeoCodeResult(GeoCodeResult result) {
        LogUtil.i("result=" + result);
        // A null result or location leaves the end point as it was, which is null after a marker
        // tap.
        if (result == null) {
            //未找到结果
            return;
        }
        com.baidu.mapapi.model.LatLng location = result.getLocation();
        //获取地理编码结果
        if (location == null) {
            return;
        }
        bdEndPointLatitude = String.valueOf(location.latitude);
        bdEndPointLongitude = String.valueOf(location.longitude);
        LogUtil.d("bdEndPointLongitude=" + bdEndPointLongitude + ",bdEndPointLatitude=" + bdEndPointLatitude);
    }

    //高德地标地址返回结果
    @Override public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On success the formatted address replaces address, which the Baidu hand-off uses, and
        // the city plus address drive the Baidu geocode whose answer arrives in
        // onGetGeoCodeResult. A failure code, a missing field, or an empty city or address shows
        // an unknown-address toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                String cityName = result.getRegeocodeAddress().getCity();
                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(address)) {
                    //百度地理编码获取终点经纬度
                    obtainBMapGeoCodeData(cityName, address);
                    return;
                }
            }
            ToastUtil.showShortToastCenter("未知地址");
        } else {
            ToastUtil.showShortToastCenter("未知地址");
        }
    }

    //百度经纬度的返回结果
    @Override public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.d("bdLocation=" + bdLocation.toString());
        //异步返回的结果处理
        bdStartPointLatitude = String.valueOf(bdLocation.getLatitude());
        bdStartPointLongitude = String.valueOf(bdLocation.getLongitude());
    }

    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Also runs when a button calls dismiss, so the shadow may be hidden twice, which has no
         * further effect.
         */
        @Override public void onDismiss() {
            mVShadow.setVisibility(View.GONE);
        }
    }
}
