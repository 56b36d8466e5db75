/*
 * Builds one row per given baby and marks the row whose bid equals the passed bid as selected. A
 * tap on a row closes the dialog and then hands that row's baby to the listener. The listener is
 * read at tap time, so it may be set after construction.
 */
package com.jalvivik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivik.R;
import com.jalvivik.model.GroupData;

import java.util.List;

/**
 * 首页切换宝宝：列出宝宝，点选一个后交回
 */
public class HomeChangeBabyDialog extends Dialog {
    private OnBabyClickListener onBabyClickListener;

    public HomeChangeBabyDialog(Context context, List<GroupData.DataBean.InsuranceBean> babies, String bid) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.tabs_dialog_change_baby);
        LinearLayout list = (LinearLayout) findViewById(R.id.tabs_dialog_change_baby_list);
        for (final GroupData.DataBean.InsuranceBean baby : babies) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.tabs_item_change_baby, list, false);
            row.setText(baby.getBaby_name());
            // The null check keeps a baby without a bid unselected. A null bid argument selects no
            // row, and several babies sharing the bid would all be marked.
            row.setSelected(baby.getBid() != null && baby.getBid().equals(bid));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the dialog closes even when no listener is
                    // set.
                    dismiss();
                    if (onBabyClickListener != null) {
                        onBabyClickListener.onBabyClick(baby);
                    }
                }
            });
            list.addView(row);
        }
    }

    public void setOnBabyClickListener(OnBabyClickListener listener) {
        onBabyClickListener = listener;
    }

    public interface OnBabyClickListener {
        void onBabyClick(GroupData.DataBean.InsuranceBean baby);
    }
}
