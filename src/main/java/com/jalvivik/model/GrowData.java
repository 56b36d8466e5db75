/*
 * Holds one user record under data.user: ids, registration details, channel values and several is_
 * flags. All fields are Strings with no setters, so a missing user object or value reads as null,
 * and each flag must be compared as text before it is passed on.
 */
package com.jalvivik.model;

/**
 * 用户成长数据（Public/getGrow），登录后交给 GrowingIO
 */
public class GrowData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String user_id;
            /**
             * register_time is kept as raw text; any format or time zone conversion is left to the
             * caller.
             */
            private String register_time;
            private String register_platform;
            private String channel;
            private String promote_sign;
            /**
             * The is_ values are Strings, so a non-null check alone says nothing about their
             * value; compare the text.
             */
            private String is_receive_assure;
            private String is_advisory;
            private String is_mall_consume;
            private String is_use_free_course;
            private String is_use_paid_course;

            public String getUser_id() {
                return user_id;
            }

            public String getRegister_time() {
                return register_time;
            }

            public String getRegister_platform() {
                return register_platform;
            }

            public String getChannel() {
                return channel;
            }

            public String getPromote_sign() {
                return promote_sign;
            }

            public String getIs_receive_assure() {
                return is_receive_assure;
            }

            public String getIs_advisory() {
                return is_advisory;
            }

            public String getIs_mall_consume() {
                return is_mall_consume;
            }

            public String getIs_use_free_course() {
                return is_use_free_course;
            }

            public String getIs_use_paid_course() {
                return is_use_paid_course;
            }
        }
    }
}
