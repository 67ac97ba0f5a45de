/*
 * Runs repeated map-SDK location fixes for as long as the service lives and turns each good fix
 * into latitude/longitude events on the default EventBus. onCreate builds, configures and starts
 * the client. onLocationChanged drops failed fixes and posts two events for each good one.
 * onDestroy stops the client and releases it. The service is started rather than bound.
 */
package com.syvano.delivery.ctoc.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.LocationFetchActivity;
import com.syvano.delivery.ctoc.ui.activity.WaitFetchActivity;
import com.syvano.delivery.ctoc.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 持续高德定位（MainActivity启动和停止），每次定位成功后把经纬度发给待接单、待取件的列表页
 */
public class LocationService extends Service implements AMapLocationListener {
    /**
     * Interval in milliseconds: 10 * 1000 = 10 000 ms, one fix every ten seconds.
     */
    private static final long LOCATION_INTERVAL = 10 * 1000;
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If construction throws, the exception is only logged and mLocationClient stays null,
            // so onDestroy's null check skips the teardown.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(LOCATION_INTERVAL);
            mLocationClient.setLocationOption(option);
            // Options and listener are attached before startLocation, so the very first fix
            // already uses the 10 s interval and reaches onLocationChanged.
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is the SDK's success value; a null result or any other code is only logged
        // and posts nothing.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //待接单页的Fragment收普通事件，待取件页的Fragment收粘性事件
            EventBus.getDefault().post(newEvent(WaitFetchActivity.TAG_EVENT_SIMPLE, aMapLocation));
            // The sticky post keeps the latest event on the bus, so a subscriber that registers
            // later still gets the last known position at once.
            EventBus.getDefault().postSticky(newEvent(LocationFetchActivity.TAG_EVENT_SIMPLE, aMapLocation));
        } else {
            LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        }
    }

    /**
     * Builds a new event for each post, so the two posted events never share one object; only the
     * tag, latitude and longitude are filled in.
     */
    private SimpleMessageEvent newEvent(int tag, AMapLocation aMapLocation) {
        SimpleMessageEvent event = new SimpleMessageEvent();
        event.setTag(tag);
        event.setLat(aMapLocation.getLatitude());
        event.setLng(aMapLocation.getLongitude());
        return event;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // Stops the updates first, then onDestroy frees the client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound, only started and stopped.
        return null;
    }
}
