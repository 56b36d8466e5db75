/*
 * Opens the shared plain page with a fixed title; getTitleName is its only setting.
 */
package com.jalvivik.ui.mine.personalInfo;

import com.jalvivik.ui.base.PlainPageActivity;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends PlainPageActivity {

    @Override
    protected String getTitleName() {
        return "个人信息";
    }
}
