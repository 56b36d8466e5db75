package com.jalvivik.ui.shopping;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * A mall banner: the page of the "banner_link" extra.
 */
public class BannerActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "详情";
    }

    @Override
    protected String getLink() {
        return getIntent().getStringExtra("banner_link");
    }
}
