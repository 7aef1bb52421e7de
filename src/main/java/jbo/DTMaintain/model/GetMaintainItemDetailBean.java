/*
 * Holds the second-level maintenance entries, each with an item id, a content text and a price.
 * Unlike the first-level items, these rows have setters, so they can be built or edited outside a
 * response.
 */
package jbo.DTMaintain.model;

import java.util.List;

/**
 * 维修项明细（二级）的Bean
 */

public class GetMaintainItemDetailBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    /**
     * Static, so the screens build rows for the chosen items themselves. Price is decimal text.
     */
    public static class ResultBean {
        private String itemId;
        private String itemContent;
        private String itemPrice;

        public String getItemId() {
            return itemId;
        }

        public String getItemContent() {
            return itemContent;
        }

        /**
         * Callers that add prices together must parse this text and handle null.
         */
        public String getItemPrice() {
            return itemPrice;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }
    }
}
