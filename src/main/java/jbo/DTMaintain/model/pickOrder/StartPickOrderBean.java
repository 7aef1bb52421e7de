package jbo.DTMaintain.model.pickOrder;

import jbo.DTMaintain.model.BaseBean;

/**
 * 开始接单的Bean
 */

public class StartPickOrderBean extends BaseBean {
}
