/*
 * Overrides only the title, so the page it loads comes from WebPageActivity's own getLink.
 */
package com.jalvivik.ui.privicard;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * The privilege card; its starters name no page.
 */
public class MinPriviActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "特权卡";
    }
}
