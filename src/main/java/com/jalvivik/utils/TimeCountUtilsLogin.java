/*
 * Button countdown driven by the inherited CountDownTimer: start() begins it, each tick disables
 * the button and shows the seconds left, and the finish restores the finish text and enables the
 * button.
 */
package com.jalvivik.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时：倒计时中不可点击，显示 "已发送(59s)"，结束后显示 "重新发送"
 */
public class TimeCountUtilsLogin extends CountDownTimer {

    private final Button button;
    private final String tickText;
    private final String finishText;

    public TimeCountUtilsLogin(long millisInFuture, long countDownInterval, Button button, String tickText, String finishText) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.tickText = tickText;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates the seconds, e.g. 59800 ms left shows "(59s)".
        button.setText(tickText + "(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        button.setText(finishText);
        button.setEnabled(true);
    }
}
