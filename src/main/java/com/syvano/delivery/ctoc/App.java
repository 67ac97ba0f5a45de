/*
 * Keeps the application context in a static field for code that has no Context of its own. At
 * startup it records privacy-notice display and user consent for the map SDK's location,
 * navigation and search modules.
 */
package com.syvano.delivery.ctoc;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.navi.NaviSetting;
import com.amap.api.services.core.ServiceSettings;

/**
 * 应用入口
 */
public class App extends Application {
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so getAppContext returns null only if it is called before
        // the Application is created.
        sContext = getApplicationContext();
        // 高德SDK合规：先告知隐私政策并取得同意，定位、搜索和导航才可用
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Each SDK module keeps its own consent flag, so all three pairs are set before any
        // location, navigation or search client is built.
        AMapLocationClient.updatePrivacyAgree(this, true);
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
    }
}
