/*
 * Common request parameters inherited by every params class. Each field is computed once by its
 * initializer when an object is built, from device, network, session and locale helpers reached
 * through BaseApplication's context, so an instance reflects the state at construction. The
 * timestamp, and the sign derived from it, are fixed at that moment too. Initializer order matters
 * because sign reads sessionId and timestamp. Setters overwrite any value with no checks.
 */
package jbo.DTMaintain.presenter.PostParams;

import java.io.Serializable;

import jbo.DTMaintain.BaseApplication;
import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.util.DeviceInfoUtil;
import jbo.DTMaintain.util.MacAddressUtil;
import jbo.DTMaintain.utils.ToastUtils;

public class BaseParams implements Serializable {

  private String client_port = "2";
  /**
   * The helper is called twice, once for the null test and once for the value; a null result
   * becomes "".
   */
  private String net_type = DeviceInfoUtil.getNetType(BaseApplication.getContext()) == null ? "" : DeviceInfoUtil.getNetType(BaseApplication.getContext());
  private String system_version = DeviceInfoUtil.getDeviceInfo(BaseApplication.getContext(), 2) == null ? "" : DeviceInfoUtil.getDeviceInfo(BaseApplication.getContext(), 2);
  private String client_type = "1";
  /**
   * channel_sn, channel_name, deviceId, versionNo, client_version, mac and language have no null
   * guard, so each holds exactly what its helper returns, null included.
   */
  private String channel_sn = DeviceInfoUtil.getChannelSn(BaseApplication.getContext());
  private String channel_name = DeviceInfoUtil.getChannelName(BaseApplication.getContext());
  private String deviceId = DeviceInfoUtil.getDeviceInfo(BaseApplication.getContext(), 1);
  private String versionNo = DeviceInfoUtil.getDeviceInfo(BaseApplication.getContext(), 4);
  private String client_version = DeviceInfoUtil.getDeviceInfo(BaseApplication.getContext(), 4);
  /**
   * Built from two separate calls joined by "*", e.g. width 1080 and height 1920 give "1080*1920";
   * a null part would appear as the text "null".
   */
  private String resolution = DeviceInfoUtil.getScreenSize(BaseApplication.getContext(), "w") + "*" + DeviceInfoUtil.getScreenSize(BaseApplication.getContext(), "h");

  private String ipAddress = ToastUtils.getIpAddress() == null ? "" : ToastUtils.getIpAddress();
  /**
   * Fixed at construction, so reusing one params object for a later request sends the old
   * timestamp and the sign computed from it.
   */
  private String timestamp = ToastUtils.getTimestamp() == null ? "" : ToastUtils.getTimestamp();
  private String imeiStr = DeviceInfoUtil.getImei(BaseApplication.getContext()) != null ? DeviceInfoUtil.getImei(BaseApplication.getContext()) : "";
  /**
   * Must stay above sign: Java runs field initializers in declaration order, and if this moved
   * below, sign would read sessionId as null.
   */
  private String sessionId = AppConfig.getSessionId(BaseApplication.getContext());
  /**
   * Computed from sessionId and timestamp only at construction; later calls to setSessionId or
   * setTimestamp do not update it, so setSign must be called as well after changing them.
   */
  private String sign = ToastUtils.getSign(sessionId, timestamp);

  private String channel = "0";
  private String mac = MacAddressUtil.getMacAddress(BaseApplication.getContext());
  private String language = ToastUtils.getLanguage(BaseApplication.getContext());

  public String getChannel() {
    return channel;
  }

  public String getChannel_name() {
    return channel_name;
  }

  public String getChannel_sn() {
    return channel_sn;
  }

  public String getClient_port() {
    return client_port;
  }

  public String getClient_type() {
    return client_type;
  }

  public String getClient_version() {
    return client_version;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getImeiStr() {
    return imeiStr;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getLanguage() {
    return language;
  }

  public String getMac() {
    return mac;
  }

  public String getNet_type() {
    return net_type;
  }

  public String getResolution() {
    return resolution;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getSign() {
    return sign;
  }

  public String getSystem_version() {
    return system_version;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getVersionNo() {
    return versionNo;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setChannel_name(String channel_name) {
    this.channel_name = channel_name;
  }

  public void setChannel_sn(String channel_sn) {
    this.channel_sn = channel_sn;
  }

  public void setClient_port(String client_port) {
    this.client_port = client_port;
  }

  public void setClient_type(String client_type) {
    this.client_type = client_type;
  }

  public void setClient_version(String client_version) {
    this.client_version = client_version;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setImeiStr(String imeiStr) {
    this.imeiStr = imeiStr;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setNet_type(String net_type) {
    this.net_type = net_type;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSystem_version(String system_version) {
    this.system_version = system_version;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setVersionNo(String versionNo) {
    this.versionNo = versionNo;
  }

}
