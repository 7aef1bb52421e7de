/*
 * Holds one itemId alongside BaseParams' fields; it is written only through its setter.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 维修项明细参数
 */

public class GetMaintainItemDetailParams extends BaseParams {

  private String itemId;

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }
}
