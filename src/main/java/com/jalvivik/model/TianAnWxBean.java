/*
 * Carries the data of a WeChat Pay order result, the fields a client passes on to start payment,
 * read by name from JSON.
 */
package com.jalvivik.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单结果（WeiXinPay/pay）
 */
public class TianAnWxBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        /**
         * The JSON key is a Java keyword, so Gson maps it onto packageX through this annotation.
         * The field may be renamed, but the annotation value must stay as it is.
         */
        @SerializedName("package")
        private String packageX;
        private String nonce_str;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
