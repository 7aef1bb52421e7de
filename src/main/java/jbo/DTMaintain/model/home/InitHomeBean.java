/*
 * Holds the home-screen start-up data as a single object, not a list: an app link and whether the
 * user is taking orders.
 */
package jbo.DTMaintain.model.home;

import jbo.DTMaintain.model.BaseBean;

/**
 * 首页初始化的Bean
 */

public class InitHomeBean extends BaseBean {

    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public static class ResultBean {
        private String appLink;
        /**
         * If the response lacks this value, it keeps the Java default of false.
         */
        private boolean inOrder;//是否在接单中

        public String getAppLink() {
            return appLink;
        }

        public boolean isInOrder() {
            return inOrder;
        }
    }
}
