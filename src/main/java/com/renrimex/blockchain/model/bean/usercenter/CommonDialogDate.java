package com.renrimex.blockchain.model.bean.usercenter;

/**
 * A server-chosen notice dialog.
 */
public class CommonDialogDate {
    public String title;
    public String content;
    public String url;
}
