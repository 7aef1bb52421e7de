/*
 * Wraps one user record as data, next to the code and message inherited from BaseBean. The record
 * holds ID-related strings (address, number, period, front and back image), policy and
 * qualification strings, a user name and two numeric status fields. Nothing is validated or
 * converted: every setter stores its argument as given, and every getter returns it unchanged.
 */
package jbo.DTMaintain.model;

public class GetUserInfoBean extends BaseBean{

    /**
     * Stays null until setData runs, so callers should check it before reading any field of the
     * record.
     */
    private ResultBean data;

   public ResultBean getData() {
       return data;
   }

   public void setData(ResultBean data) {
       this.data = data;
   }

    /**
     * ResultBean is a non-static inner class, so every instance holds a reference to its enclosing
     * GetUserInfoBean and has to be created through one, as in bean.new ResultBean().
     */
    public class ResultBean {
       /**
        * All text fields, including the image fields, are kept as raw strings with no format
        * checks, and each is null until its setter is called.
        */
       private String idAddress;
       private String idBackImage;
       private String idFrontImage;
       private String idNumber;
       private String idPeriod;
       private String insurancePolicy;
       private String qualification;
       /**
        * The two status fields are boxed Integer values and may be null; unboxing a null one into
        * an int throws NullPointerException, so compare with null first.
        */
       private Integer statusEngineer;
       private Integer statusOwner;
       private String userName;

       public String getIdAddress() {
           return idAddress;
       }

       public void setIdAddress(String idAddress) {
           this.idAddress = idAddress;
       }

       public String getIdBackImage() {
           return idBackImage;
       }

       public void setIdBackImage(String idBackImage) {
           this.idBackImage = idBackImage;
       }

       public String getIdFrontImage() {
           return idFrontImage;
       }

       public void setIdFrontImage(String idFrontImage) {
           this.idFrontImage = idFrontImage;
       }

       public String getIdNumber() {
           return idNumber;
       }

       public void setIdNumber(String idNumber) {
           this.idNumber = idNumber;
       }

       public String getIdPeriod() {
           return idPeriod;
       }

       public void setIdPeriod(String idPeriod) {
           this.idPeriod = idPeriod;
       }

       public String getInsurancePolicy() {
           return insurancePolicy;
       }

       public void setInsurancePolicy(String insurancePolicy) {
           this.insurancePolicy = insurancePolicy;
       }

       public String getQualification() {
           return qualification;
       }

       public void setQualification(String qualification) {
           this.qualification = qualification;
       }

       public Integer getStatusEngineer() {
           return statusEngineer;
       }

       public void setStatusEngineer(Integer statusEngineer) {
           this.statusEngineer = statusEngineer;
       }

       public Integer getStatusOwner() {
           return statusOwner;
       }

       public void setStatusOwner(Integer statusOwner) {
           this.statusOwner = statusOwner;
       }

       public String getUserName() {
           return userName;
       }

       public void setUserName(String userName) {
           this.userName = userName;
       }
   }
}
