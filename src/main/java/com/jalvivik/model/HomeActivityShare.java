/*
 * Holds the title, description, link and image URL to share, under data. None are assigned here,
 * so any may be null and should be checked before a share is built.
 */
package com.jalvivik.model;

/**
 * 活动分享内容（newProduct/share_unlock）
 */
public class HomeActivityShare {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String desc;
        private String link;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
