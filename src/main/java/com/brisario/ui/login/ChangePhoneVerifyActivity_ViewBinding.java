/*
 * Binds ChangePhoneVerifyActivity's annotated fields and its click handler to views in its layout,
 * and releases them again. The constructor resolves each view by id and assigns it to the matching
 * field. For the two buttons, it also installs a debouncing listener that forwards to
 * onViewClicked. Those button views are kept here so unbind can detach the listeners. unbind is
 * meant to run once, after which the activity's view fields are null.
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

public class ChangePhoneVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value marks the bindings as already released.
   */
  private ChangePhoneVerifyActivity target;

  /**
   * Held only so unbind can remove the listener from this button.
   */
  private View viewGetCheckSms;

  private View viewEnter;

  @UiThread
  public ChangePhoneVerifyActivity_ViewBinding(ChangePhoneVerifyActivity target) {
    // For an activity, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneVerifyActivity_ViewBinding(final ChangePhoneVerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // field name is used in that error.
    target.mRegisterTvPhone = Utils.findRequiredViewAsType(source, R.id.activity_enter_register_tv_phone, "field 'mRegisterTvPhone'", TextView.class);
    target.mRegisterEdtSms = Utils.findRequiredViewAsType(source, R.id.activity_enter_register_edt_sms, "field 'mRegisterEdtSms'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_sms_btn_getCheckSms, "field 'mBtnGetCheckSms' and method 'onViewClicked'");
    target.mBtnGetCheckSms = Utils.castView(view, R.id.login_sms_btn_getCheckSms, "field 'mBtnGetCheckSms'", Button.class);
    viewGetCheckSms = view;
    // The debouncing listener ignores rapid repeat taps, so one tap triggers at most one
    // onViewClicked call, and thus one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRegisterTvPhoneSend = Utils.findRequiredViewAsType(source, R.id.activity_enter_register_tv_phone_send, "field 'mRegisterTvPhoneSend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_sms_btn_enter, "field 'loginSmsBtnEnter' and method 'onViewClicked'");
    target.loginSmsBtnEnter = Utils.castView(view, R.id.login_sms_btn_enter, "field 'loginSmsBtnEnter'", Button.class);
    viewEnter = view;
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
    ChangePhoneVerifyActivity target = this.target;
    // A second unbind throws instead of silently running on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterTvPhone = null;
    target.mRegisterEdtSms = null;
    target.mBtnGetCheckSms = null;
    target.mRegisterTvPhoneSend = null;
    target.loginSmsBtnEnter = null;

    // Listeners are removed so the buttons no longer reference the activity through their click
    // handlers.
    viewGetCheckSms.setOnClickListener(null);
    viewGetCheckSms = null;
    viewEnter.setOnClickListener(null);
    viewEnter = null;
  }
}
