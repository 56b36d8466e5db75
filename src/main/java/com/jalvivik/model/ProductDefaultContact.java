/*
 * Maps one reply that holds two people, keyed "1" and "2" in JSON, onto typed insured and holder
 * objects through Gson's SerializedName. The two shapes differ: the insured has relation_type and
 * no email, while the holder has email and no relation_type. Nothing here assigns a field, so a
 * missing key gives a null bean and a missing value gives a null string.
 */
package com.jalvivik.model;

import com.google.gson.annotations.SerializedName;

/**
 * 默认投保人（"2"）、被保险人（"1"）（App/defult_contact）
 */
public class ProductDefaultContact {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson reads the JSON key "1" into this field; renaming the field is harmless, but
         * changing the annotation breaks the mapping.
         */
        @SerializedName("1")
        private InsuredBean insured;
        @SerializedName("2")
        private HolderBean holder;

        public InsuredBean getInsured() {
            return insured;
        }

        public HolderBean getHolder() {
            return holder;
        }

        /**
         * 被保险人
         */
        public static class InsuredBean {
            private String name;
            private String birth;
            private String sex;
            private String paper_type;
            private String certificate;
            private String tel;
            /**
             * Exists only on the insured side; HolderBean has no matching field.
             */
            private String relation_type;

            public String getName() {
                return name;
            }

            public String getBirth() {
                return birth;
            }

            public String getSex() {
                return sex;
            }

            public String getPaper_type() {
                return paper_type;
            }

            public String getCertificate() {
                return certificate;
            }

            public String getTel() {
                return tel;
            }

            public String getRelation_type() {
                return relation_type;
            }
        }

        /**
         * 投保人
         */
        public static class HolderBean {
            private String name;
            private String tel;
            private String birth;
            private String sex;
            private String certificate;
            /**
             * email exists only on the holder side, so code that copies a holder into an insured
             * form drops it.
             */
            private String email;
            private String paper_type;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getBirth() {
                return birth;
            }

            public String getSex() {
                return sex;
            }

            public String getCertificate() {
                return certificate;
            }

            public String getEmail() {
                return email;
            }

            public String getPaper_type() {
                return paper_type;
            }
        }
    }
}
