/*
 * Response model whose data carries payType, payUrl and shouldPayAmount as strings. data is null
 * until setData is called, and the amount stays text, so callers must parse it themselves.
 */
package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

public class WithdrawBean extends BaseBean {

  public ResultBean getData() {
    return data;
  }

  public void setData(ResultBean data) {
    this.data = data;
  }

  private ResultBean data;

  /**
   * Non-static inner class, so constructing one needs an enclosing WithdrawBean object.
   */
  public class ResultBean {

    private String payType;
    private String payUrl;
    private String shouldPayAmount;

    public String getPayType() {
      return payType;
    }

    public String getPayUrl() {
      return payUrl;
    }

    public String getShouldPayAmount() {
      return shouldPayAmount;
    }

    public void setPayType(String payType) {
      this.payType = payType;
    }

    public void setPayUrl(String payUrl) {
      this.payUrl = payUrl;
    }

    public void setShouldPayAmount(String shouldPayAmount) {
      this.shouldPayAmount = shouldPayAmount;
    }
  }

}
