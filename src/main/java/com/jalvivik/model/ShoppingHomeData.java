/*
 * Holds the parsed reply for the mall home page: a data object with the category tree, the banner
 * images and two goods counts. No code here sets a field. The JSON is read into the fields by
 * name, so each field name must match its key exactly. The getters return what was filled, or null
 * where a key was absent.
 */
package com.jalvivik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页 (MallGoods/public_data)
 */
public class ShoppingHomeData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsCateTreeBean> goods_cate_tree;
        private List<BannerImageNewBean> banner_image_new;
        /**
         * Both counts are strings, so a caller that needs a number must parse them and handle
         * null.
         */
        private String mall_goods_num;
        private String cart_goods_num;

        public List<GoodsCateTreeBean> getGoods_cate_tree() {
            return goods_cate_tree;
        }

        public List<BannerImageNewBean> getBanner_image_new() {
            return banner_image_new;
        }

        public String getMall_goods_num() {
            return mall_goods_num;
        }

        public String getCart_goods_num() {
            return cart_goods_num;
        }

        public static class GoodsCateTreeBean {
            private String name;
            private List<TmenuBean> tmenu;

            public String getName() {
                return name;
            }

            public List<TmenuBean> getTmenu() {
                return tmenu;
            }

            public static class TmenuBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Unlike the other beans here, this one is Serializable, so it can be written with Java
         * serialization.
         */
        public static class BannerImageNewBean implements Serializable {
            private String img_url;
            private String link;

            public String getImg_url() {
                return img_url;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
