/*
 * Reads this app's versionName from the PackageManager; a failed lookup is logged and returns the
 * empty string.
 */
package com.syvano.delivery.ctoc.util;

import com.syvano.delivery.ctoc.App;

/**
 * 版本信息
 */
public class VersionUtil {

    public static String getVersionName() {
        try {
            return App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }
}
