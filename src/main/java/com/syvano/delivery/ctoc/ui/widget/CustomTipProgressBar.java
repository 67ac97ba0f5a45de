/*
 * A loading dialog inflated from view_loading_progress_bar_2 whose label text can be set when it
 * is built or later through setTipMessage. The two-argument constructor delegates to the
 * one-argument one first, so the label is bound before the message is written into it.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

/**
 * 自定义系统风格加载进度条
 */
public class CustomTipProgressBar extends Dialog {

    private TextView tvTip;

    public CustomTipProgressBar(Context context, String tipMessage) {
        this(context);
        setTipMessage(tipMessage);
    }

    public CustomTipProgressBar(Context context) {
        super(context);
        // The theme is set on the context before setContentView, so the layout inflates with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.view_loading_progress_bar_2);
        // Must run after setContentView, or tv_loading_label is not found and setTipMessage fails.
        bindView();
    }

    private void bindView() {
        tvTip = (TextView) findViewById(R.id.tv_loading_label);
    }

    public void setTipMessage(String msg) {
        // Can be called while the dialog is showing; the label text changes in place.
        tvTip.setText(msg);
    }
}
