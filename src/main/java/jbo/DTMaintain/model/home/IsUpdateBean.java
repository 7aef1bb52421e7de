/*
 * Wraps one update-check record as data, next to the inherited code and message. The record holds
 * the app type, download address, force and update flags, and an update title and content, all
 * stored as strings. Every setter stores its value as passed, and data stays null until setData is
 * called.
 */
package jbo.DTMaintain.model.home;

import jbo.DTMaintain.model.BaseBean;

/**
 * 检查更新的Bean
 */

public class IsUpdateBean extends BaseBean{

    /**
     * Read it only after checking for null, because no default record is created.
     */
    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    /**
     * ResultBean is a non-static inner class, so instances are tied to an enclosing IsUpdateBean
     * and are created as bean.new ResultBean().
     */
    public class ResultBean {

        private String appType;
        private String downloadAddress;
        /**
         * Both flags below are strings rather than booleans, so testing them means comparing text,
         * and an unset flag is null.
         */
        private String isForce;//是否强制更新
        private String isUpdate;//是否有需要更新
        private String updateContent;//更新的内容
        private String updateTitle;//更新的标题说明

        public String getAppType() {
            return appType;
        }

        public String getDownloadAddress() {
            return downloadAddress;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getUpdateTitle() {
            return updateTitle;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setDownloadAddress(String downloadAddress) {
            this.downloadAddress = downloadAddress;
        }

        public void setIsForce(String isForce) {
            this.isForce = isForce;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public void setUpdateTitle(String updateTitle) {
            this.updateTitle = updateTitle;
        }
    }
}
