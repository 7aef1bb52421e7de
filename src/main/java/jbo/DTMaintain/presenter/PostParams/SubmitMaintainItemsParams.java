/*
 * Request params pairing an order number with a list of item ids, on top of the base fields. The
 * list is stored as given, not copied, so later edits to the caller's list show through here.
 */
package jbo.DTMaintain.presenter.PostParams;

import java.util.List;

public class SubmitMaintainItemsParams extends BaseParams{

  private String orderNo;
  private List<Integer> itemsIdList;

  public List<Integer> getItemsIdList() {
    return itemsIdList;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public void setItemsIdList(List<Integer> itemsIdList) {
    this.itemsIdList = itemsIdList;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }
}
