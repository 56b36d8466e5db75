/*
 * Holds a parsed order reply under getData: the order number, title, price and a list of TabData
 * payment choices. Nothing in the class sets its fields, so any of them may be null.
 */
package com.jalvivik.model;

import java.util.List;

/**
 * 课程订单的支付方式（LessonPay/payMethod）
 */
public class AdvisorySubmitOrderData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_num;
        private String title;
        private String price;
        private List<TabData> pay_list;

        public String getOrder_num() {
            return order_num;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public List<TabData> getPay_list() {
            return pay_list;
        }
    }
}
