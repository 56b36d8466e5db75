/*
 * Binds CommitCheckSmsActivity's annotated fields to views in its layout and routes clicks on both
 * buttons to its onViewClicked, which tells them apart by view id. The constructor must run after
 * the layout is inflated. unbind reverses every binding and may run only once.
 */
package com.brisario.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisario.R;

public class CommitCheckSmsActivity_ViewBinding implements Unbinder {
    private CommitCheckSmsActivity target;

    private View commitBtnView;
    private View rSendBtnView;

    @UiThread
    public CommitCheckSmsActivity_ViewBinding(CommitCheckSmsActivity target) {
        // With no explicit root, the window's decor view is searched, so every id must be present
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommitCheckSmsActivity_ViewBinding(final CommitCheckSmsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has a different type. The
        // quoted text names the field in that error message.
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.login_commit_tv_tel, "field 'mTvTel'", TextView.class);
        target.mEdtCheckSms = Utils.findRequiredViewAsType(source, R.id.login_commit_edt_checkSms, "field 'mEdtCheckSms'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_commit_btn_commit, "field 'loginCommitBtnCommit' and method 'onViewClicked'");
        target.loginCommitBtnCommit = Utils.castView(view, R.id.login_commit_btn_commit, "field 'loginCommitBtnCommit'", Button.class);
        // Kept so that unbind can still detach the listener after the target's field has been
        // cleared.
        commitBtnView = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread has finished the current one, so a double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_commit_btn_rSend, "field 'loginCommitBtnRSend' and method 'onViewClicked'");
        target.loginCommitBtnRSend = Utils.castView(view, R.id.login_commit_btn_rSend, "field 'loginCommitBtnRSend'", Button.class);
        rSendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommitCheckSmsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTel = null;
        target.mEdtCheckSms = null;
        target.loginCommitBtnCommit = null;
        target.loginCommitBtnRSend = null;

        // Removing the listeners drops the anonymous classes that still hold a reference to the
        // activity.
        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
        rSendBtnView.setOnClickListener(null);
        rSendBtnView = null;
    }
}
