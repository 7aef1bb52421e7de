package jbo.DTMaintain.presenter.PostParams;

/**
 * 首页初始化参数
 */

public class InitHomeParams extends BaseParams {

}
