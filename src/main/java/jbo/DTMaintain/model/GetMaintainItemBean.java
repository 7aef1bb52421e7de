/*
 * Holds the first-level maintenance items as a list of id and name pairs, exposed through getters
 * only; the list is null if the response has none.
 */
package jbo.DTMaintain.model;

import java.util.List;

/**
 * 维修项（一级）的Bean
 */

public class GetMaintainItemBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    public static class ResultBean {
        private String itemId;
        private String itemName;

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
