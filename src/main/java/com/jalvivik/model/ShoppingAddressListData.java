/*
 * Holds the user's address list and the allow_add_num limit under data. Address fields are all
 * strings with no setters, so a missing list reads null and a missing value reads null.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * MallAddress/get_address_list 的返回数据
 */
public class ShoppingAddressListData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddressListBean> address_list;
        /**
         * An int, so an absent key reads 0, the same as a reply of 0.
         */
        private int allow_add_num;

        public List<AddressListBean> getAddress_list() {
            return address_list;
        }

        public int getAllow_add_num() {
            return allow_add_num;
        }

        public static class AddressListBean {
            private String address_id;
            private String name;
            private String tel;
            private String province;
            private String city;
            private String area;
            /**
             * province, city, area and address are kept separate; joining them for display is left
             * to callers.
             */
            private String address;
            //是否默认地址:0否,1是
            private String is_default;

            public String getAddress_id() {
                return address_id;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_default() {
                return is_default;
            }
        }
    }
}
