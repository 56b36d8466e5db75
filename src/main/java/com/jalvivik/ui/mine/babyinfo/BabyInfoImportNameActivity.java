/*
 * Lets the user edit a name passed in by the caller in the "name" extra. initView pre-fills the
 * field with it, and tapping the next button returns the trimmed text to the caller under the same
 * key with result code 111, then closes the screen.
 */
package com.jalvivik.ui.mine.babyinfo;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StatusBarUtil;

/**
 * 说  明：类描述的是: 修改宝宝名字界面
 */

public class BabyInfoImportNameActivity extends BaseActivity {


    @BindView(R.id.item_mine_setting_edt_name)
    EditText edtName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_baby_info_import_name;
    }

    @Override
    protected void initView() {
        //此Activity设置为白底黑字
        StatusBarUtil.StatusBarWhiteBg(this, false);
        setTitle("修改名字");
        if (!getIntent().getStringExtra("name").equals("")) {
            edtName.setText(getIntent().getStringExtra("name"));
            // Puts the cursor after the last character so typing continues the pre-filled name.
            edtName.setSelection(getIntent().getStringExtra("name").length());
        }
    }

    @Override
    protected void initData() {


    }


    @OnClick(R.id.baby_info_import_next)
    public void onViewClicked() {
        String name = edtName.getText().toString().trim();
        Intent mIntent = new Intent();
        mIntent.putExtra("name", name);
        // NewBabyInfoActivity accepts the name only when this code is 111 and its own request code
        // is RE_CODE.
        setResult(111, mIntent);
        finish();
    }
}
