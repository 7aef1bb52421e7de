package jbo.DTMaintain.model.pickOrder;

import jbo.DTMaintain.model.BaseBean;

/**
 * 停止接单的Bean
 */

public class StopPickOrderBean extends BaseBean {
}
