package com.jalvivik.ui.shopping;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

/**
 * 商城子类（extra "titleName" 为标题）
 */
public class RankingListActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("titleName"));
    }

    @Override
    protected void initData() {
    }
}
