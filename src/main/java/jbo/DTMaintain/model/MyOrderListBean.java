/*
 * Holds the current user's order list. Each ResultBean is one order with its number, type, status,
 * time, address, elevator brand and fee, all kept as text and read through getters only.
 */
package jbo.DTMaintain.model;

import java.util.List;

/**
 * 我的订单列表的Bean
 */

public class MyOrderListBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    /**
     * Type and status are text codes ("1".."4", "4".."9").
     */
    public static class ResultBean {
        private String orderNo;
        private String orderType;
        private String orderStatus;
        /**
         * Kept as the raw string from the response; no date parsing happens here.
         */
        private String orderTime;
        private String orderAddress;
        private String elevatorBrand;
        /**
         * Text that may be null, so it must be parsed and checked before any arithmetic.
         */
        private String maintainFee;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderAddress() {
            return orderAddress;
        }

        public String getElevatorBrand() {
            return elevatorBrand;
        }

        public String getMaintainFee() {
            return maintainFee;
        }
    }
}
