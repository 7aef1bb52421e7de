/*
 * Carries a list of withdrawal entries next to the inherited code and message. Each entry stores
 * amount, apply time, bank card account, bank name, order number and status, all as strings. The
 * list is null until setData is called, and getData returns that same list object rather than a
 * copy.
 */
package jbo.DTMaintain.model;

import java.util.List;

/**
 * 获取提现列表的Bean
 */

public class GetWithdrawOrderListBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each ResultBean is tied to an enclosing GetWithdrawOrderListBean and
     * is created as bean.new ResultBean().
     */
    public class ResultBean {
        /**
         * Amount and apply time are strings, so callers must parse them before doing arithmetic or
         * sorting by time.
         */
        private String amount;
        private String applyTime;
        private String bankCardAcc;
        private String bankName;
        private String orderNo;
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getBankCardAcc() {
            return bankCardAcc;
        }

        public String getBankName() {
            return bankName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public void setBankCardAcc(String bankCardAcc) {
            this.bankCardAcc = bankCardAcc;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
