package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

/**
 * 确认到达的Bean
 */

public class ConfirmArrivalBean extends BaseBean {
}
