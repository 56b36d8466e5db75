/*
 * Shows the loading layout in a dialog with its own style; because touches outside are not allowed
 * to cancel it, only code or the back key closes it.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalvivik.R;

/**
 * A spinner on a transparent dialog, shown while a request runs.
 */
public class LoadingDialogTransparent extends Dialog {

    public LoadingDialogTransparent(Context context) {
        super(context, R.style.LoadingDialogTransparent);
        setContentView(R.layout.dialog_loading_transparent);
        setCanceledOnTouchOutside(false);
    }
}
