/*
 * Shows toasts. toast uses the caller's context, while the other methods use the application
 * context from App and so need no Activity. The centred variants share show, which places the
 * toast in the middle of the screen with no offset.
 */
package com.syvano.delivery.ctoc.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.syvano.delivery.ctoc.App;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToastCenter(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        Toast toast = Toast.makeText(App.getAppContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
