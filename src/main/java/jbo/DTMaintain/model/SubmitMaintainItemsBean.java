package jbo.DTMaintain.model;

/**
 * 提交维修项目的Bean
 */

public class SubmitMaintainItemsBean extends BaseBean{

}
