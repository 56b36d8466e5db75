/*
 * Shows the given explanation text with a single button that only closes the dialog; nothing is
 * reported back to the caller. The text is set once in the constructor and cannot be changed
 * afterwards.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.R;

/**
 * 保障指数说明
 */
public class HomeExplainDialog extends Dialog {

    public HomeExplainDialog(Context context, String text) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.tabs_dialog_explain);
        ((TextView) findViewById(R.id.tabs_dialog_explain_text)).setText(text);
        findViewById(R.id.tabs_dialog_explain_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
