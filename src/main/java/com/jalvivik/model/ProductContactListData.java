/*
 * Models a reply whose data is the list itself rather than an object wrapping it, so getData
 * returns the entries directly, or null when absent. Each entry keeps its values as strings.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * 常用联系人列表（App/contact）
 */
public class ProductContactListData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String paper_type;
        private String certificate;
        private String birth;
        private String sex;
        private String tel;
        private String email;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * setName is the only setter, so name alone can be changed on a parsed entry; the other
         * fields stay as parsed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public String getCertificate() {
            return certificate;
        }

        public String getBirth() {
            return birth;
        }

        public String getSex() {
            return sex;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }
    }
}
