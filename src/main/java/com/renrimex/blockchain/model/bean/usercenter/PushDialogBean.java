package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The stored state of a push-permission dialog and how often it was reported.
 */
public class PushDialogBean {
    public String key;
    public int state;
    public int times;
}
