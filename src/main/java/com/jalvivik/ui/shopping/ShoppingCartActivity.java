/*
 * Opens the shared plain page with a fixed title; getTitleName is its only setting.
 */
package com.jalvivik.ui.shopping;

import com.jalvivik.ui.base.PlainPageActivity;

/**
 * 购物车
 */
public class ShoppingCartActivity extends PlainPageActivity {

    @Override
    protected String getTitleName() {
        return "购物车";
    }
}
