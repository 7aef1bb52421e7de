/*
 * Holds an orderNo alongside BaseParams' fields; it is written only through its setter.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 订单详情参数
 */

public class GetOrderInfosParams extends BaseParams {

  private String orderNo;

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }
}
