/*
 * Response model for one order's details: BaseBean carries the shared response fields, and data
 * holds a single ResultBean with the order's values as strings plus a list of maintenance item
 * results. Every field is filled through a plain setter with no checks, so any of them may read as
 * null.
 */
package jbo.DTMaintain.model.user;

import java.util.List;

import jbo.DTMaintain.model.BaseBean;
import jbo.DTMaintain.model.GetMaintainItemDetailBean;

public class GetOrderInfosBean extends BaseBean {


  public ResultBean getData() {
    return data;
  }

  public void setData(ResultBean data) {
    this.data = data;
  }

  /**
   * Null until setData is called; getData does not create a default ResultBean.
   */
  private ResultBean data;

  /**
   * Non-static inner class, so creating an instance outside this class needs an enclosing
   * GetOrderInfosBean object.
   */
  public class ResultBean {

    /**
     * Every value here, including fees, counts, times and coordinates, is kept as a String, so
     * callers must parse numbers themselves and handle text that does not parse.
     */
    private String defendType;
    private String deposit;
    private String elevatorBrand;
    private String errorDes;
    private String errorLevel;
    private String errorLevelDetail;
    private String maintainFee;
    /**
     * Element type is the result type of GetMaintainItemDetailBean, so changes to that class
     * change what this list holds.
     */
    private List<GetMaintainItemDetailBean.ResultBean> maintainItemList;
    private String maintainName;
    private String maintainTotalNum;
    private String orderAddress;
    /**
     * orderLbsX and orderLbsY are stored separately as strings; nothing here checks that both are
     * set together.
     */
    private String orderLbsX;
    private String orderLbsY;
    private String orderStatus;
    private String orderTel;
    private String orderTime;
    private String orderType;
    private String tip;

    public String getDefendType() {
      return defendType;
    }

    public String getDeposit() {
      return deposit;
    }

    public String getElevatorBrand() {
      return elevatorBrand;
    }

    public String getErrorDes() {
      return errorDes;
    }

    public String getErrorLevel() {
      return errorLevel;
    }

    public String getErrorLevelDetail() {
      return errorLevelDetail;
    }

    public String getMaintainFee() {
      return maintainFee;
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits change this bean's list; null if
     * never set.
     */
    public List<GetMaintainItemDetailBean.ResultBean> getMaintainItemList(){
      return maintainItemList;
    }

    public String getMaintainName() {
      return maintainName;
    }

    public String getMaintainTotalNum() {
      return maintainTotalNum;
    }

    public String getOrderAddress() {
      return orderAddress;
    }

    public String getOrderLbsX() {
      return orderLbsX;
    }

    public String getOrderLbsY() {
      return orderLbsY;
    }

    public String getOrderStatus() {
      return orderStatus;
    }

    public String getOrderTel() {
      return orderTel;
    }

    public String getOrderTime() {
      return orderTime;
    }

    public String getOrderType() {
      return orderType;
    }

    public String getTip() {
      return tip;
    }

    /**
     * Setters store the value unchanged, null included, unlike ContactsBean, which replaces null
     * with "".
     */
    public void setDefendType(String defendType) {
      this.defendType = defendType;
    }

    public void setDeposit(String deposit) {
      this.deposit = deposit;
    }

    public void setElevatorBrand(String elevatorBrand) {
      this.elevatorBrand = elevatorBrand;
    }

    public void setErrorDes(String errorDes) {
      this.errorDes = errorDes;
    }

    public void setErrorLevel(String errorLevel) {
      this.errorLevel = errorLevel;
    }

    public void setErrorLevelDetail(String errorLevelDetail) {
      this.errorLevelDetail = errorLevelDetail;
    }

    public void setMaintainFee(String maintainFee) {
      this.maintainFee = maintainFee;
    }

    public void setMaintainItemList(List<GetMaintainItemDetailBean.ResultBean> maintainItemList) {
      this.maintainItemList = maintainItemList;
    }

    public void setMaintainName(String maintainName) {
      this.maintainName = maintainName;
    }

    public void setMaintainTotalNum(String maintainTotalNum) {
      this.maintainTotalNum = maintainTotalNum;
    }

    public void setOrderAddress(String orderAddress) {
      this.orderAddress = orderAddress;
    }

    public void setOrderLbsX(String orderLbsX) {
      this.orderLbsX = orderLbsX;
    }

    public void setOrderLbsY(String orderLbsY) {
      this.orderLbsY = orderLbsY;
    }

    public void setOrderStatus(String orderStatus) {
      this.orderStatus = orderStatus;
    }

    public void setOrderTel(String orderTel) {
      this.orderTel = orderTel;
    }

    public void setOrderTime(String orderTime) {
      this.orderTime = orderTime;
    }

    public void setOrderType(String orderType) {
      this.orderType = orderType;
    }

    public void setTip(String tip) {
      this.tip = tip;
    }
  }

}
