/*
 * Wraps a list of entries under data.list, each with id, teacher_name and title. The fields are
 * never assigned here, so callers must expect a null data, list or field when the reply lacks it.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * 老师解答列表 (Wenda/showIndex, searchType 2)
 */
public class AdvisoryTeacherListData {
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
            private String teacher_name;
            private String title;

            public String getId() {
                return id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
