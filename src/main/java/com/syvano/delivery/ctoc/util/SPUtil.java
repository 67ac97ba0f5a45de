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

    public static void put(String key, Object value)
    {
        try {
            SharedPreferences localSharedPreferences = getSharedPreference();
            if (localSharedPreferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return;
            }
            SharedPreferences.Editor local = localSharedPreferences.edit();
            if ((value instanceof String))
                local.putString(key, (String)value);
            else if ((value instanceof Integer))
                local.putInt(key, ((Integer)value).intValue());
            else if ((value instanceof Boolean))
                local.putBoolean(key, ((Boolean)value).booleanValue());

            local.apply();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static String getString(String key) {
        try {
            SharedPreferences localSharedPreferences = getSharedPreference();
            if (localSharedPreferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return null;
            }
            return localSharedPreferences.getString(key, null);
        } catch (Exception localException) {
            localException.printStackTrace();
        }return null;
    }

    public static int getInt(String key)
    {
        try {
            SharedPreferences localSharedPreferences = getSharedPreference();
            if (localSharedPreferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return -1;
            }
            return localSharedPreferences.getInt(key, 0);
        } catch (Exception localException) {
            localException.printStackTrace();
        }return -1;
    }

    public static int getInt(String key, int defValue)
    {
        try {
            SharedPreferences localSharedPreferences = getSharedPreference();
            if (localSharedPreferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return defValue;
            }
            return localSharedPreferences.getInt(key, defValue);
        } catch (Exception localException) {
            localException.printStackTrace();
        }return defValue;
    }

    public static boolean getBoolean(String key)
    {
        try {
            SharedPreferences localSharedPreferences = getSharedPreference();
            if (localSharedPreferences == null) {
                LogUtil.e( "Shared Preference is Null.");
                return false;
            }
            return localSharedPreferences.getBoolean(key, false);
        } catch (Exception localException) {
            localException.printStackTrace();
        }return false;
    }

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

    public static String replaceIfEmpty(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            return value;
        }
    }
}
