package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

/**
 * 退出登录的Bean
 */

public class LogoutBean extends BaseBean {
}
