/*
 * Wraps a title-less Dialog holding a system DatePicker and a 24-hour TimePicker. The constructor
 * bounds the date range and wires the cancel and confirm buttons. show sets the pickers from a
 * string and opens the dialog, and confirm formats the picked values and passes them to
 * OnCompleteListener. Neither button closes the dialog, so listeners call doDismiss.
 * showSpecificTime switches both whether the time picker is visible and which format show and
 * confirm use.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.syvano.wxkd.courier.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框。
 * 确定时把所选日期以 yyyy-MM-dd（showSpecificTime(true) 时为 yyyy-MM-dd HH:mm）交给 OnCompleteListener，
 * 对话框由调用方通过 doDismiss() 关闭。
 */
public class CustomDatePicker {

    private static final String FORMAT_DAY = "yyyy-MM-dd";
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";

    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private boolean mShowSpecificTime = false;

    /**
     * @param startDate 可选的最早时间，格式 yyyy-MM-dd HH:mm
     * @param endDate   可选的最晚时间，格式 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, String startDate, String endDate,
                            final OnCancelListener cancelListener, final OnCompleteListener completeListener) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.widgets_date_picker);
        mDatePicker = (DatePicker) mDialog.findViewById(R.id.wg_date_picker);
        mTimePicker = (TimePicker) mDialog.findViewById(R.id.wg_time_picker);
        mTimePicker.setIs24HourView(true);

        // Both bounds must match yyyy-MM-dd HH:mm; if the start fails to parse, neither bound is
        // set, and if only the end fails, just the minimum applies.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
        try {
            mDatePicker.setMinDate(format.parse(startDate).getTime());
            mDatePicker.setMaxDate(format.parse(endDate).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mDialog.findViewById(R.id.wg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onHandle();
                }
            }
        });
        mDialog.findViewById(R.id.wg_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    completeListener.onHandle(getSelectedTime());
                }
            }
        });
    }

    private String getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // The time picker's values are used even while it is hidden and drop out only because the
        // day format omits them; seconds keep the current clock's value but are never shown.
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        return new SimpleDateFormat(mShowSpecificTime ? FORMAT_TIME : FORMAT_DAY, Locale.CHINA)
                .format(calendar.getTime());
    }

    /**
     * 显示对话框，选中 time（yyyy-MM-dd 开头）所表示的日期
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parse format follows the current mode, so showSpecificTime must be called before
            // show. In day mode, a string with a trailing time still parses, because parsing stops
            // after the date pattern; in time mode, a bare date fails.
            calendar.setTime(new SimpleDateFormat(mShowSpecificTime ? FORMAT_TIME : FORMAT_DAY, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            // On a parse failure the calendar stays at the current moment, so the pickers open on
            // now.
            e.printStackTrace();
        }
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        mDialog.show();
    }

    public void doDismiss() {
        mDialog.dismiss();
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
        // GONE takes the time picker out of the layout, so the dialog shrinks to the date picker
        // alone.
        mTimePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动：系统DatePicker的滚轮自行决定循环，这里无需设置
     */
    public void setIsLoop(boolean isLoop) {
    }

    /**
     * Called from the cancel button; the dialog stays open unless the listener dismisses it.
     */
    public interface OnCancelListener {
        void onHandle();
    }

    /**
     * Receives the selection formatted in the current mode, while the dialog is still showing.
     */
    public interface OnCompleteListener {
        void onHandle(String time);
    }
}
