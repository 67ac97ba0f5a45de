/*
 * Drives a button through a countdown: each tick disables it and shows the whole seconds left, and
 * finishing puts back the text it had when the timer was built and enables it again.
 */
package com.syvano.delivery.ctoc.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时，计时中按钮不可点
 */
public class CountDownTimerUtils extends CountDownTimer {
    private Button mButton;
    private CharSequence mText;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division rounds down, so 59999 ms left shows "59秒后重发".
        mButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setEnabled(true);
    }
}
