package com.jalvivik.ui.mine.personalInfo;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
    }

    @Override
    protected void initData() {
    }
}
