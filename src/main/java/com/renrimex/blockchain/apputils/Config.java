/*
 * Holds process-wide static settings and the table of server endpoints. Each endpoint in
 * SERVER_URLS starts with only its path suffix. setServerBaseUrl later fills in the base and the
 * full url of every one by reflection. It must therefore run before any endpoint's url or baseUrl
 * is read, because both are null until then.
 */
package com.renrimex.blockchain.apputils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings. The flavour flags are set by the flavour class (com.MyMultiAppsConfig), and
 * the server addresses by its setConfigServerUrls() through setServerBaseUrl.
 */
public class Config {

  /**
   * Flavour flags, all false until the flavour class sets them.
   */
  public static boolean isStepApp = false;
  public static boolean isToolApp = false;
  public static boolean isNewsApp = false;
  public static boolean isGameApp = false;

  public static boolean MIUI8 = false;

  /**
   * Start empty; Config itself never writes them.
   */
  public static String publishId = "";
  public static String appVersion = "";
  public static String appPackage = "";

  public static String deviceMcc = "";
  public static String deviceDpi = "";
  public static String deviceBssid = "";
  public static String deviceResolution = "";

  /** The mFrom value of a detail page opened from a push. */
  public static int sFromPush = 1;
  public static boolean sGuideAccessibilityPermission = false;

  /**
   * Shared, mutable lists that start empty and live as long as the process.
   */
  public static List<String> sAppStorePkgList = new ArrayList<>();
  public static List<String> sRecentAppList = new ArrayList<>();

  /**
   * Endpoint pieces: suffix is fixed at construction, while baseUrl and url stay null until
   * setServerBaseUrl runs.
   */
  public static class UrlPair {

    public String baseUrl;
    public String suffix;
    public String url;

    public UrlPair(String suffix) {
      this.suffix = suffix;
    }
  }

  /**
   * Every public field here must be a UrlPair, since setServerBaseUrl casts each public field
   * without checking its type and a ClassCastException would escape.
   */
  public static class SERVER_URLS {

    public static UrlPair INC_TODAY_DOWNLOAD_LIST = new UrlPair("appstore/incTodayDownload");
    public static UrlPair APP_STORE_DOWNLOAD_LIST = new UrlPair("appstore/downloadList");
    public static UrlPair APP_DOWNLOAD_REWARD = new UrlPair("appstore/downloadReward");
    public static UrlPair INC_DOWNLOAD_REWARD = new UrlPair("appstore/incDownloadReward");
    public static UrlPair INC_WALL_DOWNLOAD_PROGRESS = new UrlPair("appstore/incWallProgress");
    public static UrlPair CPD_REPORT = new UrlPair("appstore/cpdReport");
    public static UrlPair UPLOAD_TMSDK_INSTALL_TASK_URL = new UrlPair("appstore/tmsdkInstallTask");
    public static UrlPair APP_TASK_INFO = new UrlPair("appstore/appTaskInfo");
    public static UrlPair GET_RECENT_APP_LIST = new UrlPair("appstore/recentAppList");
    public static UrlPair INC_COUNT = new UrlPair("appstore/incCount");
    public static UrlPair DAILY_EXCHANGE_JUDGE = new UrlPair("exchange/judge");
    public static UrlPair DEFAULT_WEB_URL = new UrlPair("h5/index.html");
    public static UrlPair DOWNLOAD_TAB_WITHDRAWAL_H5 = new UrlPair("h5/withdraw.html");
    public static UrlPair FIRST_READ_NEWS_H5 = new UrlPair("h5/firstReadNews.html");
    public static UrlPair USER_MONEY_WITHDRAW_H5 = new UrlPair("h5/moneyWithdraw.html");
    public static UrlPair USER_REGISTER_PROTOCAL_URL = new UrlPair("h5/protocol.html");
    public static UrlPair USER_REGISTER_PRIVACY_URL = new UrlPair("h5/privacy.html");
    public static UrlPair NEW_USER_TASK_PERMISSION_COMPLETE = new UrlPair("usertask/permissionComplete");
    public static UrlPair STEP_HOME = new UrlPair("step/home");
    public static UrlPair STEP_PUSH_EXCHANGE_COIN = new UrlPair("step/pushExchangeCoin");
    public static UrlPair STEP_TASK_REWARD = new UrlPair("step/taskReward");
    public static UrlPair REMIND_MESSAGE = new UrlPair("feeds/remindMessage");
    public static UrlPair FEEDS_LIST = new UrlPair("feeds/list");
    public static UrlPair FEEDS_AD_LIST = new UrlPair("feeds/adList");
    public static UrlPair FEEDS_VIDEO_LIST = new UrlPair("feeds/videoList");
    public static UrlPair FEEDS_SEARCH = new UrlPair("feeds/search");
    public static UrlPair FEEDS_DISLIKE = new UrlPair("feeds/dislike");
    public static UrlPair FEEDS_READ = new UrlPair("feeds/read");
    public static UrlPair BORING_AD = new UrlPair("ad/boring");
    /** Base of the user-center endpoints; each call appends its own name. */
    public static UrlPair USER_CENTER = new UrlPair("user/");
  }

  /** Points every UrlPair of SERVER_URLS at the given base (ending with '/'). */
  public static void setServerBaseUrl(String base) {
    // getFields lists only public fields, so a non-public UrlPair added here would keep a null
    // url. For a base B, FEEDS_LIST gets url B + "feeds/list" and USER_CENTER gets B + "user/".
    for (java.lang.reflect.Field field : SERVER_URLS.class.getFields()) {
      try {
        // The fields are static, so get takes null for the instance.
        UrlPair pair = (UrlPair) field.get(null);
        pair.baseUrl = base;
        pair.url = base + pair.suffix;
      } catch (IllegalAccessException e) {
        // Rethrown unchecked, so the loop stops and the endpoints after this one stay unset.
        throw new IllegalStateException(e);
      }
    }
  }
}
