/*
 * Same layout as the teacher list, but each entry carries id, title and content. Nothing here
 * assigns the fields, so data, list and every value stay null unless the parsed reply fills them.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * 用户提问列表 (Wenda/showIndex, searchType 1)
 */
public class AdvisoryUserListData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String content;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
