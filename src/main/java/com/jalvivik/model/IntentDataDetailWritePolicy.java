/*
 * Carries product, order and price details between screens. It has no setters, so values come only
 * from parsing the JSON; the two int fields read 0 when a key is absent.
 */
package com.jalvivik.model;

/**
 * 产品详情传给健康告知、填写保单界面的订单数据（Intent 的 "detail_write_policy"，JSON）
 */
public class IntentDataDetailWritePolicy {

    private String productNumber;
    private String productName;
    private String orderNumberId;
    private String totalPrice;
    private int buyNumber;
    private int product_is_send;

    public String getProductNumber() {
        return productNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNumberId() {
        return orderNumberId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public int getProduct_is_send() {
        return product_is_send;
    }
}
