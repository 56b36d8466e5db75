package com.jalvivik.ui.mine.systemmsg;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

/**
 * 消息中心
 */
public class SysMsgActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle("消息中心");
    }

    @Override
    protected void initData() {
    }
}
