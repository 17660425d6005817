/*
 * Posts one statistics event in two steps. A subclass's sendStatistic calls this class's
 * sendStatistic to reset the shared map and fill the common keys, then adds its own keys and
 * passes the map to send. send copies the map into a POST and ignores the answer.
 */
package com.renrimex.blockchain.statistics;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the event statistics. sendStatistic() refills the common keys of sCommonParams, the
 * subclass adds its own and calls send(), which posts one event to the flavour's statistics URL.
 */
public abstract class AbstractStatistic {

  /**
   * Static, so every statistic subclass writes into this one map; each sendStatistic clears it
   * first, so keys from an earlier event never carry over.
   */
  protected static Map<String, String> sCommonParams = new HashMap<>();

  public enum Ref {
    push, login, bindPhone, timeRedPackDialog, signInDialog, coinDialog, integral_wall_download
  }

  public enum Operator {
    ok, back, outside, bind, close
  }

  public enum PageType {
    longRemindPush
  }

  public enum Tag {
    t49, t50, t51
  }

  public void sendStatistic() {
    // getUserInfo() must return an object here, since getDeviceId() is called on it.
    UserLoginInfo user = CommonSource.getUserInfo();
    sCommonParams.clear();
    sCommonParams.put("guid", CommonSource.getGuid());
    // A missing device id is sent as an empty string rather than left out.
    sCommonParams.put("deviceId", user.getDeviceId() == null ? "" : user.getDeviceId());
    sCommonParams.put("appType", MyApplication.multiAppsConfig.getStatsAppType());
    sCommonParams.put("chanId", Config.publishId);
    sCommonParams.put("appVersion", Config.appVersion);
    sCommonParams.put("os", RequestParamsManager.getOS());
    // The timestamp is taken when the event is filled, not when the POST goes out.
    sCommonParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
  }

  protected void send(Map<String, String> params) {
    HttpRequestManager.Builder builder =
        HttpRequestManager.POST(MyApplication.multiAppsConfig.getStatsUrl()).setHttpCache(false);
    // Iterates over a copy, so later changes to the shared map do not alter this request.
    for (Map.Entry<String, String> e : new HashMap<>(params).entrySet()) {
      builder.addParam(e.getKey(), e.getValue());
    }
    // Both outcomes are ignored: a failed event is neither retried nor reported.
    builder.request(new ACallback<Object>() {
      @Override
      public void onSuccess(Object response) {
      }

      @Override
      public void onFail(int errCode, String errMsg) {
      }
    });
  }
}
