/*
 * Shows a full-screen popup with a transparent background for choosing one of seven relation
 * options. The constructor inflates the layout, configures the window and routes nine views to
 * this class's onClick. The backdrop and cancel views only dismiss the popup. Each relation row
 * passes its number, "1" to "7", to the OnCheckedClickListener given to setOnCheckedClickListener
 * and then dismisses the popup. A loading dialog is created on first use and is shown or dismissed
 * only while the host activity is not finishing.
 */
package com.jalvivik.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalvivik.R;
import com.jalvivik.view.dialog.LoadingDialogTransparent;

/**
 * 选择添加好友的关系
 */

public class PopupCheckedRelation extends PopupWindow implements View.OnClickListener {

    private View view;
    private Activity context;
    /**
     * Created on first use in showLoadingDialog and reused afterwards, so repeated calls share one
     * dialog.
     */
    private LoadingDialogTransparent loadingDialog = null;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogTransparent(context);
        }

        // Checks both the dialog state and the activity, so a finishing activity never gets a new
        // dialog.
        if (!loadingDialog.isShowing() && !context.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // The null check covers the case where showLoadingDialog was never called.
        if (loadingDialog != null && loadingDialog.isShowing() && !context.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public PopupCheckedRelation(Activity context) {
        this.context = context;

        // 装载popupWindow布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout size is not applied; the window size set
        // below takes its place.
        view = inflater.inflate(R.layout.popup_checked_relation, null);
        ButterKnife.bind(context);
        // 设置该Popup呈现的视图
        this.setContentView(view);

        // 设置该Popup宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置该Popup高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置该Popup的动画及是否可获取焦点
        this.setAnimationStyle(R.style.PopupAnimationConfirm);
        // Focusable lets the popup receive the Back key; outside-touchable, together with the
        // background set below, lets outside touches dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A fully transparent background. A background lets outside touches and Back
        // close the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击监听
        view.findViewById(R.id.rl_detail_plan_two_transparent).setOnClickListener(this);
        view.findViewById(R.id.tv_cacel).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_1).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_2).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_3).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_4).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_5).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_6).setOnClickListener(this);
        view.findViewById(R.id.rl_relation_7).setOnClickListener(this);
    }


    /**
     * Null until setOnCheckedClickListener is called; it must be set before any relation row is
     * tapped, because onClick calls it without a check.
     */
    PopupCheckedRelation.OnCheckedClickListener onCheckedClickListener;

    public void setOnCheckedClickListener(PopupCheckedRelation.OnCheckedClickListener onCheckedClickListener) {
        this.onCheckedClickListener = onCheckedClickListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the switch, so clicks on ids with no
        // case are reported too.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_detail_plan_two_transparent:
                dismiss();
                break;

            case R.id.tv_cacel:
                dismiss();
                break;

            // For example, tapping rl_relation_3 calls onCheckClick("3") and then dismiss(). The
            // callback runs first, so the listener still sees the popup showing.
            case R.id.rl_relation_1:
                onCheckedClickListener.onCheckClick("1");
                dismiss();
                break;

            case R.id.rl_relation_2:
                onCheckedClickListener.onCheckClick("2");
                dismiss();
                break;

            case R.id.rl_relation_3:
                onCheckedClickListener.onCheckClick("3");
                dismiss();
                break;

            case R.id.rl_relation_4:
                onCheckedClickListener.onCheckClick("4");
                dismiss();
                break;

            case R.id.rl_relation_5:
                onCheckedClickListener.onCheckClick("5");
                dismiss();
                break;

            case R.id.rl_relation_6:
                onCheckedClickListener.onCheckClick("6");
                dismiss();
                break;

            case R.id.rl_relation_7:
                onCheckedClickListener.onCheckClick("7");
                dismiss();
                break;
        }
    }

    /**
     * Receives only the codes "1" to "7" from this class; the backdrop and cancel taps never call
     * it, so a plain dismissal gives the listener no callback.
     */
    public interface OnCheckedClickListener {
        void onCheckClick(String type);
    }
}
