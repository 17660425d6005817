/*
 * Each public method builds one request and hands it an adapter for the caller's callback. get or
 * post turns a path name into a builder, withUser attaches the base URL and session parameters,
 * the method adds its own parameters, and request sends it. When the callback is typed on the
 * payload, a DataCallback over ResponseResult<T> is used; when it is typed on a whole result, a
 * WholeCallback passes the parsed object on unchanged after checking its code. No method returns
 * anything, and the class has no fields, so one instance can serve any number of calls.
 */
package com.renrimex.blockchain.model.source.remote;

import android.os.Build;
import android.util.Base64;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.BbsChannelResult;
import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.renrimex.blockchain.model.bean.config.MinorConfig;
import com.renrimex.blockchain.model.bean.exit.ExitResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.lockscreen.LockScreenMaterial;
import com.renrimex.blockchain.model.bean.splash.SplashIpConfigResult;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;
import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.blockchain.model.bean.usercenter.AddWaterData;
import com.renrimex.blockchain.model.bean.usercenter.CleanInfoDaily;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioData;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.bean.usercenter.CommonDialogDate;
import com.renrimex.blockchain.model.bean.usercenter.FollowMasterData;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usercenter.MiniCode;
import com.renrimex.blockchain.model.bean.usercenter.NewUserState;
import com.renrimex.blockchain.model.bean.usercenter.PushDialogBean;
import com.renrimex.blockchain.model.bean.usercenter.ShareInComeData;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLevelInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLevelUpgrade;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.UserWithdrawInfo;
import com.renrimex.blockchain.model.bean.usercenter.ValidateLoginResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinAccessResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinUserInfo;
import com.renrimex.blockchain.model.bean.usertask.NewUserTask;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.HttpRequestManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user-center endpoints, all under Config.SERVER_URLS.USER_CENTER. Every request carries the
 * signed-in guid and token and disables the HTTP cache; only code 1000 counts as success.
 * Callbacks run on the main thread.
 */
public class UserCenterRemoteSource {

  /**
   * The path is plain concatenation: for name "info" the path is USER_CENTER.suffix followed
   * directly by "info", so any separator must already end the suffix.
   */
  private static HttpRequestManager.Builder get(String name) {
    return withUser(HttpRequestManager.GET(Config.SERVER_URLS.USER_CENTER.suffix + name));
  }

  /**
   * Same path rule as get; both go through withUser, so choosing POST changes nothing about the
   * guid, token, base URL or caching.
   */
  private static HttpRequestManager.Builder post(String name) {
    return withUser(HttpRequestManager.POST(Config.SERVER_URLS.USER_CENTER.suffix + name));
  }

  /**
   * guid and token are read when the request is built, so a call made just before a login finishes
   * carries the earlier values; getUserInfo() is dereferenced directly, so it must return an
   * object whenever any endpoint here is called.
   */
  private static HttpRequestManager.Builder withUser(HttpRequestManager.Builder builder) {
    return builder.baseUrl(Config.SERVER_URLS.USER_CENTER.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("token", CommonSource.getUserInfo().getToken())
        .setHttpCache(false);
  }

  /**
   * channelIds is one string, so the caller joins the ids beforehand; the payload is read as a
   * String.
   */
  public void batchUpdateOrderByChannelId(String channelIds, GeneralCallback<String> callback) {
    post("channelOrder").addParam("channelIds", channelIds)
        .request(new DataCallback<ResponseResult<String>, String>(callback) {});
  }

  public void loadOnlineMainTabConfig(GeneralCallback<AppConfigResult> callback) {
    get("tabConfig").request(new DataCallback<ResponseResult<AppConfigResult>, AppConfigResult>(callback) {});
  }

  /**
   * WholeCallback here, so the caller gets the whole ResponseResult with code and message, though
   * only when the code is 1000; the DataCallback methods pass on the payload type instead.
   */
  public void loadOnlineMinorConfig(GeneralCallback<ResponseResult<MinorConfig>> callback) {
    get("minorConfig").request(new WholeCallback<ResponseResult<MinorConfig>>(callback) {});
  }

  /**
   * isAwaitServer goes as the boolean parameter "await"; captchaId goes as given.
   */
  public void getSmsValidateCode(String phone, String captchaId, boolean isAwaitServer, GeneralCallback<GetSmsValidateCodeResult> callback) {
    post("smsCode").addParam("phone", phone).addParam("captchaId", captchaId).addParam("await", isAwaitServer)
        .request(new DataCallback<ResponseResult<GetSmsValidateCodeResult>, GetSmsValidateCodeResult>(callback) {});
  }

  /**
   * The SMS code goes under the name "code"; the guid and token held before login go along too, as
   * with every call here.
   */
  public void requestLoginBySmsCode(String phone, String smsCode, String sid, GeneralCallback<LoginResult> callback) {
    post("loginBySms").addParam("phone", phone).addParam("code", smsCode).addParam("sid", sid)
        .request(new DataCallback<ResponseResult<LoginResult>, LoginResult>(callback) {});
  }

  public void presetComment(GeneralCallback<ArrayList<VoiceInfo>> callback) {
    get("presetComment").request(new DataCallback<ResponseResult<ArrayList<VoiceInfo>>, ArrayList<VoiceInfo>>(callback) {});
  }

  /**
   * Sends the picture as Base64 text; the answer is the address it is served at.
   */
  public void uploadUserHeadIcon(String path, GeneralCallback<String> callback) {
    // The whole file is read into memory and encoded before any request is built; Base64 adds a
    // third, so a 300 KB picture becomes a 400 KB parameter.
    String image;
    try {
      // NO_WRAP keeps the text on one line, without the line breaks that Base64.DEFAULT puts every
      // 76 characters.
      image = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    } catch (IOException | RuntimeException e) {
      // A missing or unreadable file, or a null path (new File(null) throws NullPointerException,
      // a RuntimeException), ends here with code -1; with a null callback nobody is told.
      if (callback != null) {
        callback.onFail(-1, "cannot read " + path);
      }
      // No request is sent when the picture could not be read.
      return;
    }
    post("headIcon").addParam("image", image)
        .request(new DataCallback<ResponseResult<String>, String>(callback) {});
  }

  /**
   * bean is dereferenced at once, so it must not be null; the whole GeneralServerResult reaches
   * the caller.
   */
  public void updateUserLoginInfo(UserInfoUpdateBean bean, GeneralCallback<GeneralServerResult> callback) {
    post("updateInfo").addParam("nickName", bean.nickName).addParam("headIcon", bean.headIcon)
        .request(new WholeCallback<GeneralServerResult>(callback) {});
  }

  public void generateMiniCode(String page, String scene, GeneralCallback<MiniCode> callback) {
    get("miniCode").addParam("page", page).addParam("scene", scene)
        .request(new DataCallback<ResponseResult<MiniCode>, MiniCode>(callback) {});
  }

  /**
   * Takes no arguments: the user is picked by the guid and token that withUser adds.
   */
  public void updateUserInfoByGuid(GeneralCallback<UserLoginInfo> callback) {
    get("info").request(new DataCallback<ResponseResult<UserLoginInfo>, UserLoginInfo>(callback) {});
  }

  public void loadServerFeedsChannelConfig(GeneralCallback<FeedsChannelConfigResult> callback) {
    get("channels").request(new DataCallback<ResponseResult<FeedsChannelConfigResult>, FeedsChannelConfigResult>(callback) {});
  }

  public void requestSplash(GeneralCallback<SplashServerResult> callback) {
    get("splash").request(new DataCallback<ResponseResult<SplashServerResult>, SplashServerResult>(callback) {});
  }

  public void requestSplashIp(GeneralCallback<SplashIpConfigResult> callback) {
    get("splashIp").request(new DataCallback<ResponseResult<SplashIpConfigResult>, SplashIpConfigResult>(callback) {});
  }

  /**
   * scene tells the coin updates apart ("default", "lightningClean", "general"); params go along
   * as they are.
   */
  public void updateCoinInfo(String scene, int coinComeType, String rewardType, double coinMulti,
      Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback) {
    // The four fixed parameters are added first and the caller's params after them, so an entry
    // named scene, type, rewardType or coinMulti is added a second time; how a repeated name is
    // sent is up to HttpRequestManager.
    HttpRequestManager.Builder builder = post("updateCoin").addParam("scene", scene)
        .addParam("type", coinComeType).addParam("rewardType", rewardType).addParam("coinMulti", coinMulti);
    // A null map just means no extra parameters.
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        builder.addParam(entry.getKey(), entry.getValue());
      }
    }
    // WholeCallback reads a code only from a ResponseResult or GeneralServerResult, so
    // GoldCoinInfoResult must be one of those or a subclass; any other type keeps code -1 and
    // every answer ends in onFail.
    builder.request(new WholeCallback<GoldCoinInfoResult>(callback) {});
  }

  public void requestTimeRedPack(int type, GeneralCallback<CoinResult> callback) {
    post("timeRedPack").addParam("type", type)
        .request(new DataCallback<ResponseResult<CoinResult>, CoinResult>(callback) {});
  }

  /**
   * Config.appVersion is read at call time and sent as appVersion.
   */
  public void checkUpgrade(GeneralCallback<UpgradeData> callback) {
    get("upgrade").addParam("appVersion", Config.appVersion)
        .request(new DataCallback<ResponseResult<UpgradeData>, UpgradeData>(callback) {});
  }

  /**
   * Gets the whole ResponseResult<SignInBox>, while signInNew posts to a different path and gets
   * only a CoinResult payload.
   */
  public void signIn(GeneralCallback<ResponseResult<SignInBox>> callback) {
    post("signIn").request(new WholeCallback<ResponseResult<SignInBox>>(callback) {});
  }

  public void checkSignInStatus(GeneralCallback<SignInState> callback) {
    get("signInState").request(new DataCallback<ResponseResult<SignInState>, SignInState>(callback) {});
  }

  /**
   * POSTs to "share"; requestShareInCome is a separate GET to "shareIncome" with a String payload.
   */
  public void shareInCome(GeneralCallback<ShareInComeData> callback) {
    post("share").request(new DataCallback<ResponseResult<ShareInComeData>, ShareInComeData>(callback) {});
  }

  /**
   * appsInfo goes as one text parameter, "apps", in whatever form the caller built it.
   */
  public void reportAppInfos(String appsInfo, GeneralCallback<String> callback) {
    post("reportApps").addParam("apps", appsInfo)
        .request(new DataCallback<ResponseResult<String>, String>(callback) {});
  }

  /**
   * contactInfos likewise goes as one text parameter, "contacts".
   */
  public void reportContactInfos(String contactInfos, GeneralCallback<String> callback) {
    post("reportContacts").addParam("contacts", contactInfos)
        .request(new DataCallback<ResponseResult<String>, String>(callback) {});
  }

  public void requestExitData(GeneralCallback<ExitResult> callback) {
    get("exit").request(new DataCallback<ResponseResult<ExitResult>, ExitResult>(callback) {});
  }

  public void requestUserTaskList(String needLoginType, GeneralCallback<List<UserGuide>> callback) {
    get("tasks").addParam("needLoginType", needLoginType)
        .request(new DataCallback<ResponseResult<List<UserGuide>>, List<UserGuide>>(callback) {});
  }

  public void requestUserWithdrawalList(GeneralCallback<List<UserWithdrawInfo>> callback) {
    get("withdrawList").request(new DataCallback<ResponseResult<List<UserWithdrawInfo>>, List<UserWithdrawInfo>>(callback) {});
  }

  /**
   * The raw ResponseResult leaves the data's type unfixed, so the caller reads it untyped; the
   * annotation only silences the raw-type warning.
   */
  @SuppressWarnings("rawtypes")
  public void SDKDownloadList(String name, GeneralCallback<ResponseResult> callback) {
    get("sdkDownloadList").addParam("name", name).request(new WholeCallback<ResponseResult>(callback) {});
  }

  @SuppressWarnings("rawtypes")
  public void pushStateReport(String key, String config, GeneralCallback<ResponseResult> callback) {
    post("pushState").addParam("key", key).addParam("config", config)
        .request(new WholeCallback<ResponseResult>(callback) {});
  }

  /**
   * state goes as an int; the payload is a PushDialogBean.
   */
  public void pushDialogState(String key, int state, GeneralCallback<PushDialogBean> callback) {
    post("pushDialog").addParam("key", key).addParam("state", state)
        .request(new DataCallback<ResponseResult<PushDialogBean>, PushDialogBean>(callback) {});
  }

  public void requestShareInCome(GeneralCallback<String> callback) {
    get("shareIncome").request(new DataCallback<ResponseResult<String>, String>(callback) {});
  }

  /**
   * The step count goes as a long under "step".
   */
  public void addWater(long stepCount, GeneralCallback<AddWaterData> callback) {
    post("addWater").addParam("step", stepCount)
        .request(new DataCallback<ResponseResult<AddWaterData>, AddWaterData>(callback) {});
  }

  public void requestLockScreenMaterial(GeneralCallback<List<LockScreenMaterial>> callback) {
    get("lockScreenMaterial").request(new DataCallback<ResponseResult<List<LockScreenMaterial>>, List<LockScreenMaterial>>(callback) {});
  }

  public void calculateCoinLimit(int goldCoin, int amount, GeneralCallback<CoinRatioData> callback) {
    get("coinRatio").addParam("goldCoin", goldCoin).addParam("amount", amount)
        .request(new DataCallback<ResponseResult<CoinRatioData>, CoinRatioData>(callback) {});
  }

  public void loadServerBbsChannelConfig(GeneralCallback<BbsChannelResult> callback) {
    get("bbsChannels").request(new DataCallback<ResponseResult<BbsChannelResult>, BbsChannelResult>(callback) {});
  }

  /**
   * Logs in with imei as its only own parameter; the guid and token from withUser still go along.
   */
  public void requestTouristLogin(String imei, GeneralCallback<LoginResult> callback) {
    post("loginTourist").addParam("imei", imei)
        .request(new DataCallback<ResponseResult<LoginResult>, LoginResult>(callback) {});
  }

  /**
   * Sends phone, code, sid and imei together; the payload is a LoginResult, as in the other login
   * calls.
   */
  public void requestTouristBindPhone(String phone, String code, String sid, String imei, GeneralCallback<LoginResult> callback) {
    post("bindPhone").addParam("phone", phone).addParam("code", code).addParam("sid", sid).addParam("imei", imei)
        .request(new DataCallback<ResponseResult<LoginResult>, LoginResult>(callback) {});
  }

  /**
   * achromatic and maskPhone go as they are, under the same names.
   */
  public void requestLoginByLocalPhone(String achromatic, String maskPhone, GeneralCallback<LoginResult> callback) {
    post("loginLocalPhone").addParam("achromatic", achromatic).addParam("maskPhone", maskPhone)
        .request(new DataCallback<ResponseResult<LoginResult>, LoginResult>(callback) {});
  }

  /** One-way reports: the answer is not read. */
  public void uploadPushChannelInfo(String pushChannel, String pushToken, String appversionCode) {
    // appversionCode goes as text under "versionCode"; the DataCallback is built with a null
    // GeneralCallback.
    post("pushChannel").addParam("channel", pushChannel).addParam("pushToken", pushToken)
        .addParam("versionCode", appversionCode).request(new DataCallback<ResponseResult<Object>, Object>(null) {});
  }

  /**
   * Sends the model, brand and SDK level from android.os.Build; as with uploadPushChannelInfo, no
   * caller hears of the result.
   */
  public void uploadUserInfo() {
    post("device").addParam("model", Build.MODEL).addParam("brand", Build.BRAND)
        .addParam("sdk", Build.VERSION.SDK_INT).request(new DataCallback<ResponseResult<Object>, Object>(null) {});
  }

  public void requestFollowMasterCode(String followMasterId, GeneralCallback<FollowMasterData> callback) {
    post("followMaster").addParam("masterId", followMasterId)
        .request(new DataCallback<ResponseResult<FollowMasterData>, FollowMasterData>(callback) {});
  }

  public void signInNew(GeneralCallback<CoinResult> callback) {
    post("signInNew").request(new DataCallback<ResponseResult<CoinResult>, CoinResult>(callback) {});
  }

  /**
   * Whole ResponseResult, so the caller sees code and message as well as the task list.
   */
  public void requestNewUserTaskList(GeneralCallback<ResponseResult<List<NewUserTask>>> callback) {
    get("newUserTasks").request(new WholeCallback<ResponseResult<List<NewUserTask>>>(callback) {});
  }

  public void receiveNewUserTaskReward(String taskId, GeneralCallback<GeneralServerResult> callback) {
    post("newUserTaskReward").addParam("taskId", taskId).request(new WholeCallback<GeneralServerResult>(callback) {});
  }

  public void checkUserLevelUpgrade(GeneralCallback<UserLevelInfo> callback) {
    get("level").request(new DataCallback<ResponseResult<UserLevelInfo>, UserLevelInfo>(callback) {});
  }

  public void requestCommonDialogData(GeneralCallback<CommonDialogDate> callback) {
    get("commonDialog").request(new DataCallback<ResponseResult<CommonDialogDate>, CommonDialogDate>(callback) {});
  }

  /**
   * As in updateCoinInfo, UserWalletInfoResult must be a ResponseResult or GeneralServerResult for
   * WholeCallback to find code 1000.
   */
  public void refreshUserWalletInfo(GeneralCallback<UserWalletInfoResult> callback) {
    get("wallet").request(new WholeCallback<UserWalletInfoResult>(callback) {});
  }

  public void isNewUser(GeneralCallback<ResponseResult<NewUserState>> callback) {
    get("newUser").request(new WholeCallback<ResponseResult<NewUserState>>(callback) {});
  }

  public void newUserFirstCheckIn(GeneralCallback<Boolean> callback) {
    post("firstCheckIn").request(new DataCallback<ResponseResult<Boolean>, Boolean>(callback) {});
  }

  /**
   * inviteCode is an int, so a code with letters or a leading zero cannot be sent as written.
   */
  public void userLevelUpgrade(int inviteCode, GeneralCallback<UserLevelUpgrade> callback) {
    post("levelUpgrade").addParam("inviteCode", inviteCode)
        .request(new DataCallback<ResponseResult<UserLevelUpgrade>, UserLevelUpgrade>(callback) {});
  }

  /**
   * The WeChat code goes to the user-center server, not straight to WeChat, since the base URL
   * comes from withUser.
   */
  public void getWeixinAccessToken(String wxCode, GeneralCallback<WeixinAccessResult> callback) {
    get("wxAccessToken").addParam("code", wxCode)
        .request(new DataCallback<ResponseResult<WeixinAccessResult>, WeixinAccessResult>(callback) {});
  }

  /**
   * access_token and openid go under those names to the user-center server as well.
   */
  public void getWeixinUserInfo(String token, String openId, GeneralCallback<WeixinUserInfo> callback) {
    get("wxUserInfo").addParam("access_token", token).addParam("openid", openId)
        .request(new DataCallback<ResponseResult<WeixinUserInfo>, WeixinUserInfo>(callback) {});
  }

  /**
   * waitServer goes as "await" and sId as "sid", the same names used by getSmsValidateCode and
   * requestLoginBySmsCode.
   */
  public void validatePicCode(String imageCode, String sId, boolean waitServer, GeneralCallback<GeneralServerResult> callback) {
    post("picCode").addParam("imageCode", imageCode).addParam("sid", sId).addParam("await", waitServer)
        .request(new WholeCallback<GeneralServerResult>(callback) {});
  }

  /**
   * The current guid and token are sent with the request; this method clears no local login state.
   */
  public void logout(GeneralCallback<GeneralServerResult> callback) {
    post("logout").request(new WholeCallback<GeneralServerResult>(callback) {});
  }

  public void validateUserLoginState(GeneralCallback<ValidateLoginResult> callback) {
    get("validateLogin").request(new DataCallback<ResponseResult<ValidateLoginResult>, ValidateLoginResult>(callback) {});
  }

  public void getCleanInfoDaily(GeneralCallback<CleanInfoDaily> callback) {
    get("cleanDaily").request(new DataCallback<ResponseResult<CleanInfoDaily>, CleanInfoDaily>(callback) {});
  }
}
