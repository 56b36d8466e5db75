package com.jalvivik.ui.product;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * The insurance product list; its starters name no page.
 */
public class ProductListActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "保险产品";
    }
}
