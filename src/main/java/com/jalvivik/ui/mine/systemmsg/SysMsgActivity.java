/*
 * Opens the shared plain page with a fixed title; getTitleName is its only setting.
 */
package com.jalvivik.ui.mine.systemmsg;

import com.jalvivik.ui.base.PlainPageActivity;

/**
 * 消息中心
 */
public class SysMsgActivity extends PlainPageActivity {

    @Override
    protected String getTitleName() {
        return "消息中心";
    }
}
