package com.jalvivik.ui.shopping;

import com.jalvivik.R;
import com.jalvivik.ui.base.BaseActivity;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle("购物车");
    }

    @Override
    protected void initData() {
    }
}
