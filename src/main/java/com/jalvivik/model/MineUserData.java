/*
 * Holds the logged-in user's profile under data, including a list of baby entries. Counts and
 * binding flags are ints, so an absent key reads 0, while text values such as score, coupon and
 * is_vip read null when absent; code must check the two kinds differently.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * Answer of User/getUserInfo.
 */
public class MineUserData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String nickname;
        private String tel;
        private String privilege_money;
        private String score;
        private String coupon;
        private String is_vip;
        /**
         * messageCount reads 0 both when the reply says 0 and when it omits the key.
         */
        private int messageCount;
        private int is_bind_wx;
        private int is_bind_qq;
        /**
         * is_bind_wx, is_bind_qq and is_hava_baoxian are ints, not booleans; how to test them is
         * up to the caller.
         */
        private int is_hava_baoxian;
        /**
         * Null when absent; each entry's show_flag is a String.
         */
        private List<BabyBean> baby;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTel() {
            return tel;
        }

        public String getPrivilege_money() {
            return privilege_money;
        }

        public String getScore() {
            return score;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public int getIs_hava_baoxian() {
            return is_hava_baoxian;
        }

        public List<BabyBean> getBaby() {
            return baby;
        }

        public static class BabyBean {
            private String bid;
            private String show_flag;

            public String getBid() {
                return bid;
            }

            public String getShow_flag() {
                return show_flag;
            }
        }
    }
}
