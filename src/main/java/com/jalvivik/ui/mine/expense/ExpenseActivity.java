package com.jalvivik.ui.mine.expense;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * My consume card: the page of the "link" extra under "title_name".
 */
public class ExpenseActivity extends WebPageActivity {
}
