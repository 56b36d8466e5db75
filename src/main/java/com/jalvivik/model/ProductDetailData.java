/*
 * Only the nested ShareBean has members: a title, description, link and image URL set once by its
 * constructor, with getters and no setters. The outer classes hold nothing and serve only as
 * namespaces for ShareBean.
 */
package com.jalvivik.model;

/**
 * 产品详情；页面传来的分享内容用 DataBean.ShareBean
 */
public class ProductDetailData {

    public static class DataBean {

        public static class ShareBean {
            private String title;
            private String desc;
            private String link;
            private String imgUrl;

            /**
             * Stores the arguments as given; a null argument stays null.
             */
            public ShareBean(String title, String desc, String link, String imgUrl) {
                this.title = title;
                this.desc = desc;
                this.link = link;
                this.imgUrl = imgUrl;
            }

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
}
