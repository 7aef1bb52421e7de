/*
 * Request params for a withdrawal: an amount kept as a string and the uuid of the user's bank
 * entry, both null until set.
 */
package jbo.DTMaintain.presenter.PostParams;

public class WithdrawParams extends BaseParams{

  private String amount;
  private String userBankUuid;

  public String getAmount() {
    return amount;
  }

  public String getUserBankUuid() {
    return userBankUuid;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setUserBankUuid(String userBankUuid) {
    this.userBankUuid = userBankUuid;
  }
}
