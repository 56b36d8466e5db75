/*
 * Offers a fixed set of payment buttons in a popup, with the stored-card option shown only when
 * the constructor asks for it. The popup itself is the click handler of all four buttons. Every
 * tap closes the popup. A method button then passes its payment-type string to the listener, while
 * cancel reports nothing.
 */
package com.jalvivik.view.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvivik.R;

/**
 * 订单支付方式选择："other" 消费卡支付（非保险商品），"alipay" 支付宝，"wxpay" 微信
 */
public class PopupConfirmPay extends PopupWindow implements View.OnClickListener {

    private OnClickPayListener mOnClickPayListener;

    public interface OnClickPayListener {
        void payOnClick(String payType);
    }

    /**
     * @param showOther 是否提供消费卡支付
     */
    public PopupConfirmPay(Activity activity, boolean showOther) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_confirm_pay, null);
        View other = view.findViewById(R.id.popup_confirm_pay_other);
        // Hidden with GONE rather than left out, so the button still gets the shared handler but
        // cannot be tapped while hidden.
        other.setVisibility(showOther ? View.VISIBLE : View.GONE);
        other.setOnClickListener(this);
        view.findViewById(R.id.popup_confirm_pay_alipay).setOnClickListener(this);
        view.findViewById(R.id.popup_confirm_pay_wx).setOnClickListener(this);
        view.findViewById(R.id.popup_confirm_pay_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnClickPayListener(OnClickPayListener onClickPayListener) {
        mOnClickPayListener = onClickPayListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the type is resolved, so any tap closes the popup, including one from a
        // view id the switch does not know.
        dismiss();
        String payType;
        switch (v.getId()) {
            case R.id.popup_confirm_pay_other:
                payType = "other";
                break;
            case R.id.popup_confirm_pay_alipay:
                payType = "alipay";
                break;
            case R.id.popup_confirm_pay_wx:
                payType = "wxpay";
                break;
            // Cancel ends up here and returns without a callback, so the listener hears only real
            // choices.
            default:
                return;
        }
        if (mOnClickPayListener != null) {
            mOnClickPayListener.payOnClick(payType);
        }
    }
}
