/*
 * Carries one flat set of order values under data, shown before payment. Every field is a String,
 * including the amounts policy_money and privilege, so a caller doing arithmetic must parse them
 * and handle null or non-numeric text.
 */
package com.jalvivik.model;

/**
 * 确认支付界面数据（Shop/checkOrder）
 */
public class ConfirmOrderData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        private String productNum;
        private String assureName;
        /**
         * s_time and e_time are plain strings; no date parsing happens here.
         */
        private String s_time;
        private String e_time;
        private String comImage;
        private String policy_money;
        private String privilege;
        private String enstr;

        public String getProductName() {
            return productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getAssureName() {
            return assureName;
        }

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }

        public String getComImage() {
            return comImage;
        }

        public String getPolicy_money() {
            return policy_money;
        }

        public String getPrivilege() {
            return privilege;
        }

        public String getEnstr() {
            return enstr;
        }
    }
}
