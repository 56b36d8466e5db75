/*
 * Holds the layout of the new-version prompt and exposes its title text and the click handlers of
 * its two buttons. Neither button dismisses the dialog by itself: until a listener is set a tap
 * does nothing, so each listener must close the dialog if it should go away.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.R;

/**
 * 发现新版本的提示框：标题、取消、确定
 */
public class DownloadDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvOk;
    private final TextView tvCancel;

    public DownloadDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.tabs_dialog_download);
        tvTitle = (TextView) findViewById(R.id.tabs_dialog_download_title);
        tvOk = (TextView) findViewById(R.id.tabs_dialog_download_ok);
        tvCancel = (TextView) findViewById(R.id.tabs_dialog_download_cancel);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setOnOkListener(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
