package com.jalvivik.ui.mine.policy;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * An order detail: the page of the "link" extra under "title_name".
 */
public class MinePolicyDetailActivity extends WebPageActivity {
}
