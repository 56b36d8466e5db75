/*
 * Two-button dialog whose layout is set in the constructor, so the setters work before show(). The
 * title and content lines hide when empty; clicks on either button go to one listener, or close
 * the dialog when no listener is set.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.R;

/**
 * Dialog with an optional title, a text and two buttons.
 */
public class DialogDoubleBtn extends Dialog implements View.OnClickListener {

    public interface OnDialogDoubleClickNextListener {
        void OnClickBtnRight(View v);

        void OnClickBtnLeft(View v);
    }

    /**
     * Looked up once in the constructor and present from then on.
     */
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;
    private OnDialogDoubleClickNextListener listener;

    public DialogDoubleBtn(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_double_btn);
        tvTitle = (TextView) findViewById(R.id.dialog_double_title);
        tvContent = (TextView) findViewById(R.id.dialog_double_content);
        tvLeft = (TextView) findViewById(R.id.dialog_double_left);
        tvRight = (TextView) findViewById(R.id.dialog_double_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Starts with the title hidden; the cast picks this class's setTitle(String) over Dialog's
        // setTitle(CharSequence).
        setTitle((String) null);
    }

    public DialogDoubleBtn(Context context, String title, String content, String leftText, String rightText) {
        this(context);
        // Each setter also sets visibility, so a null or empty title or content hides its line.
        setTitle(title);
        setContent(content);
        setLeftText(leftText);
        setRightText(rightText);
    }

    /** A null or empty title hides the title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setOnDialogDoubleClickNextListener(OnDialogDoubleClickNextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog stays open after a click, so closing it is up to the
        // listener; without one, either button only dismisses it.
        if (listener == null) {
            dismiss();
        } else if (v == tvLeft) {
            listener.OnClickBtnLeft(v);
        } else {
            listener.OnClickBtnRight(v);
        }
    }
}
