/*
 * Shows a one-button message dialog, built either bare or with title, content and button text
 * filled in at once. The four-argument constructor first runs the one-argument one, which inflates
 * the layout, finds the three text views and wires the button. It then passes its strings through
 * the same setters a caller would use. What a tap on the button does depends on whether a listener
 * has been set at the time of the tap.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.R;

/**
 * Dialog with an optional title, a text and one button.
 */
public class DialogSingleBtn extends Dialog {

    public interface OnDialogSingleClickNextListener {
        void OnClickNext(View v);
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvNext;
    private OnDialogSingleClickNextListener listener;

    public DialogSingleBtn(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_single_btn);
        tvTitle = (TextView) findViewById(R.id.dialog_single_title);
        tvContent = (TextView) findViewById(R.id.dialog_single_content);
        tvNext = (TextView) findViewById(R.id.dialog_single_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button just closes the dialog. A set listener replaces that
                // behavior entirely, so the dialog stays open unless the listener dismisses it.
                if (listener == null) {
                    dismiss();
                } else {
                    listener.OnClickNext(v);
                }
            }
        });
        // Starts with the title row hidden, so a dialog made with the one-argument constructor
        // shows no empty title until setTitle is given text.
        setTitle((String) null);
    }

    public DialogSingleBtn(Context context, String title, String content, String nextText) {
        this(context);
        setTitle(title);
        setContent(content);
        setNextText(nextText);
    }

    /** A null or empty title hides the title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setNextText(String text) {
        tvNext.setText(text);
    }

    /**
     * Passing null restores the default of closing the dialog on a tap.
     */
    public void setOnDialogSingleClickNextListener(OnDialogSingleClickNextListener listener) {
        this.listener = listener;
    }
}
