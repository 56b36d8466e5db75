package com.jalvivik.ui.search;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

/**
 * 商品搜索
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle("搜索");
    }

    @Override
    protected void initData() {
    }
}
