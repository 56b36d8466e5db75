package com.jalvivik.ui.advisory;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * An encyclopedia article; its starters pass only the article id ("encyclopedia_detail_id"),
 * no page.
 */
public class EncyclopediaDetailWebActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "百科详情";
    }
}
