package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The signed-in user. Signed out, guid and token are empty.
 */
public class UserLoginInfo {
    private String guid = "";
    private String token = "";
    private String deviceId = "";
    public String phone;
    public String nickName;
    public String headIcon;

    public String getGuid() {
        return guid;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
