// Stand-in for Baidu's location SDK (not served here): reports the Android LocationManager's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean isStarted = false;

    public LocationClient(Context context) {
        mContext = context;
    }

    /**
     * The option is only stored and never read, so its scan span, GPS flag and coordinate type
     * change nothing here.
     */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener))
            mListeners.add(listener);
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * 在主线程上把最近一次定位（任意 provider 中最新的）回调给监听者，没有定位时回调 TypeCriteriaException
     */
    public void start() {
        isStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted)
                    return;
                BDLocation bdLocation = lastKnownLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners))
                    listener.onReceiveLocation(bdLocation);
            }
        });
    }

    public void stop() {
        isStarted = false;
    }

    private BDLocation lastKnownLocation() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(false)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (best == null)
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, 0f);
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, best.getLatitude(), best.getLongitude(), best.getAccuracy());
    }
}
