package jbo.DTMaintain.model.placeanorder;

import jbo.DTMaintain.model.BaseBean;

/**
 * 车型二次下单返回的Bean
 */

public class SaveUserInfoBean extends BaseBean {

}
