/*
 * Holds one baby's details under data. Every field, including age and birth_day, is a String with
 * no setter, so values are used exactly as the reply sends them, and a missing key reads as null.
 */
package com.jalvivik.model;

/**
 * Baby/baby_detail 的返回数据
 */
public class MineBabyInfoDetailData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String age;
        private String baby_avatar;
        private String baby_name;
        /**
         * baby_sex and relation hold whatever codes or labels the reply gives; no mapping happens
         * here.
         */
        private String baby_sex;
        private String birth_day;
        private String constellation;
        /**
         * identity_num stays text, so its exact characters, including leading zeros, survive.
         */
        private String identity_num;
        private String lunar;
        private String relation;

        public String getAge() {
            return age;
        }

        public String getBaby_avatar() {
            return baby_avatar;
        }

        public String getBaby_name() {
            return baby_name;
        }

        public String getBaby_sex() {
            return baby_sex;
        }

        public String getBirth_day() {
            return birth_day;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getIdentity_num() {
            return identity_num;
        }

        public String getLunar() {
            return lunar;
        }

        public String getRelation() {
            return relation;
        }
    }
}
