/*
 * Declares the user-center contract: feed and forum channel configuration, channel selection and
 * ordering, bottom-tab badge text, and login by SMS code, local phone, tourist account or WeChat.
 * It also covers profile and head-icon upload, coin and reward updates, sign-in, user levels,
 * upgrade checks, push reporting, and splash and lock-screen data. Most results come back through
 * GeneralCallback; head-icon upload uses GeneralUploadCallback, and a few getters return values
 * directly. Several methods, such as uploadPushChannelInfo and uploadUserInfo, take no callback,
 * so callers learn nothing of their outcome.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.BbsChannelResult;
import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.renrimex.blockchain.model.bean.config.MinorConfig;
import com.renrimex.blockchain.model.bean.exit.ExitResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.lockscreen.LockScreenMaterial;
import com.renrimex.blockchain.model.bean.splash.SplashIpConfigResult;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;
import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.blockchain.model.bean.usercenter.AddWaterData;
import com.renrimex.blockchain.model.bean.usercenter.CleanInfoDaily;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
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
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface UserCenterDataSource {

    /**
     * Lower-case identifiers, one per push provider; as interface fields they are implicitly
     * public, static and final, so implementations and callers share one spelling.
     */
    String PUSH_CAHNNEL_GETUI = "getui"; // 个推
    String PUSH_CAHNNEL_XIAOMI = "xiaomi";
    String PUSH_CAHNNEL_XINGE = "xinge"; // 信鸽
    String PUSH_CAHNNEL_VIVO = "vivo"; // vivo
    String PUSH_CAHNNEL_OPPO = "oppo"; // oppo
    String PUSH_CAHNNEL_HUAWEI = "huawei"; // 华为


    /**
     * These two return their lists directly rather than through a callback.
     */
    List<FeedsChannel> getMyCurrentChannels();

    List<FeedsChannel> getUnSelectedChannels();

    /**
     * Both are keyed by a tab code string: one returns the badge text for that tab, the other
     * dismisses it without reporting back.
     */
    void dissmissBottomTabBageText(String code);

    String getBottomTabBageText(String code);

    /**
     * Channels are added by numeric channelId but removed by passing the FeedsChannel object
     * itself; neither reports a result.
     */
    void selectChannelToMyCurrent(int channelId);

    void deleteMyCurrentChannel(FeedsChannel feedsChannel);

    /**
     * Takes the whole reordered list in one call and answers with a String through the callback.
     */
    void batchUpdateOrderByChannelId(List<FeedsChannel> dataList, GeneralCallback<String> callback);

    void loadOnlineMainTabConfig(GeneralCallback<AppConfigResult> callback);

    void loadOnlineMinorConfig(GeneralCallback<ResponseResult<MinorConfig>> callback);

    /**
     * isAwaitServer is a flag passed alongside the captcha id; validatePicCode takes a similar
     * waitServer flag with its own sId.
     */
    void getSmsValidateCode(String phone, String captchaId, boolean isAwaitServer, GeneralCallback<GetSmsValidateCodeResult> callback);

    void requestLoginBySmsCode(String phone, String smsCode, String sid, GeneralCallback<LoginResult> callback);

    void presetComment(GeneralCallback<ArrayList<VoiceInfo>> callback);

    /**
     * The only method here that uses GeneralUploadCallback instead of GeneralCallback; it takes a
     * file path and answers with a String.
     */
    void uploadUserHeadIcon(String path, GeneralUploadCallback<String> callback);

    void updateUserLoginInfo(UserInfoUpdateBean userInfoUpdateBean, GeneralCallback<GeneralServerResult> callback);


    /**
     * This and the next four methods return their values directly instead of through a callback.
     */
    boolean hasUserLogin();

    UserLoginInfo getUserLoginInfo();

    List<UserCenterFunctionBean> getUserCenterFunctions();

    List<UserCenterFunctionBean> getUserCenterIcons();

    AppConfigResult getCurrentFeedsChannelConfig();

    void generateMiniCode(String page, String scene, GeneralCallback<MiniCode> callback);

    /**
     * Takes only a callback, so whatever identifies the user has to come from the implementation's
     * own state.
     */
    void updateUserInfoByGuid(GeneralCallback<UserLoginInfo> callback);

    void loadServerFeedsChannelConfig(GeneralCallback<FeedsChannelConfigResult> callback);


    /**
     * 设备服务器splash页信息
     */
    void requestSplash(GeneralCallback<SplashServerResult> callback);


    /**
     * splash页获取IP地址
     */
    void requestSplashIp(GeneralCallback<SplashIpConfigResult> callback);

    /**
     * The only coin update with a coinMulti multiplier; updateCoinForLightningClean and
     * updateCoinInfoByGeneral take the same other parameters in the same order.
     */
    void updateCoinInfo(CoinInfo.CoinComeType coinComeType, String rewardType, double coinMulti, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback);


    /**
     * 领取定时红包
     */
    void requestTimeRedPack(int type, GeneralCallback<CoinResult> callback);

    void updateCoinForLightningClean(CoinInfo.CoinComeType coinComeType, String rewardType, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback);
    void updateCoinInfoByGeneral(CoinInfo.CoinComeType coinComeType, String rewardType, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback);

    void checkUpgrade(GeneralCallback<UpgradeData> callback);

    /**
     * 签到
     */
    void signIn(GeneralCallback<ResponseResult<SignInBox>> callback);

    /**
     * 检测用户签到状态
     */
    void checkSignInStatus(GeneralCallback<SignInState> callback);

    /**
     * 提交分享任务
     */
    void shareInCome(GeneralCallback<ShareInComeData> callback);


    /**
     * 提交info
     */
    void reportAppInfos(String appsInfo, GeneralCallback<String> callback);


    /**
     * Mirrors reportAppInfos: the data is passed as one prebuilt string and the reply is a String.
     */
    void reportContactInfos(String contactInfos, GeneralCallback<String> callback);

    void requestExitData(GeneralCallback<ExitResult> callback);

    void requestUserTaskList(String needLoginType, GeneralCallback<List<UserGuide>> callback);

    void requestUserWithdrawalList(GeneralCallback<List<UserWithdrawInfo>> callback);

    /**
     * ResponseResult is used as a raw type here and in pushStateReport, so the callback gets no
     * typed payload.
     */
    void SDKDownloadList(String name, GeneralCallback<ResponseResult> callback);


    void pushStateReport(String key, String config, GeneralCallback<ResponseResult> callback);


    /**
     * Keyed by a string key like pushStateReport, but passes an int state and answers with a
     * PushDialogBean.
     */
    void pushDialogState(String key, int state, GeneralCallback<PushDialogBean> callback);


    void requestShareInCome(GeneralCallback<String> callback);

    /**
     * stepCount is a long, unlike the int amounts in calculateCoinLimit.
     */
    void addWater(long stepCount, GeneralCallback<AddWaterData> callback);

    void requestLockScreenMaterial(GeneralCallback<List<LockScreenMaterial>> callback);

    void calculateCoinLimit(int goldCoin, int amount, GeneralCallback<CoinRatioData> callback);

    void loadServerBbsChannelConfig(GeneralCallback<BbsChannelResult> callback);


    /**
     * Needs only the imei; requestTouristBindPhone takes an imei together with phone, code and
     * sid, and both answer with a LoginResult.
     */
    void requestTouristLogin(String imei, GeneralCallback<LoginResult> callback);

    void requestTouristBindPhone(String phone, String code, String sid, String imei, GeneralCallback<LoginResult> callback);

    /**
     * A third login path, returning the same LoginResult type as the SMS and tourist logins.
     */
    void requestLoginByLocalPhone(String achromatic, String maskPhone, GeneralCallback<LoginResult> callback);

    /**
     * All three values are strings, including the version code, and there is no callback, so a
     * failed upload is not reported to the caller.
     */
    void uploadPushChannelInfo(String pushChannel, String pushToken, String appversionCode);

    /**
     * Takes no arguments and no callback, so what it uploads is decided entirely by the
     * implementation.
     */
    void uploadUserInfo();

    void requestFollowMasterCode(String followMasterId, GeneralCallback<FollowMasterData> callback);

    void signInNew(GeneralCallback<CoinResult> callback);

    void requestNewUserTaskList(GeneralCallback<ResponseResult<List<NewUserTask>>> callback);

    void receiveNewUserTaskReward(String taskId, GeneralCallback<GeneralServerResult> callback);

    void checkUserLevelUpgrade(GeneralCallback<UserLevelInfo> callback);

    void requestCommonDialogData(GeneralCallback<CommonDialogDate> callback);

    void refreshUserWalletInfo(GeneralCallback<UserWalletInfoResult> callback);

    void isNewUser(GeneralCallback<ResponseResult<NewUserState>> callback);

    void newUserFirstCheckIn(GeneralCallback<Boolean> callback);

    /**
     * inviteCode is an int here, while requestFollowMasterCode takes its id as a String.
     */
    void userLevelUpgrade(int inviteCode, GeneralCallback<UserLevelUpgrade> callback);

    /**
     * 获取微信授权登录的AccessToken
     */
    void getWeixinAccessToken(String wxCode, GeneralCallback<WeixinAccessResult> callback);

    /**
     * 获取微信授权登录的用户信息
     */
    void getWeixinUserInfo(String token, String openId, GeneralCallback<WeixinUserInfo> callback);

    /**
     * 图形验证码校验
     */
    void validatePicCode(String imageCode, String sId, boolean waitServer, GeneralCallback<GeneralServerResult> callback);


    /**
     * Answers with the same GeneralServerResult type as receiveNewUserTaskReward and
     * validatePicCode.
     */
    void logout(GeneralCallback<GeneralServerResult> callback);

    void validateUserLoginState(GeneralCallback<ValidateLoginResult> validateInfoCallback);

    void getCleanInfoDaily(GeneralCallback<CleanInfoDaily> callback);
}
