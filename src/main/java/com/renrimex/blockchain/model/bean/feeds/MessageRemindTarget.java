package com.renrimex.blockchain.model.bean.feeds;

/**
 * Where a click on the remind notification leads: type is web, detail, videodetail, adweb, main
 * or tab.
 */
public class MessageRemindTarget {

  private String type;
  private String url;
  private String id;
  private String subId;

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public String getId() {
    return id;
  }

  public String getSubId() {
    return subId;
  }
}
