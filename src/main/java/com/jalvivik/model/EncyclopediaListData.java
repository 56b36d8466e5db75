/*
 * Splits one reply into a category list and an article block whose entries sit one level deeper,
 * at data.article.list. Categories are keyed by id, while articles are keyed by ba_id, so code
 * that opens an article must read getBa_id. Every field stays null unless the parsed reply sets
 * it.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * 百科分类与文章 (BaikeArticle/index)
 */
public class EncyclopediaListData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryBean> category;
        private ArticleBean article;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public static class CategoryBean {
            private String id;
            private String name;
            private String picture;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }
        }

        /**
         * An object rather than a list, so an absent article block gives null here before its list
         * can even be checked.
         */
        public static class ArticleBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String ba_id;
                private String title;
                private String description;
                private String img;

                public String getBa_id() {
                    return ba_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
