/*
 * Response model whose data holds three account values as strings: accountLockNum, accountNum and
 * bankCardNum. The setters store values unchanged, so unset fields read as null, and data itself
 * is null until setData is called.
 */
package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

public class InitBalanceBean extends BaseBean {


  public ResultBean getData() {
    return data;
  }

  public void setData(ResultBean data) {
    this.data = data;
  }

  private ResultBean data;

  /**
   * Non-static inner class, so an instance needs an enclosing InitBalanceBean object.
   */
  public class ResultBean {

    private String accountLockNum;
    private String accountNum;
    private String bankCardNum;

    public String getAccountLockNum() {
      return accountLockNum;
    }

    public String getAccountNum() {
      return accountNum;
    }

    public String getBankCardNum() {
      return bankCardNum;
    }

    public void setAccountLockNum(String accountLockNum) {
      this.accountLockNum = accountLockNum;
    }

    public void setAccountNum(String accountNum) {
      this.accountNum = accountNum;
    }

    public void setBankCardNum(String bankCardNum) {
      this.bankCardNum = bankCardNum;
    }
  }
}
