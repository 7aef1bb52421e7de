/*
 * Carries the support numbers under mobile as a plain list of strings, read-only.
 */
package jbo.DTMaintain.model.user;

import java.util.List;

import jbo.DTMaintain.model.BaseBean;

/**
 * 客服电话列表的Bean
 */

public class ServiceListBean extends BaseBean {

    private List<String> mobile;

    public List<String> getMobile() {
        return mobile;
    }
}
