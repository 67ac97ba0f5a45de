/*
 * Event carrying a latitude and longitude as primitive doubles. Both are 0.0 until set, so an
 * unset event cannot be told apart from a fix at 0,0.
 */
package com.syvano.delivery.ctoc.model.event;

/**
 * 当前定位的经纬度
 */
public class SimpleMessageEvent extends BaseMessageEvent {
    private double mLat;
    private double mLng;

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        mLng = lng;
    }
}
