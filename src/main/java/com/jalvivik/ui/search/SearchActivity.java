/*
 * Supplies the fixed title 搜索 (search) to the PlainPageActivity page it extends.
 */
package com.jalvivik.ui.search;

import com.jalvivik.ui.base.PlainPageActivity;

/**
 * 商品搜索
 */
public class SearchActivity extends PlainPageActivity {

    @Override
    protected String getTitleName() {
        return "搜索";
    }
}
