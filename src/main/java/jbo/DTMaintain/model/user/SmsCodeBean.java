package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

/**
 * 发送验证码的Bean
 */

public class SmsCodeBean extends BaseBean {
}
