/*
 * Holds an orderNo alongside BaseParams' fields; it can only be set, not read.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 确认到达参数
 */

public class ConfirmArrivalParams extends BaseParams {

  private String orderNo;

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }
}
