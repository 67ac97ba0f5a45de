/*
 * Builds and shows AlertDialogs and returns each shown dialog. Message texts come from resources
 * and are coloured over their whole length by colored. Button presses go through listener, which
 * tags each press with a DialogButtonPosition and forwards any extras. The compliance dialog uses
 * a plain OnDialogListener with confirm and cancel instead.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Tells which button was pressed; the value is fixed by the helper that builds the dialog, not
     * read from the click.
     */
    public enum DialogButtonPosition {
        BUTTON_LEFT, BUTTON_CENTER, BUTTON_RIGHT
    }

    public interface OnDialogButtonClickListener {
        /**
         * obj is the extras array given to the builder method, or an empty array when none were
         * given.
         */
        void onDialogButtonClick(DialogButtonPosition position, Object... obj);
    }

    public interface OnDialogListener {
        void confirm();

        void cancel();
    }

    /**
     * 标题、彩色提示、左右两个按钮；点击按钮后关闭对话框，再把按钮位置和extras交给对应的监听
     */
    public static Dialog showCustomDialog(Context context, int titleRes, int msgRes, int msgColorRes,
                                          int leftTextRes, OnDialogButtonClickListener leftListener,
                                          int rightTextRes, OnDialogButtonClickListener rightListener, Object... extras) {
        // The negative button is reported as BUTTON_LEFT and the positive one as BUTTON_RIGHT, and
        // both receive the same extras array; a null listener makes its button only close the
        // dialog.
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(colored(context, msgRes, msgColorRes))
                .setNegativeButton(leftTextRes, listener(DialogButtonPosition.BUTTON_LEFT, leftListener, extras))
                .setPositiveButton(rightTextRes, listener(DialogButtonPosition.BUTTON_RIGHT, rightListener, extras))
                .show();
    }

    /**
     * 标题、彩色提示和一个按钮
     */
    public static Dialog showSingleButtonDialog(Context context, int titleRes, int msgRes, int msgColorRes,
                                                int btnTextRes, OnDialogButtonClickListener listener) {
        // The neutral button is the only one; it is reported as BUTTON_CENTER with an empty extras
        // array.
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(colored(context, msgRes, msgColorRes))
                .setNeutralButton(btnTextRes, listener(DialogButtonPosition.BUTTON_CENTER, listener))
                .show();
    }

    /**
     * 彩色提示和一个按钮
     */
    public static Dialog showSimpleDialog(Context context, int msgRes, int msgColorRes, int btnTextRes,
                                          OnDialogButtonClickListener listener) {
        // Same as showSingleButtonDialog, without a title.
        return new AlertDialog.Builder(context)
                .setMessage(colored(context, msgRes, msgColorRes))
                .setNeutralButton(btnTextRes, listener(DialogButtonPosition.BUTTON_CENTER, listener))
                .show();
    }

    /**
     * 首次打开的免责声明，只能点确定或取消关闭
     */
    public static Dialog showLoginComplianceTipsDialog(Activity activity, String title, String msg,
                                                       final OnDialogListener listener) {
        // setCancelable(false) stops the back key and outside touches from closing it, so the two
        // buttons are the way out; listener is called with no null check and must not be null.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .show();
    }

    private static CharSequence colored(Context context, int msgRes, int colorRes) {
        // Resolves the string and colour resources, then spans the colour from 0 to the message
        // length so it covers the whole text.
        SpannableString msg = new SpannableString(context.getString(msgRes));
        msg.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msg;
    }

    private static DialogInterface.OnClickListener listener(final DialogButtonPosition position,
                                                            final OnDialogButtonClickListener listener,
                                                            final Object... extras) {
        // Position and extras are fixed when the dialog is built; the which argument of the click
        // is not used.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDialogButtonClick(position, extras);
                }
            }
        };
    }
}
