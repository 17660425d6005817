/*
 * An event whose eventType is fixed at construction, while its payload fields are set afterwards
 * by the poster; subscribers use the type to know which field holds data.
 */
package com.renrimex.blockchain.event;

import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

/**
 * An app-wide EventBus message; eventType says what happened, the other fields carry its data.
 */
public class MessageEvent {

  /**
   * Numeric code shared by posters and subscribers; for example, AppStoreApkDetailDialog handles
   * 27 to 30 and posts 31 to 33.
   */
  private final int eventType;
  private AppStoreData appStoreData;
  private ApkInfo apkInfo;
  /**
   * Download percent sent with type 29; AppStoreApkDetailDialog truncates it to an int for
   * display.
   */
  private double progress;
  private FeedsListItemBean feedsListItemBean;

  public MessageEvent(int eventType) {
    this.eventType = eventType;
  }

  public int getEventType() {
    return eventType;
  }

  public AppStoreData getAppStoreData() {
    return appStoreData;
  }

  public void setAppStoreData(AppStoreData appStoreData) {
    this.appStoreData = appStoreData;
  }

  public ApkInfo getApkInfo() {
    return apkInfo;
  }

  public double getProgress() {
    return progress;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public FeedsListItemBean getFeedsListItemBean() {
    return feedsListItemBean;
  }

  public void setFeedsListItemBean(FeedsListItemBean feedsListItemBean) {
    this.feedsListItemBean = feedsListItemBean;
  }
}
