package com.renrimex.blockchain.model.bean.exit;

/**
 * Content of the dialog shown when the user leaves the app.
 */
public class ExitResult {
    public String title;
    public String content;
    public String url;
}
