/*
 * Holds the banks a user can choose from, each a code and a display name, as a read-only list that
 * is null if the response has none.
 */
package jbo.DTMaintain.model.bank;

import java.util.List;

import jbo.DTMaintain.model.BaseBean;

/**
 * 可选银行列表的Bean
 */

public class ChooseCardBankBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    public static class ResultBean {
        private String bankCode;
        private String bankName;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
