/*
 * Shows a popup with a course title, its price and one row per payment method taken from the order
 * data. setData must run before the popup is shown to fill the rows, and it may run again to
 * rebuild them. Tapping a row closes the popup and reports that method's numeric id, together with
 * a one-element list holding its entry, to the listener. The cancel button only closes the popup.
 */
package com.jalvivik.view.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.model.AdvisorySubmitOrderData;
import com.jalvivik.model.TabData;

import java.util.Collections;
import java.util.List;

/**
 * 课程支付方式选择：点选一种支付方式即按它支付
 */
public class PopupAdvisoryPayType extends PopupWindow {

    /**
     * Kept so setData can inflate the method rows.
     */
    private Activity mActivity;
    private TextView tvTitle;
    private TextView tvMoney;
    private LinearLayout llPayList;
    private OnClickPayListener mOnClickPayListener;

    public interface OnClickPayListener {
        /**
         * @param payType               -1 零钱，1 微信，2 支付宝
         * @param index_selector_paycode 选中的支付方式
         */
        void payOnClick(int payType, List<TabData> index_selector_paycode);
    }

    public PopupAdvisoryPayType(Activity activity) {
        super(activity);
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_advisory_pay_type, null);
        tvTitle = (TextView) view.findViewById(R.id.popup_advisory_pay_title);
        tvMoney = (TextView) view.findViewById(R.id.popup_advisory_pay_money);
        llPayList = (LinearLayout) view.findViewById(R.id.popup_advisory_pay_list);
        view.findViewById(R.id.popup_advisory_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Full width and as tall as its content; focusable so it receives key events such as back.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnClickPayListener(OnClickPayListener onClickPayListener) {
        mOnClickPayListener = onClickPayListener;
    }

    public void setData(AdvisorySubmitOrderData.DataBean data) {
        tvTitle.setText(data.getTitle());
        // The price is prefixed with the yuan sign, so a price of 99 shows as ¥99.
        tvMoney.setText("¥" + data.getPrice());
        // Old rows are removed first, so calling setData again replaces the methods rather than
        // appending to them. With a null pay list, the title and price still show but no methods
        // do.
        llPayList.removeAllViews();
        if (data.getPay_list() == null) {
            return;
        }
        for (final TabData tab : data.getPay_list()) {
            TextView item = (TextView) LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_dialog_choose, llPayList, false);
            item.setText(tab.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup before the callback, so it is gone even when no listener is
                    // set.
                    dismiss();
                    if (mOnClickPayListener != null) {
                        // The tab id string becomes the payType int, so an id of "2" reports 2. A
                        // non-numeric id throws NumberFormatException at tap time. The list passed
                        // always holds only this one tab.
                        mOnClickPayListener.payOnClick(Integer.parseInt(tab.getId()),
                                Collections.singletonList(tab));
                    }
                }
            });
            llPayList.addView(item);
        }
    }
}
