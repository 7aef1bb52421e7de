/*
 * Login request params: a mobile number, an SMS code, an SMS key and a source value, added to the
 * base device and session fields. All four start null and setters store them without checks, so
 * each must be set before use.
 */
package jbo.DTMaintain.presenter.PostParams;

public class LoginParams extends BaseParams {
  private String mobileNumber;
  private String smsCode;
  private String smsKey;
  private String source;


  public String getMobileNumber() {
    return mobileNumber;
  }

  public String getSmsCode() {
    return smsCode;
  }

  public String getSmsKey() {
    return smsKey;
  }

  public String getSource() {
    return source;
  }

  public void setMobileNumber(String mobileNumber) {
    this.mobileNumber = mobileNumber;
  }

  public void setSmsCode(String smsCode) {
    this.smsCode = smsCode;
  }

  public void setSmsKey(String smsKey) {
    this.smsKey = smsKey;
  }

  public void setSource(String source) {
    this.source = source;
  }
}
