/*
 * Resend-button countdown: grey text with the seconds left while running, then the normal text
 * colour and clickable again when it ends.
 */
package com.jalvivik.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.jalvivik.R;

/**
 * 重新发送验证码倒计时：只改文字和文字颜色，不改按钮背景
 */
public class TimeCountUtilsNoBg extends CountDownTimer {

    private final Context context;
    private final Button button;

    public TimeCountUtilsNoBg(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // setClickable, not setEnabled, is used, so the button keeps its enabled look and the grey
        // text alone marks it as waiting.
        button.setClickable(false);
        // Seconds are truncated, e.g. 5400 ms left gives "5s后重新发送".
        button.setText(millisUntilFinished / 1000 + "s后重新发送");
        button.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
    }

    @Override
    public void onFinish() {
        button.setText("重新发送");
        button.setTextColor(ContextCompat.getColor(context, R.color.color_text1));
        button.setClickable(true);
    }
}
