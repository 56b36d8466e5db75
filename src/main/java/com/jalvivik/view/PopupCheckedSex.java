/*
 * Full-screen popup for picking a sex: tapping the boy or girl row sends "男" or "女" to the
 * listener and closes it, while tapping the transparent area or cancel only closes it. The
 * listener has to be set before a sex row is tapped.
 */
package com.jalvivik.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvivik.R;

/**
 * 选择宝宝性别
 */

public class PopupCheckedSex extends PopupWindow implements View.OnClickListener {

    public PopupCheckedSex(Activity context) {
        // 装载popupWindow布局
        View view = LayoutInflater.from(context).inflate(R.layout.popup_checked_sex, null);
        this.setContentView(view);
        // MATCH_PARENT in both directions lets the popup's own layout, including its transparent
        // area, fill the screen.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.PopupAnimationConfirm);
        // Focusable lets the popup take the back key as well as touches.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable, even a transparent one, lets outside touches and back dismiss the
        // popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.rl_detail_plan_two_transparent).setOnClickListener(this);
        view.findViewById(R.id.tv_cacel).setOnClickListener(this);
        view.findViewById(R.id.rl_sex_boy).setOnClickListener(this);
        view.findViewById(R.id.rl_sex_girl).setOnClickListener(this);
    }

    /**
     * Package-private and null until setOnCheckedClickListener; onClick calls it with no null
     * check for the two sex rows.
     */
    OnCheckedClickListener onCheckedClickListener;

    public void setOnCheckedClickListener(OnCheckedClickListener onCheckedClickListener) {
        this.onCheckedClickListener = onCheckedClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 传出的文字直接显示在性别栏, "男" 之外都按女提交
            case R.id.rl_sex_boy:
                onCheckedClickListener.onCheckClick("男");
                break;
            case R.id.rl_sex_girl:
                onCheckedClickListener.onCheckClick("女");
                break;
        }
        // Every click closes the popup, whichever of the four views was tapped.
        dismiss();
    }

    public interface OnCheckedClickListener {
        void onCheckClick(String sex);
    }
}
