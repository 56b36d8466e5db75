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
        @SerializedName("1")
        private _$1Bean _$1;
        @SerializedName("2")
        private _$2Bean _$2;

        public _$1Bean get_$1() {
            return _$1;
        }

        public _$2Bean get_$2() {
            return _$2;
        }

        /**
         * 被保险人
         */
        public static class _$1Bean {
            private String name;
            private String birth;
            private String sex;
            private String paper_type;
            private String certificate;
            private String tel;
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
        public static class _$2Bean {
            private String name;
            private String tel;
            private String birth;
            private String sex;
            private String certificate;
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
