/*
 * Receives location fixes from the Baidu location SDK callback. Each field is read into a local
 * variable and then dropped, so nothing is stored or passed on.
 */
package com.syvano.delivery.ctoc.ui.widget;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 实现定位回调监听
 */
public class MyLocationListener extends BDAbstractLocationListener{
    @Override
    public void onReceiveLocation(BDLocation location){
        double latitude = location.getLatitude();    //获取纬度信息
        double longitude = location.getLongitude();    //获取经度信息
        float radius = location.getRadius();    //获取定位精度

        String coorType = location.getCoorType();    //获取经纬度坐标类型

        int errorCode = location.getLocType();    //获取定位类型、定位错误返回码
    }
}
