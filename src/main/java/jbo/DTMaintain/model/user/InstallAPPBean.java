/*
 * Plain holder for one app's identifier, name, version, install time and last-update time, all as
 * strings. It does not extend BaseBean or implement Serializable, and its setters store values
 * without checks, so unset fields read as null.
 */
package jbo.DTMaintain.model.user;

public class InstallAPPBean {

  private String appBundleId;

  private String appInstallTime;

  private String appName;

  private String appVersion;

  /**
   * Spelled with a lower-case "last", so the accessors are getApplastUpdateTime and
   * setApplastUpdateTime.
   */
  private String applastUpdateTime;

  public String getAppBundleId() {
    return appBundleId;
  }

  public String getAppInstallTime() {
    return appInstallTime;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getApplastUpdateTime() {
    return applastUpdateTime;
  }

  public void setAppBundleId(String appBundleId) {
    this.appBundleId = appBundleId;
  }

  public void setAppInstallTime(String appInstallTime) {
    this.appInstallTime = appInstallTime;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setApplastUpdateTime(String applastUpdateTime) {
    this.applastUpdateTime = applastUpdateTime;
  }
}
