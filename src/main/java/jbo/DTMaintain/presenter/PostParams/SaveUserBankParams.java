/*
 * Request params for saving a bound bank card: account number, its phone number and bank name, on
 * top of the base fields. Setters store values unchanged, null included, so unset fields stay
 * null.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 修改用户绑定银行卡
 */

public class SaveUserBankParams extends BaseParams{

  private String bankAccNo;
  private String bankAccTel;
  private String bankName;

  public String getBankAccNo() {
    return bankAccNo;
  }

  public String getBankAccTel() {
    return bankAccTel;
  }

  public String getBankName() {
    return bankName;
  }

  public void setBankAccNo(String bankAccNo) {
    this.bankAccNo = bankAccNo;
  }

  public void setBankAccTel(String bankAccTel) {
    this.bankAccTel = bankAccTel;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }
}
