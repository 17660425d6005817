package com.renrimex.blockchain.model.source;

import android.text.TextUtils;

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
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.model.source.remote.UserCenterRemoteSource;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.usercenter.UserLoginState;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single shared user-center repository. Server calls go to UserCenterRemoteSource; the signed-in
 * user (CommonSource), the app config, the news channels and the dismissed tab badges are kept
 * locally. Login calls also update UserCenterViewModel.
 */
public class UserCenterRepository implements UserCenterDataSource {

    private static final String KEY_APP_CONFIG = "user_center_app_config";
    private static final String KEY_MY_CHANNELS = "user_center_my_channels";
    private static final String KEY_MORE_CHANNELS = "user_center_more_channels";
    private static final String KEY_BAGE_DISMISSED = "user_center_bage_dismissed_";

    private static UserCenterRepository sInstance;
    private final UserCenterRemoteSource remoteSource = new UserCenterRemoteSource();

    public static synchronized UserCenterRepository getsInstance() {
        if (sInstance == null) {
            sInstance = new UserCenterRepository();
        }
        return sInstance;
    }

    private UserCenterRepository() {
    }

    @Override
    public List<FeedsChannel> getMyCurrentChannels() {
        return LocalObjectManager.getList(KEY_MY_CHANNELS, FeedsChannel.class);
    }

    @Override
    public List<FeedsChannel> getUnSelectedChannels() {
        return LocalObjectManager.getList(KEY_MORE_CHANNELS, FeedsChannel.class);
    }

    /**
     * Hides the badge text the tab shows now; a different text from the server shows again.
     */
    @Override
    public void dissmissBottomTabBageText(String code) {
        SharedPreferenceUtil.putString(DataSourceManager.getsApplication(), KEY_BAGE_DISMISSED + code,
                findTabBageText(code));
    }

    /**
     * The badge text of the tab with this code, or "" when there is none or it was dismissed.
     */
    @Override
    public String getBottomTabBageText(String code) {
        String text = findTabBageText(code);
        String dismissed = SharedPreferenceUtil.getString(DataSourceManager.getsApplication(),
                KEY_BAGE_DISMISSED + code, null);
        return text.equals(dismissed) ? "" : text;
    }

    private String findTabBageText(String code) {
        for (AppConfigResult.BottomTabItem item : getCurrentFeedsChannelConfig().getConfig().getTab()) {
            if (item.code != null && item.code.equals(code)) {
                return item.bageText == null ? "" : item.bageText;
            }
        }
        return "";
    }

    @Override
    public void selectChannelToMyCurrent(int channelId) {
        List<FeedsChannel> mine = getMyCurrentChannels();
        List<FeedsChannel> more = getUnSelectedChannels();
        FeedsChannel channel = removeById(more, channelId);
        if (channel != null) {
            mine.add(channel);
            saveChannels(mine, more);
        }
    }

    @Override
    public void deleteMyCurrentChannel(FeedsChannel feedsChannel) {
        List<FeedsChannel> mine = getMyCurrentChannels();
        List<FeedsChannel> more = getUnSelectedChannels();
        FeedsChannel channel = removeById(mine, feedsChannel.id);
        if (channel != null) {
            more.add(channel);
            saveChannels(mine, more);
        }
    }

    private static FeedsChannel removeById(List<FeedsChannel> list, int id) {
        for (Iterator<FeedsChannel> it = list.iterator(); it.hasNext(); ) {
            FeedsChannel channel = it.next();
            if (channel.id == id) {
                it.remove();
                return channel;
            }
        }
        return null;
    }

    private static void saveChannels(List<FeedsChannel> mine, List<FeedsChannel> more) {
        LocalObjectManager.saveList(KEY_MY_CHANNELS, mine);
        LocalObjectManager.saveList(KEY_MORE_CHANNELS, more);
    }

    /**
     * Keeps the new order locally at once and sends it to the server.
     */
    @Override
    public void batchUpdateOrderByChannelId(List<FeedsChannel> dataList, GeneralCallback<String> callback) {
        LocalObjectManager.saveList(KEY_MY_CHANNELS, dataList);
        StringBuilder ids = new StringBuilder();
        for (FeedsChannel channel : dataList) {
            ids.append(ids.length() == 0 ? "" : ",").append(channel.id);
        }
        remoteSource.batchUpdateOrderByChannelId(ids.toString(), callback);
    }

    /**
     * A loaded config becomes the current one (getCurrentFeedsChannelConfig).
     */
    @Override
    public void loadOnlineMainTabConfig(GeneralCallback<AppConfigResult> callback) {
        remoteSource.loadOnlineMainTabConfig(new Keeping<AppConfigResult>(callback) {
            @Override
            void keep(AppConfigResult data) {
                if (data != null && data.getConfig() != null) {
                    LocalObjectManager.save(KEY_APP_CONFIG, data);
                }
            }
        });
    }

    @Override
    public void loadOnlineMinorConfig(GeneralCallback<ResponseResult<MinorConfig>> callback) {
        remoteSource.loadOnlineMinorConfig(callback);
    }

    @Override
    public void getSmsValidateCode(String phone, String captchaId, boolean isAwaitServer, GeneralCallback<GetSmsValidateCodeResult> callback) {
        remoteSource.getSmsValidateCode(phone, captchaId, isAwaitServer, callback);
    }

    @Override
    public void requestLoginBySmsCode(String phone, String smsCode, String sid, GeneralCallback<LoginResult> callback) {
        remoteSource.requestLoginBySmsCode(phone, smsCode, sid, loginCallback(callback));
    }

    /**
     * Marks a login in progress; its answer stores the user and sets the login state.
     */
    private GeneralCallback<LoginResult> loginCallback(final GeneralCallback<LoginResult> callback) {
        final UserCenterViewModel viewModel = UserCenterViewModel.getInstance(DataSourceManager.getsApplication());
        viewModel.loginProgressState.setValue(true);
        return new GeneralCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                if (data == null || data.getUserInfo() == null) {
                    onFail(-1, "error");
                    return;
                }
                CommonSource.setUserInfo(data.getUserInfo());
                viewModel.loginProgressState.setValue(false);
                viewModel.loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                viewModel.loginProgressState.setValue(false);
                if (!hasUserLogin()) {
                    viewModel.loginState.setValue(UserLoginState.LoginState.LOGIN_FAIL);
                }
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        };
    }

    @Override
    public void presetComment(GeneralCallback<ArrayList<VoiceInfo>> callback) {
        remoteSource.presetComment(callback);
    }

    @Override
    public void uploadUserHeadIcon(String path, GeneralUploadCallback<String> callback) {
        remoteSource.uploadUserHeadIcon(path, callback);
    }

    @Override
    public void updateUserLoginInfo(UserInfoUpdateBean userInfoUpdateBean, GeneralCallback<GeneralServerResult> callback) {
        remoteSource.updateUserLoginInfo(userInfoUpdateBean, callback);
    }

    @Override
    public boolean hasUserLogin() {
        return CommonSource.hadLogined();
    }

    @Override
    public UserLoginInfo getUserLoginInfo() {
        return CommonSource.getUserInfo();
    }

    @Override
    public List<UserCenterFunctionBean> getUserCenterFunctions() {
        return getCurrentFeedsChannelConfig().getConfig().getFunctions();
    }

    @Override
    public List<UserCenterFunctionBean> getUserCenterIcons() {
        return getCurrentFeedsChannelConfig().getConfig().getIcons();
    }

    /**
     * The last loaded app config, or an empty one before any load; never null.
     */
    @Override
    public AppConfigResult getCurrentFeedsChannelConfig() {
        AppConfigResult result = LocalObjectManager.get(KEY_APP_CONFIG, AppConfigResult.class);
        return result == null || result.getConfig() == null ? new AppConfigResult() : result;
    }

    @Override
    public void generateMiniCode(String page, String scene, GeneralCallback<MiniCode> callback) {
        remoteSource.generateMiniCode(page, scene, callback);
    }

    /**
     * Stores the fresh user info the server holds for the signed-in guid.
     */
    @Override
    public void updateUserInfoByGuid(GeneralCallback<UserLoginInfo> callback) {
        remoteSource.updateUserInfoByGuid(new Keeping<UserLoginInfo>(callback) {
            @Override
            void keep(UserLoginInfo data) {
                if (data != null && !TextUtils.isEmpty(data.getGuid())) {
                    CommonSource.setUserInfo(data);
                }
            }
        });
    }

    /**
     * The server's default channels become the local ones the first time only; later the user's
     * choice stays.
     */
    @Override
    public void loadServerFeedsChannelConfig(GeneralCallback<FeedsChannelConfigResult> callback) {
        remoteSource.loadServerFeedsChannelConfig(new Keeping<FeedsChannelConfigResult>(callback) {
            @Override
            void keep(FeedsChannelConfigResult data) {
                if (data != null && getMyCurrentChannels().isEmpty() && getUnSelectedChannels().isEmpty()) {
                    saveChannels(data.myChannels, data.moreChannels);
                }
            }
        });
    }

    @Override
    public void requestSplash(GeneralCallback<SplashServerResult> callback) {
        remoteSource.requestSplash(callback);
    }

    @Override
    public void requestSplashIp(GeneralCallback<SplashIpConfigResult> callback) {
        remoteSource.requestSplashIp(callback);
    }

    @Override
    public void updateCoinInfo(CoinInfo.CoinComeType coinComeType, String rewardType, double coinMulti, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteSource.updateCoinInfo("default", coinComeType.value(), rewardType, coinMulti, params, callback);
    }

    @Override
    public void requestTimeRedPack(int type, GeneralCallback<CoinResult> callback) {
        remoteSource.requestTimeRedPack(type, callback);
    }

    @Override
    public void updateCoinForLightningClean(CoinInfo.CoinComeType coinComeType, String rewardType, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteSource.updateCoinInfo("lightningClean", coinComeType.value(), rewardType, 1, params, callback);
    }

    @Override
    public void updateCoinInfoByGeneral(CoinInfo.CoinComeType coinComeType, String rewardType, Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteSource.updateCoinInfo("general", coinComeType.value(), rewardType, 1, params, callback);
    }

    @Override
    public void checkUpgrade(GeneralCallback<UpgradeData> callback) {
        remoteSource.checkUpgrade(callback);
    }

    @Override
    public void signIn(GeneralCallback<ResponseResult<SignInBox>> callback) {
        remoteSource.signIn(callback);
    }

    @Override
    public void checkSignInStatus(GeneralCallback<SignInState> callback) {
        remoteSource.checkSignInStatus(callback);
    }

    @Override
    public void shareInCome(GeneralCallback<ShareInComeData> callback) {
        remoteSource.shareInCome(callback);
    }

    @Override
    public void reportAppInfos(String appsInfo, GeneralCallback<String> callback) {
        remoteSource.reportAppInfos(appsInfo, callback);
    }

    @Override
    public void reportContactInfos(String contactInfos, GeneralCallback<String> callback) {
        remoteSource.reportContactInfos(contactInfos, callback);
    }

    @Override
    public void requestExitData(GeneralCallback<ExitResult> callback) {
        remoteSource.requestExitData(callback);
    }

    @Override
    public void requestUserTaskList(String needLoginType, GeneralCallback<List<UserGuide>> callback) {
        remoteSource.requestUserTaskList(needLoginType, callback);
    }

    @Override
    public void requestUserWithdrawalList(GeneralCallback<List<UserWithdrawInfo>> callback) {
        remoteSource.requestUserWithdrawalList(callback);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void SDKDownloadList(String name, GeneralCallback<ResponseResult> callback) {
        remoteSource.SDKDownloadList(name, callback);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void pushStateReport(String key, String config, GeneralCallback<ResponseResult> callback) {
        remoteSource.pushStateReport(key, config, callback);
    }

    @Override
    public void pushDialogState(String key, int state, GeneralCallback<PushDialogBean> callback) {
        remoteSource.pushDialogState(key, state, callback);
    }

    @Override
    public void requestShareInCome(GeneralCallback<String> callback) {
        remoteSource.requestShareInCome(callback);
    }

    @Override
    public void addWater(long stepCount, GeneralCallback<AddWaterData> callback) {
        remoteSource.addWater(stepCount, callback);
    }

    @Override
    public void requestLockScreenMaterial(GeneralCallback<List<LockScreenMaterial>> callback) {
        remoteSource.requestLockScreenMaterial(callback);
    }

    @Override
    public void calculateCoinLimit(int goldCoin, int amount, GeneralCallback<CoinRatioData> callback) {
        remoteSource.calculateCoinLimit(goldCoin, amount, callback);
    }

    @Override
    public void loadServerBbsChannelConfig(GeneralCallback<BbsChannelResult> callback) {
        remoteSource.loadServerBbsChannelConfig(callback);
    }

    @Override
    public void requestTouristLogin(String imei, GeneralCallback<LoginResult> callback) {
        remoteSource.requestTouristLogin(imei, loginCallback(callback));
    }

    @Override
    public void requestTouristBindPhone(String phone, String code, String sid, String imei, GeneralCallback<LoginResult> callback) {
        remoteSource.requestTouristBindPhone(phone, code, sid, imei, loginCallback(callback));
    }

    @Override
    public void requestLoginByLocalPhone(String achromatic, String maskPhone, GeneralCallback<LoginResult> callback) {
        remoteSource.requestLoginByLocalPhone(achromatic, maskPhone, loginCallback(callback));
    }

    @Override
    public void uploadPushChannelInfo(String pushChannel, String pushToken, String appversionCode) {
        remoteSource.uploadPushChannelInfo(pushChannel, pushToken, appversionCode);
    }

    @Override
    public void uploadUserInfo() {
        remoteSource.uploadUserInfo();
    }

    @Override
    public void requestFollowMasterCode(String followMasterId, GeneralCallback<FollowMasterData> callback) {
        remoteSource.requestFollowMasterCode(followMasterId, callback);
    }

    @Override
    public void signInNew(GeneralCallback<CoinResult> callback) {
        remoteSource.signInNew(callback);
    }

    @Override
    public void requestNewUserTaskList(GeneralCallback<ResponseResult<List<NewUserTask>>> callback) {
        remoteSource.requestNewUserTaskList(callback);
    }

    @Override
    public void receiveNewUserTaskReward(String taskId, GeneralCallback<GeneralServerResult> callback) {
        remoteSource.receiveNewUserTaskReward(taskId, callback);
    }

    @Override
    public void checkUserLevelUpgrade(GeneralCallback<UserLevelInfo> callback) {
        remoteSource.checkUserLevelUpgrade(callback);
    }

    @Override
    public void requestCommonDialogData(GeneralCallback<CommonDialogDate> callback) {
        remoteSource.requestCommonDialogData(callback);
    }

    @Override
    public void refreshUserWalletInfo(GeneralCallback<UserWalletInfoResult> callback) {
        remoteSource.refreshUserWalletInfo(callback);
    }

    @Override
    public void isNewUser(GeneralCallback<ResponseResult<NewUserState>> callback) {
        remoteSource.isNewUser(callback);
    }

    @Override
    public void newUserFirstCheckIn(GeneralCallback<Boolean> callback) {
        remoteSource.newUserFirstCheckIn(callback);
    }

    @Override
    public void userLevelUpgrade(int inviteCode, GeneralCallback<UserLevelUpgrade> callback) {
        remoteSource.userLevelUpgrade(inviteCode, callback);
    }

    @Override
    public void getWeixinAccessToken(String wxCode, GeneralCallback<WeixinAccessResult> callback) {
        remoteSource.getWeixinAccessToken(wxCode, callback);
    }

    @Override
    public void getWeixinUserInfo(String token, String openId, GeneralCallback<WeixinUserInfo> callback) {
        remoteSource.getWeixinUserInfo(token, openId, callback);
    }

    @Override
    public void validatePicCode(String imageCode, String sId, boolean waitServer, GeneralCallback<GeneralServerResult> callback) {
        remoteSource.validatePicCode(imageCode, sId, waitServer, callback);
    }

    /**
     * Signs out locally whatever the server answers, so a user can always leave.
     */
    @Override
    public void logout(GeneralCallback<GeneralServerResult> callback) {
        remoteSource.logout(new Keeping<GeneralServerResult>(callback) {
            @Override
            void keep(GeneralServerResult data) {
                signOutLocally();
            }

            @Override
            public void onFail(int code, String msg) {
                signOutLocally();
                super.onFail(code, msg);
            }
        });
    }

    private void signOutLocally() {
        CommonSource.setUserInfo(null);
        UserCenterViewModel.getInstance(DataSourceManager.getsApplication())
                .loginState.setValue(UserLoginState.LoginState.NOT_LOGIN);
    }

    /**
     * A login the server no longer knows is signed out here too.
     */
    @Override
    public void validateUserLoginState(GeneralCallback<ValidateLoginResult> validateInfoCallback) {
        remoteSource.validateUserLoginState(new Keeping<ValidateLoginResult>(validateInfoCallback) {
            @Override
            void keep(ValidateLoginResult data) {
                if (data != null && !data.valid && hasUserLogin()) {
                    signOutLocally();
                }
            }
        });
    }

    @Override
    public void getCleanInfoDaily(GeneralCallback<CleanInfoDaily> callback) {
        remoteSource.getCleanInfoDaily(callback);
    }

    /**
     * Stores a successful answer with keep(), then passes every answer on.
     */
    private abstract static class Keeping<T> implements GeneralCallback<T> {

        private final GeneralCallback<T> callback;

        Keeping(GeneralCallback<T> callback) {
            this.callback = callback;
        }

        abstract void keep(T data);

        @Override
        public void onSuccess(T data) {
            keep(data);
            if (callback != null) {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }
    }
}
