/*
 * A base screen whose only work is showing a title given by the subclass on a fixed plain layout;
 * it loads no data.
 */
package com.jalvivik.ui.base;

import com.jalvivik.R;

/**
 * A screen that is only started: its title bar and nothing its callers would fill.
 */
public abstract class PlainPageActivity extends BaseActivity {

    protected abstract String getTitleName();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tabs_activity_plain;
    }

    @Override
    protected void initView() {
        setTitle(getTitleName());
    }

    @Override
    protected void initData() {
    }
}
