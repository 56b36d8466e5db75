/*
 * Lets the user edit one name and hands it back to the caller. The field is prefilled from the
 * "name" extra, and the complete tap returns the trimmed text under "name" with result code 111,
 * which NewBabyInfoActivity pairs with its RE_CODE request.
 */
package com.brisario.ui.mine.babyinfo;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;

public class BabyInfoImportNameActivity extends BaseActivity {
    @BindView(R.id.item_mine_setting_edt_name)
    EditText edtName;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_baby_info_import_name;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this,false);
        setTitle("修改名字");
        // Callers must send a "name" extra. An empty one leaves the field blank.
        if (!getIntent().getStringExtra("name").equals("")){
            edtName.setText(getIntent().getStringExtra("name"));
            // Puts the cursor after the last character, for example at index 4 for a four-letter
            // name.
            edtName.setSelection(getIntent().getStringExtra("name").length());
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.item_mine_setting_tv_complete)
    public void onViewClicked() {
        String name = VdsAgent.trackEditTextSilent(edtName).toString().trim();
        Intent  mIntent = new Intent();
        mIntent.putExtra( "name", name);
        // 设置结果，并进行传送
        this.setResult(111, mIntent);
        finish();
    }
}
