package com.renrimex.blockchain.model.bean.ad;

/**
 * An ad's values that fill the placeholders of its tracker URLs.
 */
public class AdSdkInfo {

  private String title;
  private String url;
  private boolean download;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public boolean isDownload() {
    return download;
  }
}
