/*
 * Shows one encyclopedia article in the shared web screen, with a fixed title and a link built
 * from the article id extra.
 */
package com.jalvivik.ui.advisory;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * An encyclopedia article; its starters pass only the article id ("encyclopedia_detail_id").
 * The page is consult/baikeDetail/{id} on the app's web host, beside the consultTeacher and
 * myZxDetail pages.
 */
public class EncyclopediaDetailWebActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "百科详情";
    }

    @Override
    protected String getLink() {
        // With no extra, the id part reads "null", so the link is still non-empty and a page is
        // loaded rather than the empty state.
        return "https://m.app.example/consult/baikeDetail/" + getIntent().getStringExtra("encyclopedia_detail_id");
    }
}
