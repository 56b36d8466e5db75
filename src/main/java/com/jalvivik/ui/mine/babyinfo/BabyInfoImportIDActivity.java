/*
 * Lets the user enter a baby's ID card number, checks it with IdCardValidator, and returns it to
 * the caller as a result before closing. Nothing is loaded or sent.
 */
package com.jalvivik.ui.mine.babyinfo;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.IdCardValidator;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;

/**
 * 说  明：类描述的是: 填写宝宝身份证号界面
 */

public class BabyInfoImportIDActivity extends BaseActivity {

    @BindView(R.id.item_mine_setting_edt_id)
    EditText edtId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_baby_info_import_id;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this, false);
        setTitle("身份证号");
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.baby_info_import_id_next)
    public void onViewClicked() {
        // Trimmed before the check, so leading and trailing spaces don't count. An invalid entry
        // shows a toast and keeps the screen open.
        String id = edtId.getText().toString().trim();
        if (!IdCardValidator.isValidate18Idcard(id)) {
            ToastUtils.showShort("身份证号格式不正确");
            return;
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("id", id);
        // NewBabyInfoActivity 以 111 和 "id" 接收
        setResult(111, mIntent);
        finish();
    }
}
