/*
 * Carries a list of bank card entries next to the inherited code and message. Each entry stores
 * account number, account phone, bank name, bankUuid and isRecent as strings. The list is null
 * until setData is called, and getData returns the stored reference, so changes to it alter this
 * bean.
 */
package jbo.DTMaintain.model.bank;

import java.io.Serializable;
import java.util.List;

import jbo.DTMaintain.model.BaseBean;

/**
 * 获取银行卡列表的Bean
 */

public class UserBankListBean extends BaseBean{

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    /**
     * ResultBean is a non-static inner class, so each instance keeps a hidden reference to its
     * UserBankListBean; serializing an entry therefore serializes that enclosing bean too, which
     * works only because BaseBean is Serializable.
     */
    public class ResultBean implements Serializable{
        private String bankAccNo;
        private String bankAccTel;
        private String bankName;
        private String bankUuid;
        /**
         * isRecent is a string rather than a boolean, so checks on it are string comparisons.
         */
        private String isRecent;

        public String getBankAccNo() {
            return bankAccNo;
        }

        public String getBankAccTel() {
            return bankAccTel;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankUuid() {
            return bankUuid;
        }

        public String getIsRecent() {
            return isRecent;
        }

        public void setBankAccNo(String bankAccNo) {
            this.bankAccNo = bankAccNo;
        }

        public void setBankAccTel(String bankAccTel) {
            this.bankAccTel = bankAccTel;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankUuid(String bankUuid) {
            this.bankUuid = bankUuid;
        }

        public void setIsRecent(String isRecent) {
            this.isRecent = isRecent;
        }
    }
}
