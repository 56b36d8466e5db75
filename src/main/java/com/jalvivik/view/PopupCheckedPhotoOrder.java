/*
 * Shows a full-screen popup with a transparent background that offers two choices: taking a photo
 * or picking a local one. The constructor inflates the layout, sizes and configures the window,
 * and routes four views to this class's onClick. Taps on the backdrop or the cancel view dismiss
 * the popup. The two pick rows call the OnCheckedClickListener given to setOnCheckedClickListener
 * and leave the popup open. A loading dialog is created on first use and is shown or dismissed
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
 * 弹框
 */

public class PopupCheckedPhotoOrder extends PopupWindow implements View.OnClickListener {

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

    public PopupCheckedPhotoOrder(Activity context) {
        this.context = context;

        // 装载popupWindow布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout size is not applied; the window size set
        // below takes its place.
        view = inflater.inflate(R.layout.popup_checked_photo, null);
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

        // Fully transparent. A background is what lets outside touches and Back close
        // the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击监听
        view.findViewById(R.id.rl_detail_plan_two_transparent).setOnClickListener(this);
        view.findViewById(R.id.tv_cacel).setOnClickListener(this);
        view.findViewById(R.id.rl_PickByTake).setOnClickListener(this);
        view.findViewById(R.id.rl_PickBySelect).setOnClickListener(this);
    }


    /**
     * Null until setOnCheckedClickListener is called; it must be set before a pick row is tapped,
     * because onClick calls it without a check.
     */
    OnCheckedClickListener onCheckedClickListener;

    public void setOnCheckedClickListener(OnCheckedClickListener onCheckedClickListener) {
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

            // Unlike the two cases above, the pick rows do not dismiss; closing is left to the
            // listener or the caller.
            case R.id.rl_PickByTake://点击调用摄像头
                onCheckedClickListener.OnPickByTake();
                break;

            case R.id.rl_PickBySelect://点击选择本地照片
                onCheckedClickListener.OnPickBySelect();
                break;
        }
    }

    /**
     * The methods carry no data, so the chosen source is told apart only by which method runs.
     */
    public interface OnCheckedClickListener {
        void OnPickByTake();

        void OnPickBySelect();
    }
}
