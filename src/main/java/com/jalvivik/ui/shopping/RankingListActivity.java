/*
 * Opens the shared plain page titled by the titleName extra, so each caller supplies the heading.
 */
package com.jalvivik.ui.shopping;

import com.jalvivik.ui.base.PlainPageActivity;

/**
 * 商城子类（extra "titleName" 为标题）
 */
public class RankingListActivity extends PlainPageActivity {

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("titleName");
    }
}
