/*
 * Carries an upload response whose single read-only data field is a string.
 */
package jbo.DTMaintain.model.upload;

import jbo.DTMaintain.model.BaseBean;

/**
 * 上传文件的Bean，data是文件的URL
 */

public class UploadFileBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
