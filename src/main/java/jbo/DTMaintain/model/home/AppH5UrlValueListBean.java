/*
 * Carries a list of URL entries next to the inherited code and message. Each entry pairs a urlKey
 * with a urlValue and a description; finding a value by key means scanning the list, and a
 * repeated key is kept as it is.
 */
package jbo.DTMaintain.model.home;

import java.util.List;

import jbo.DTMaintain.model.BaseBean;

/**
 * 获取App固定的H5网址Model
 */

public class AppH5UrlValueListBean extends BaseBean {

    private List<ResultBean> data;

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, created through an enclosing bean as bean.new ResultBean().
     */
    public class ResultBean {
        private String urlDesc;
        private String urlKey;
        private String urlValue;

        public String getUrlDesc() {
            return urlDesc;
        }

        public String getUrlKey() {
            return urlKey;
        }

        public String getUrlValue() {
            return urlValue;
        }

        public void setUrlDesc(String urlDesc) {
            this.urlDesc = urlDesc;
        }

        public void setUrlKey(String urlKey) {
            this.urlKey = urlKey;
        }

        public void setUrlValue(String urlValue) {
            this.urlValue = urlValue;
        }
    }
}
