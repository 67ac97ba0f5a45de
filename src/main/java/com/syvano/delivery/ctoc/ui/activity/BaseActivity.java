/*
 * Base for the app's screens. It registers each activity with PublicWay on create and removes it
 * on destroy. It also offers permission checks, a lazily built single-shot AMap location client
 * that reports through onLocationChanged, a launcher for the AMap app, and one loading dialog per
 * activity. Subclasses override onLocationChanged to receive fixes.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.ToastUtil;

/**
 * Activity基类：登记到PublicWay、权限检查、高德单次定位、跳转高德地图、加载框
 */
public class BaseActivity extends AppCompatActivity implements AMapLocationListener {
    private AMapLocationClient mLocationClient;
    private CustomProgressBar mPBLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicWay.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The location client exists only if obtainAMapLocationData ran; destroying it here stops
        // it calling back into a dead activity.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        PublicWay.removeActivity(this);
        super.onDestroy();
    }

    /**
     * @return 系统版本低于sdkInt或已授予该权限时为true
     */
    public boolean checkPermission(String permission, int sdkInt) {
        // With sdkInt 23 on a device running API 22, this returns true without checking, since
        // runtime grants do not apply there.
        return Build.VERSION.SDK_INT < sdkInt
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 全部已授予时为true，否则以requestCode申请，结果回到onRequestPermissionsResult
     */
    public boolean checkPermission(int sdkInt, int requestCode, String... permissions) {
        // Stops at the first missing permission but requests the whole array, already granted ones
        // included; an empty array returns true.
        for (String permission : permissions) {
            if (!checkPermission(permission, sdkInt)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * 单次高德定位，结果回调onLocationChanged
     */
    public void obtainAMapLocationData() throws Exception {
        // Built once and reused, so later calls only restart the single-shot request.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * 用高德地图App导航到终点
     */
    public void jump2AMap(String name, String lat, String lng) {
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + getPackageName()
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + (name == null ? "" : name) + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(e);
            ToastUtil.showShortToastCenter("请先安装高德地图");
        }
    }

    public void showLoading() {
        if (mPBLoading == null) {
            mPBLoading = new CustomProgressBar(this);
        }
        // Showing a dialog on a finishing activity fails for lack of a valid window, so that case
        // is skipped, as is showing it twice.
        if (!isFinishing() && !mPBLoading.isShowing()) {
            mPBLoading.show();
        }
    }

    public void dismissLoading() {
        if (!isFinishing() && mPBLoading != null && mPBLoading.isShowing()) {
            mPBLoading.dismiss();
        }
    }
}
