package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The profile fields a user can change; null ones stay as they are.
 */
public class UserInfoUpdateBean {
    public String nickName;
    public String headIcon;
}
