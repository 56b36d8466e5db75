/*
 * Health declaration screen for a policy application: it reads the JSON passed under
 * "detail_write_policy", shows a notice text chosen by product number, and asks for a yes or no
 * answer before continuing. Answering yes opens a dialog that blocks progress; answering no
 * forwards the same JSON unchanged to WritePolicyActivity.
 */
package com.brisario.ui.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.model.IntentDataDetailWritePolicy;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.view.dialog.DialogSingleBtn;

public class ExtraNotifyActivity extends BaseActivity {
    @BindView(R.id.tv_btn_yes)
    TextView tvYes;
    @BindView(R.id.tv_btn_no)
    TextView tvNo;
    @BindView(R.id.tv_extra_notify_content)
    TextView tvExtraNotifyContent;

    /**
     * Read from the parsed intent JSON in initView and used by initData to choose the notice text.
     */
    private String mProductNumber;
    private Context context;
    /**
     * Kept as the raw string so it can be forwarded without re-serializing.
     */
    private String jsonIntentData;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_extra_notify;
    }

    @Override
    public void initView() {
        context = this;
        setTitle("被保险人健康告知");
        jsonIntentData = getIntent().getStringExtra("detail_write_policy");
        IntentDataDetailWritePolicy datas = GsonUtils.parseJSON(jsonIntentData, IntentDataDetailWritePolicy.class);
        mProductNumber = datas.getProductNumber();
    }

    @Override
    public void initData() {
        // Product numbers not listed here leave the notice text as the layout sets it.
        switch (mProductNumber) {
            case "102006":
                //时代少儿
                tvExtraNotifyContent.setText(context.getResources().getString(R.string.health_notify_content_shidai_102006));
                break;
            case "110013":
                //安联单次
                tvExtraNotifyContent.setText(context.getResources().getString(R.string.health_notify_content_anlian_110013));
                break;
            // These two product numbers share one notice text.
            case "111009":
            case "111006":
                tvExtraNotifyContent.setText(context.getResources().getString(R.string.health_notify_content_yian_111009));
                break;
            case "101011":
                tvExtraNotifyContent.setText(context.getResources().getString(R.string.health_notify_content_pinan_101011));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_btn_yes, R.id.tv_btn_no, R.id.tv_btn_next})
    public void onViewClicked(View view) {
        // Yes and no behave as a radio pair through their selected state: selecting one clears the
        // other.
        switch (view.getId()) {
            case R.id.tv_btn_yes:
                tvYes.setSelected(true);
                tvNo.setSelected(false);
                break;
            case R.id.tv_btn_no:
                tvYes.setSelected(false);
                tvNo.setSelected(true);
                break;
            case R.id.tv_btn_next:
                // If neither answer is chosen, a toast is shown and the user stays on this screen.
                if (!(tvYes.isSelected() || tvNo.isSelected())) {
                    ToastUtils.showShort("您尚未选择是否存在上述状况~");
                    return;
                }
                if (tvYes.isSelected()) {
                    //是
                    final DialogSingleBtn oneBtnDialog = new DialogSingleBtn(this);
                    oneBtnDialog.setContent("您的健康告知存在问题，暂无法进行投保，您可以重新选择~");
                    oneBtnDialog.setNextText("确定");
                    oneBtnDialog.show();
                    oneBtnDialog.setOnDialogSingleClickNextListener(new DialogSingleBtn.OnDialogSingleClickNextListener() {
                        @Override
                        public void OnClickNext(View v) {
                            oneBtnDialog.dismiss();
                        }
                    });
                } else {
                    //否
                    Intent intent = new Intent();
                    intent.setClass(context, WritePolicyActivity.class);
                    intent.putExtra("detail_write_policy", jsonIntentData);
                    context.startActivity(intent);
                }
                break;
        }
    }
}
