package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The signed-in user as the server sends it.
 */
public class UserLoginInfo {

  private String guid;
  private String token;
  private String deviceId;
  private String phone;

  public String getGuid() {
    return guid;
  }

  public String getToken() {
    return token;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /** "" for a tourist, who has not bound a phone. */
  public String getPhone() {
    return phone;
  }
}
