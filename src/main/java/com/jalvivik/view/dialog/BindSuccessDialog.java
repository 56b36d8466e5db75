/*
 * Shows a fixed "绑定成功" message in a centred text view with no title; it cannot be closed by back
 * or an outside touch, so the caller dismisses it.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 第三方登录绑定手机成功提示
 */
public class BindSuccessDialog extends Dialog {

    public BindSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, so it precedes building the view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(getContext());
        text.setText("绑定成功");
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels, e.g. 72 px at density 3.0.
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        setCancelable(false);
    }
}
