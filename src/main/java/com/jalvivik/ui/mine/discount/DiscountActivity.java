package com.jalvivik.ui.mine.discount;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * My coupons: the page of the "link" extra under "title_name".
 */
public class DiscountActivity extends WebPageActivity {
}
