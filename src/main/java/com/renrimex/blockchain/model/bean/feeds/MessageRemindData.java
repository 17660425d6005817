/*
 * Holds the title, body, icon switch and click target of one remind notification, read only
 * through getters.
 */
package com.renrimex.blockchain.model.bean.feeds;

/**
 * The server's message for the remind notification.
 */
public class MessageRemindData {

  private String title;
  private String content;
  private boolean showIcon;
  private MessageRemindTarget target;

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public boolean isShowIcon() {
    return showIcon;
  }

  public MessageRemindTarget getTarget() {
    return target;
  }
}
