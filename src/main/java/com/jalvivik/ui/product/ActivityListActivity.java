/*
 * Overrides only the title, so the page it loads comes from WebPageActivity's own getLink.
 */
package com.jalvivik.ui.product;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * The campaign list; its starter names no page.
 */
public class ActivityListActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "活动";
    }
}
