package com.renrimex.blockchain.model.bean.params;

import java.io.Serializable;

/**
 * What a page opened by ActivityRouter.jumpPage shows.
 */
public class PageParams implements Serializable {

  private String url;
  private int statusBarStyle;
  private boolean includeRecent;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getStatusBarStyle() {
    return statusBarStyle;
  }

  public void setStatusBarStyle(int statusBarStyle) {
    this.statusBarStyle = statusBarStyle;
  }

  /** Whether the page stays in the recent-tasks list. */
  public boolean isIncludeRecent() {
    return includeRecent;
  }
}
