package com.renrimex.blockchain.model.bean.usercenter;

/**
 * An entry of the user center: its title, icon and the page it opens.
 */
public class UserCenterFunctionBean {
    public String code;
    public String title;
    public String icon;
    public String url;
}
