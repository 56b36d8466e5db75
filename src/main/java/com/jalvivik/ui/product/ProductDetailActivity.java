/*
 * Loads the page from the product_link extra in the base web view under a fixed title. It exposes
 * a bridge object to the page's scripts under the name "android". When the page calls
 * app_insurance_buy, the string it passes goes unchanged into ExtraNotifyActivity as the
 * detail_write_policy extra.
 */
package com.jalvivik.ui.product;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * An insurance product: the page of the "product_link" extra.
 */
public class ProductDetailActivity extends WebPageActivity {

    @Override
    protected String getTitleName() {
        return "产品详情";
    }

    @Override
    protected String getLink() {
        return getIntent().getStringExtra("product_link");
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() so the base setup of webView is finished before the bridge
        // is attached.
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");
    }

    /**
     * Js调用Android方法
     */
    public class JavaScriptInterface {

        /**
         * 投保：页面传来订单数据（IntentDataDetailWritePolicy 的字段，JSON），进入健康告知
         */
        @JavascriptInterface
        public void app_insurance_buy(String data) {
            Intent intent = new Intent(ProductDetailActivity.this, ExtraNotifyActivity.class);
            intent.putExtra("detail_write_policy", data);
            startActivity(intent);
        }
    }
}
