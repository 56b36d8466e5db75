/*
 * Shows a web page under a fixed title. It takes its address from the base class's getLink and
 * falls back to ORDERS_LINK only when that returns null.
 */
package com.jalvivik.ui.mine.policy;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * My policies and orders: the page of the "link" extra; the order flows start it without one,
 * and then it shows the orders page.
 */
public class MinePolicyActivity extends WebPageActivity {

    private static final String ORDERS_LINK = "https://m.app.example/ucenter/myMall?platform=2";

    @Override
    protected String getTitleName() {
        return "我的保单";
    }

    @Override
    protected String getLink() {
        String link = super.getLink();
        // Only null triggers the fallback; any other value from super.getLink() is used unchanged.
        return link != null ? link : ORDERS_LINK;
    }
}
