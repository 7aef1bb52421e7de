/*
 * Carries the OCR response and leaves data as unparsed text for callers to decode.
 */
package jbo.DTMaintain.model.upload;

import jbo.DTMaintain.model.BaseBean;

/**
 * 身份证识别的Bean，data是带result对象的JSON文本
 */

public class OcrValidateBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
