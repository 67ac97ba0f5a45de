/*
 * Typed wrappers over the app's private "MyConfig" SharedPreferences, plus two small formatting
 * helpers. Every accessor opens the store through getSharedPreference. When the app context is not
 * yet available, it logs and returns a fallback instead of throwing. The token values used by the
 * HTTP helpers are read from here.
 */
package com.syvano.delivery.ctoc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvano.delivery.ctoc.App;

/**
 *
 * SharedPreferences工具类
 *
 */
public class SPUtil {

    private static SharedPreferences getSharedPreference()
            throws Exception
    {
        //可以改为自己应用的数据存储配置文件命名,使代码更简洁
        if (App.getAppContext() != null) {
            return App.getAppContext().getSharedPreferences("MyConfig", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Only String, Integer and Boolean values are stored. Any other type, or null, leaves the
     * editor empty, so apply writes nothing; apply saves asynchronously.
     */
    public static void put(String key, Object value)
    {
        try {
            SharedPreferences preferences = getSharedPreference();
            if (preferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            if ((value instanceof String))
                editor.putString(key, (String)value);
            else if ((value instanceof Integer))
                editor.putInt(key, (Integer) value);
            else if ((value instanceof Boolean))
                editor.putBoolean(key, (Boolean) value);

            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing, when the store cannot be opened, and when the key
     * holds a non-string value, because the ClassCastException is caught.
     */
    public static String getString(String key) {
        try {
            SharedPreferences preferences = getSharedPreference();
            if (preferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return null;
            }
            return preferences.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }return null;
    }

    /**
     * A missing key gives 0, while an unavailable store or an error gives -1, so callers can tell
     * those cases apart.
     */
    public static int getInt(String key)
    {
        try {
            SharedPreferences preferences = getSharedPreference();
            if (preferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return -1;
            }
            return preferences.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }return -1;
    }

    public static int getInt(String key, int defValue)
    {
        try {
            SharedPreferences preferences = getSharedPreference();
            if (preferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return defValue;
            }
            return preferences.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }return defValue;
    }

    /**
     * A false result covers a stored false, a missing key, an unavailable store and a key of
     * another type.
     */
    public static boolean getBoolean(String key)
    {
        try {
            SharedPreferences preferences = getSharedPreference();
            if (preferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return false;
            }
            return preferences.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }return false;
    }

    /**
     * Values below 1000 print as meters and others as kilometers, both with one decimal: 532 gives
     * "532.0m" and 1530 gives "1.5km". 999.96 gives "1000.0m", because the test uses the unrounded
     * value. Null gives "". String.format uses the default locale, so the decimal separator can be
     * a comma.
     */
    public static String prettyDistance(Number distance) {
        String result = "";
        if (distance != null) {
            Double dd = Double.valueOf(distance.toString());
            if (dd < 1000) {
                result = String.format("%.1f",dd) + "m";
            } else {
                result = String.format("%.1f",(dd / 1000)) + "km";
            }
        }
        return result;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public static String replaceIfEmpty(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            return value;
        }
    }
}
