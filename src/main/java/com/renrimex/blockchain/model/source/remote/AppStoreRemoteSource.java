/*
 * Implements the app-store data source by sending HTTP requests through HttpRequestManager, with
 * the HTTP cache turned off on each one, and passing results to a GeneralCallback. Query calls
 * send plain GET parameters. The reward, progress, report and install-upload calls put guid and
 * task fields into a string map, turn it into JSON, encrypt it with
 * RSAClientUtil.encryptByPublicKey and send it as blackParams next to the platform. Typed
 * responses count as success only with code 1000. Other codes and null responses are routed to
 * onFail. The progress, report and upload calls ignore the outcome, and getRecent30AppList stores
 * the recent app list through LocalObjectManager and Config.sRecentAppList.
 */
package com.renrimex.blockchain.model.source.remote;

import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RSAClientUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.ad.ApkInfo;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.appstore.LimitData;
import com.renrimex.blockchain.model.source.AppStoreDataSource;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.tools.convert.JSONUtil;
import com.renrimex.common.tools.system.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields. Each method builds its own request and anonymous callback, so calls do not
 * share state through this object.
 */
public class AppStoreRemoteSource implements AppStoreDataSource {

  @Override
  public void incTodayDownload(GeneralCallback<ArrayList<ApkInfo>> callback) {
    // Sends only the guid. On a code-1000 response the list from getData is passed on as it is,
    // and it can be null.
    HttpRequestManager.GET(Config.SERVER_URLS.INC_TODAY_DOWNLOAD_LIST.suffix)
        .baseUrl(Config.SERVER_URLS.INC_TODAY_DOWNLOAD_LIST.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<ArrayList<ApkInfo>>>() {
          @Override
          public void onPreSuccess(ResponseResult<ArrayList<ApkInfo>> preParseResponse) {}

          @Override
          public void onSuccess(ResponseResult<ArrayList<ApkInfo>> response) {
            // With a null callback the response is dropped. Neither branch below runs, and the
            // inner onFail also checks for null.
            if (callback != null) {
              if (response != null) {
                // A non-1000 code goes through this callback's own onFail, so the caller sees the
                // server code and message by the same path as a transport failure.
                if (response.getCode() == 1000) {
                  callback.onSuccess(response.getData());
                } else {
                  onFail(response.getCode(), response.getMsg());
                }
              } else {
                // A null parsed response is reported as code -1 with the message "error".
                onFail(-1, "error");
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            if (callback != null) {
              callback.onFail(errCode, errMsg);
            }
          }
        });
  }

  @Override
  public void appStoreDownloadList(String tmsdkOrTopon,String issuedPkgs, GeneralCallback<ArrayList<AppStoreData>> callback) {
    // tmsdkOrTopon is sent as source. The mac parameter is the value AndroidUtil.getMacAddress
    // returns for the application context.
    HttpRequestManager.GET(Config.SERVER_URLS.APP_STORE_DOWNLOAD_LIST.suffix)
        .baseUrl(Config.SERVER_URLS.APP_STORE_DOWNLOAD_LIST.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("source", tmsdkOrTopon)
        .addParam("mac", AndroidUtil.getMacAddress(DataSourceManager.getsApplication()))
        .addParam("issuedPkgs", TextUtils.isEmpty(issuedPkgs) ? null : issuedPkgs)
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<ArrayList<AppStoreData>>>() {
          @Override
          public void onPreSuccess(ResponseResult<ArrayList<AppStoreData>> preParseResponse) {

          }

          @Override
          public void onSuccess(ResponseResult<ArrayList<AppStoreData>> response) {
            if (callback != null) {
              if (response != null) {
                // Same rule as incTodayDownload: only code 1000 reaches callback.onSuccess, and
                // the list it carries may be null.
                if (response.getCode() == 1000) {
                  callback.onSuccess(response.getData());
                } else {
                  onFail(response.getCode(), response.getMsg());
                }
              } else {
                onFail(-1, "error");
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            if (callback != null) {
              callback.onFail(errCode, errMsg);
            }
          }
        });
  }

  @Override
  public void appDownloadReward(String tmsdkOToponSource,String type, String taskId, GeneralCallback<TmSdkInfo> callback) {
    // If the user is not logged in, nothing is sent and the callback is not called. An exception
    // while building or encrypting the parameters is only printed, and the callback is not called
    // then either.
    if (CommonSource.hadLogined()) {
      HashMap<String, String> params = new HashMap<>();
      params.put("guid", CommonSource.getGuid());
      params.put("type", type);
      params.put("taskId", taskId);
      params.put("source", tmsdkOToponSource);
      try {
        // type, taskId, source and guid travel only inside the encrypted blackParams. The plain
        // parameters are the platform and blackParams.
        String blackParams = RSAClientUtil.encryptByPublicKey(JSONUtil.mapToJsonString(params));
        HttpRequestManager.POST(Config.SERVER_URLS.APP_DOWNLOAD_REWARD.suffix)
            .baseUrl(Config.SERVER_URLS.APP_DOWNLOAD_REWARD.baseUrl)
            .addParam("platform", RequestParamsManager.getOS())
            .addParam("blackParams", blackParams)
            .setHttpCache(false)
            .request(new ACallback<ResponseResult<TmSdkInfo>>() {
              @Override
              public void onPreSuccess(ResponseResult<TmSdkInfo> preParseResponse) {}

              @Override
              public void onSuccess(ResponseResult<TmSdkInfo> response) {
                if (callback != null) {
                  // Success needs a non-null response with code 1000. Otherwise a non-null
                  // response forwards its own code and message, and a null one becomes -1 with
                  // "error".
                  if (response != null && response.getCode() == 1000) {
                    callback.onSuccess(response.getData());
                  } else {
                    if (response != null) {
                      onFail(response.getCode(), response.getMsg());
                    } else {
                      onFail(-1, "error");
                    }
                  }
                }
              }

              @Override
              public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                  callback.onFail(errCode, errMsg);
                }
              }
            });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void incDownloadReward(String type, String taskId,int currentNumber,String step,String videoType, GeneralCallback<TmSdkInfo> callback) {
    // Uses the same login check and encrypted payload as appDownloadReward, with currentNumber,
    // step and videoType added and no source field.
    if (CommonSource.hadLogined()) {
      HashMap<String, String> params = new HashMap<>();
      params.put("guid", CommonSource.getGuid());
      params.put("type", type);
      params.put("taskId", taskId);
      // The map holds only strings, so the counter is turned into text before the JSON is built;
      // for example 3 is sent as "3".
      params.put("currentNumber", String.valueOf(currentNumber));
      params.put("step", step);
      params.put("videoType", videoType);
      try {
        String blackParams = RSAClientUtil.encryptByPublicKey(JSONUtil.mapToJsonString(params));
        HttpRequestManager.POST(Config.SERVER_URLS.INC_DOWNLOAD_REWARD.suffix)
            .baseUrl(Config.SERVER_URLS.INC_DOWNLOAD_REWARD.baseUrl)
            .addParam("platform", RequestParamsManager.getOS())
            .addParam("blackParams", blackParams)
            .setHttpCache(false)
            .request(new ACallback<ResponseResult<TmSdkInfo>>() {
              @Override
              public void onPreSuccess(ResponseResult<TmSdkInfo> preParseResponse) {}

              @Override
              public void onSuccess(ResponseResult<TmSdkInfo> response) {
                if (callback != null) {
                  // The same three-way outcome as appDownloadReward: code 1000 succeeds, other
                  // codes keep the server's code and message, and null becomes -1 with "error".
                  if (response != null && response.getCode() == 1000) {
                    callback.onSuccess(response.getData());
                  } else {
                    if (response != null) {
                      onFail(response.getCode(), response.getMsg());
                    } else {
                      onFail(-1, "error");
                    }
                  }
                }
              }

              @Override
              public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                  callback.onFail(errCode, errMsg);
                }
              }
            });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void intWallDownloadProgress(AppStoreData data) {
    // This call has no login check. The whole body sits inside the try, so a null data or a
    // failure while building or encrypting the payload is only printed, and no request is sent.
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("guid", CommonSource.getGuid());
      // taskId, action and package_md5 come from the AppStoreData entry and are sent only in
      // encrypted form, together with the guid.
      params.put("taskId", data.getTaskId());
      params.put("action", data.getAction());
      params.put("package_md5", data.getPackage_md5());
      String blackParams = RSAClientUtil.encryptByPublicKey(JSONUtil.mapToJsonString(params));
      HttpRequestManager.POST(Config.SERVER_URLS.INC_WALL_DOWNLOAD_PROGRESS.suffix)
          .baseUrl(Config.SERVER_URLS.INC_WALL_DOWNLOAD_PROGRESS.baseUrl)
          .addParam("platform", RequestParamsManager.getOS())
          .addParam("blackParams", blackParams)
          .setHttpCache(false)
          .request(new ACallback<Object>() {
            @Override
            public void onPreSuccess(Object preParseResponse) {}

            @Override
            public void onSuccess(Object response) {}

            @Override
            public void onFail(int errCode, String errMsg) {}
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  // Appends the list items to the prefix, separated by commas.
  private String joinList(String prefix, ArrayList<String> list) {
    String result = prefix;
    // A null or empty prefix starts from an empty string, so the result is never null.
    if (TextUtils.isEmpty(result)) {
      result = "";
    }
    if (list != null && !list.isEmpty()) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        // A comma follows every item except the last. For example, prefix "" with [a, b, c] gives
        // "a,b,c", and [a] gives "a". A null or empty list returns the prefix unchanged, and a
        // null element is appended as the text null.
        if (i < size - 1) {
          result = result + list.get(i) + ",";
        } else {
          result = result + list.get(i);
        }
      }
    }
    return result;
  }

  @Override
  public void cpdReport(AppStoreData data) {
    // Each tracking list is flattened into one comma-separated string before the request is built.
    // These lines dereference data outside the try, so here a null data throws to the caller
    // instead of being printed.
    String image = joinList("", data.getImage());
    String actives = joinList("", data.getActives());
    String clicks = joinList("", data.getClicks());
    String shows = joinList("", data.getShows());
    String finishDownloads = joinList("", data.getFinishDownloads());
    String installs = joinList("", data.getInstalls());
    String startDownloads = joinList("", data.getStartDownloads());
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("guid", CommonSource.getGuid());
      params.put("action", data.getAction());
      params.put("package_md5", data.getPackage_md5());
      // Only guid, action and package_md5 are encrypted. The app's descriptive fields, counters
      // and the flattened tracking lists are sent as ordinary parameters next to blackParams.
      String blackParams = RSAClientUtil.encryptByPublicKey(JSONUtil.mapToJsonString(params));
      HttpRequestManager.POST(Config.SERVER_URLS.CPD_REPORT.suffix)
          .baseUrl(Config.SERVER_URLS.CPD_REPORT.baseUrl)
          .addParam("platform", RequestParamsManager.getOS())
          .addParam("blackParams", blackParams)
          .addParam("pid", data.getPid())
          .addParam("icon", data.getIcon())
          .addParam("image", image)
          .addParam("app_name", data.getApp_name())
          .addParam("package_name", data.getPackage_name())
          .addParam("file_size", data.getFile_size())
          .addParam("version", data.getVersion())
          .addParam("version_code", data.getVersion_code())
          .addParam("description", data.getDescription())
          .addParam("url", data.getUrl())
          .addParam("show", data.getShow())
          .addParam("click", data.getClick())
          .addParam("download", data.getDownload())
          .addParam("install", data.getInstall())
          .addParam("downloadType", data.getDownloadType())
          .addParam("statsType", data.getStatsType())
          .addParam("actives", actives)
          .addParam("clicks", clicks)
          .addParam("shows", shows)
          .addParam("finishDownloads", finishDownloads)
          .addParam("installs", installs)
          .addParam("startDownloads", startDownloads)
          .setHttpCache(false)
          .request(new ACallback<Object>() {
            @Override
            public void onPreSuccess(Object preParseResponse) {

            }

            @Override
            public void onSuccess(Object response) {
              // The result is only logged under the APP_TASK_STATS tag, together with
              // downloadType, statsType and action. Nothing is returned to the caller.
              if (data != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onSuccess: ").append(response.toString()).append("==downloadType==")
                    .append(data.getDownloadType()).append("===statsType==")
                    .append(data.getStatsType()).append("==action=").append(data.getAction());
                Log.d("APP_TASK_STATS",stringBuilder.toString());
              }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
              // Failures are logged with their code and message in the same format as successes,
              // and they are not retried.
              if (data != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onFail: errCode=")
                    .append(errCode)
                    .append("==errMsg=")
                    .append(errMsg).append("==downloadType==")
                    .append(data.getDownloadType()).append("===statsType==")
                    .append(data.getStatsType()).append("==action=").append(data.getAction());
                Log.d("APP_TASK_STATS",stringBuilder.toString());
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void uploadTMSDKInstallTask(String source,ApkInfo info) {

    // Sends only when the user is logged in and info is non-null. Otherwise the call does nothing.
    if (CommonSource.hadLogined() && info != null) {
      HashMap<String, String> params = new HashMap<>();
      params.put("guid", CommonSource.getGuid());
      params.put("uniqueKey", info.getUniqueKey());
      params.put("pkg", info.getPkg());
      params.put("action", info.getAction());
      params.put("package_md5", info.getPackage_md5());
      try {
          // The JSON is built once so that its text, byte length and character length can be
          // logged before that same string is encrypted.
          String mapToJsonString = JSONUtil.mapToJsonString(params);
          Log.d("PopRewardVideo","ApkDownloadService: ...success_download   title... "+info.getTitle());
          Log.d("PopRewardVideo","ApkDownloadService: ...success_download   subTitle... "+info.getSubTitle());
          Log.d("PopRewardVideo","ApkDownloadService: ...success_download   mapToJsonString... "+mapToJsonString);
          Log.d("PopRewardVideo","ApkDownloadService: ...success_download   mapToJsonString... "+mapToJsonString.getBytes().length);
          Log.d("PopRewardVideo","ApkDownloadService: ...success_download   mapToJsonString.length.... "+mapToJsonString.length());

        String blackParams = RSAClientUtil.encryptByPublicKey(mapToJsonString);

        HttpRequestManager.POST(Config.SERVER_URLS.UPLOAD_TMSDK_INSTALL_TASK_URL.suffix)
            .baseUrl(Config.SERVER_URLS.UPLOAD_TMSDK_INSTALL_TASK_URL.baseUrl)
            .addParam("platform", RequestParamsManager.getOS())
            .addParam("blackParams", blackParams)
            .addParam("downloadUrl", info.getDownloadUrl())
            .addParam("iconUrl", info.getIconUrl())
            .addParam("title", info.getTitle())
            .addParam("apkPath", info.getApkPath())
            .addParam("subTitle", info.getSubTitle())
            .addParam("type", source)
            .setHttpCache(false)
            .request(new ACallback<Object>() {
              // All three callbacks are empty, so the upload's outcome is not passed on.
              @Override
              public void onPreSuccess(Object preParseResponse) {}

              @Override
              public void onSuccess(Object response) {}

              @Override
              public void onFail(int errCode, String errMsg) {}
            });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void incWatchRewardVideoCount(String type, GeneralCallback<TmSdkInfo> callback) {
    // A plain GET with guid and type and no login check. Its outcome handling matches the reward
    // calls: code 1000 succeeds, other codes forward the server's code and message, and null
    // becomes -1 with "error".
    HttpRequestManager.GET(Config.SERVER_URLS.INC_COUNT.suffix)
        .baseUrl(Config.SERVER_URLS.INC_COUNT.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("type", type)
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<TmSdkInfo>>() {
          @Override
          public void onPreSuccess(ResponseResult<TmSdkInfo> preParseResponse) {}

          @Override
          public void onSuccess(ResponseResult<TmSdkInfo> response) {
            if (callback != null) {
              if (response != null && response.getCode() == 1000) {
                callback.onSuccess(response.getData());
              } else {
                if (response != null) {
                  onFail(response.getCode(), response.getMsg());
                } else {
                  onFail(-1, "error");
                }
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            if (callback != null) {
              callback.onFail(errCode, errMsg);
            }
          }
        });
  }

  @Override
  public void loadSingleTaskInfo(String taskId, GeneralCallback<AppStoreData> callback) {
    // Sends only taskId, with no guid. Unlike the other typed calls, callback is used without a
    // null check, so it must be non-null.
    HttpRequestManager.GET(Config.SERVER_URLS.APP_TASK_INFO.suffix)
        .baseUrl(Config.SERVER_URLS.APP_TASK_INFO.baseUrl)
        .addParam("taskId",taskId)
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<AppStoreData>>() {
          @Override
          public void onPreSuccess(ResponseResult<AppStoreData> preParseResponse) {

          }

          @Override
          public void onSuccess(ResponseResult<AppStoreData> response) {
            // A code-1000 response whose data is null is treated as a failure that carries that
            // response's code and message.
            if (response != null && response.getCode() == 1000 && response.getData() != null) {
              callback.onSuccess(response.getData());
            } else {
              if (response != null) {
                callback.onFail(response.getCode(), response.getMsg());
              } else {
                callback.onFail(-1, "error");
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            callback.onFail(errCode, errMsg);
          }
        });
  }

  @Override
  public void judgeIsCanExchangeDiamond(GeneralCallback<ResponseResult<LimitData>> callback) {
    // Sends guid, the app package from Config and the fixed source "withdraw". callback is used
    // without a null check, so it must be non-null.
    HttpRequestManager.GET(Config.SERVER_URLS.DAILY_EXCHANGE_JUDGE.suffix)
        .baseUrl(Config.SERVER_URLS.DAILY_EXCHANGE_JUDGE.baseUrl)
        .addParam("guid",CommonSource.getGuid())
        .addParam("packName",Config.appPackage)
        .addParam("source","withdraw")
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<LimitData>>() {
          @Override
          public void onPreSuccess(ResponseResult<LimitData> preParseResponse) {

          }

          @Override
          public void onSuccess(ResponseResult<LimitData> response) {
            if (response != null && response.getCode() == 1000 && response.getData() != null) {
              // On success the whole ResponseResult goes to the callback, not just its data, so
              // the caller can also read the code and message. Code 1000 with null data is
              // reported through onFail.
              callback.onSuccess(response);
            } else {
              if (response != null) {
                callback.onFail(response.getCode(), response.getMsg());
              } else {
                callback.onFail(-1, "error");
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            callback.onFail(errCode, errMsg);
          }
        });
  }

  @Override
  public void getRecent30AppList() {
    // Takes no callback. Only a code-1000 response with a non-empty list changes anything;
    // failures and empty lists leave the stored and in-memory lists untouched.
    HttpRequestManager.GET(Config.SERVER_URLS.GET_RECENT_APP_LIST.suffix)
        .baseUrl(Config.SERVER_URLS.GET_RECENT_APP_LIST.baseUrl)
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<ArrayList<String>>>() {
          @Override
          public void onPreSuccess(ResponseResult<ArrayList<String>> preParseResponse) {
          }

          @Override
          public void onSuccess(ResponseResult<ArrayList<String>> response) {
            if(response != null && response.getCode() == 1000){
              ArrayList<String> data = response.getData();
              if(data != null && !data.isEmpty()){
                // Clearing first and then calling saveList replaces the stored "applist" array,
                // while the in-memory list below only grows.
                LocalObjectManager.clear("applist");
                LocalObjectManager.saveList("applist",data);
                for (String s : data) {
                  // The contains check prevents duplicates from being added here, but entries
                  // missing from the new response are not removed. For example, a list of [a, b]
                  // and a response of [b, c] leave [a, b, c].
                  if(!Config.sRecentAppList.contains(s)){
                    Config.sRecentAppList.add(s);
                  }
                }
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
          }
        });
  }
}
