/*
 * Request params for saving user profile data: name, ID number, ID address and validity period,
 * front and back ID images, an insurance policy and a qualification, each a string added to the
 * base fields. Every field starts null and setters store input without checks, so a field left
 * unset stays null.
 */
package jbo.DTMaintain.presenter.PostParams;

public class SaveUserInfoParams extends BaseParams{
  private String idAddress;
  /**
   * Both image fields are plain strings; their content is whatever the caller sets, and nothing
   * here checks it.
   */
  private String idBackImage;
  private String idFrontImage;
  private String idNumber;
  /**
   * Kept as free text; no date or range format is checked here.
   */
  private String idPeriod;
  private String insurancePolicy;
  private String qualification;
  private String userName;

  public String getIdAddress() {
    return idAddress;
  }

  public String getIdBackImage() {
    return idBackImage;
  }

  public String getIdFrontImage() {
    return idFrontImage;
  }

  public String getIdNumber() {
    return idNumber;
  }

  public String getIdPeriod() {
    return idPeriod;
  }

  public String getInsurancePolicy() {
    return insurancePolicy;
  }

  public String getQualification() {
    return qualification;
  }

  public String getUserName() {
    return userName;
  }

  public void setIdAddress(String idAddress) {
    this.idAddress = idAddress;
  }

  public void setIdBackImage(String idBackImage) {
    this.idBackImage = idBackImage;
  }

  public void setIdFrontImage(String idFrontImage) {
    this.idFrontImage = idFrontImage;
  }

  public void setIdNumber(String idNumber) {
    this.idNumber = idNumber;
  }

  public void setIdPeriod(String idPeriod) {
    this.idPeriod = idPeriod;
  }

  public void setInsurancePolicy(String insurancePolicy) {
    this.insurancePolicy = insurancePolicy;
  }

  public void setQualification(String qualification) {
    this.qualification = qualification;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
