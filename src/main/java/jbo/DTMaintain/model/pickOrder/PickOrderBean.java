/*
 * Wraps one payment record as data, next to the inherited code and message. The record holds a pay
 * type, a pay URL and an amount, all strings stored and returned unchanged; data is null until
 * setData is called.
 */
package jbo.DTMaintain.model.pickOrder;

import jbo.DTMaintain.model.BaseBean;

/**
 * PickOrderBean接单的Bean
 */

public class PickOrderBean extends BaseBean {

    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so it is created through an enclosing bean as bean.new ResultBean().
     */
    public class ResultBean {

        private String payType;
        private String payUrl;
        /**
         * Amount is kept as a string; parse it before any arithmetic.
         */
        private String shouldPayAmount;

        public String getPayType() {
            return payType;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getShouldPayAmount() {
            return shouldPayAmount;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setShouldPayAmount(String shouldPayAmount) {
            this.shouldPayAmount = shouldPayAmount;
        }
    }
}
