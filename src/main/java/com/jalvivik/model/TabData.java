/*
 * One payment option read from JSON: an id, a code and a display name, each a string and null when
 * absent.
 */
package com.jalvivik.model;

/**
 * 支付方式：id 为支付类型（-1 零钱，1 微信，2 支付宝），title 为其代码，name 为显示的名称
 */
public class TabData {

    private String id;
    private String title;
    private String name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
