package com.renrimex.blockchain.model.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.AppSetup.Result;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.usercenter.UserLoginState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.StubServer;
import stub.server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class UserCenterRepositoryTest {

  private final UserCenterRepository repository = UserCenterRepository.getsInstance();

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    DataSourceManager.init(app);
    Config.setServerBaseUrl(app.getString(R.string.server_base_url));
    StubServer.start();
  }

  @Test
  public void smsLoginStoresTheUserAndSetsTheLoginState() {
    Result<LoginResult> login = login("13800000001", null);
    assertNotNull(login.get());
    assertFalse(CommonSource.getGuid().isEmpty());
    assertEquals(login.get().getUserInfo().getToken(), repository.getUserLoginInfo().getToken());
    assertEquals(UserLoginState.LoginState.LOGIN_SUCCESS,
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).loginState.getValue());
  }

  @Test
  public void aWrongSmsCodeIsRefused() {
    Result<LoginResult> login = login("13800000002", "000000x");
    assertEquals(1002, login.code());
    assertFalse(repository.hasUserLogin());
    assertEquals(UserLoginState.LoginState.LOGIN_FAIL,
        UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication()).loginState.getValue());
  }

  @Test
  public void theWalletShowsACoinUpdate() {
    login("13800000003", null);
    Result<GoldCoinInfoResult> update = new Result<>();
    repository.updateCoinInfo(CoinInfo.CoinComeType.TYPE_FILE_CLEAN, "clean", 2, null, update);
    assertEquals(60, update.get().getData().getCoin());
    Result<UserWalletInfoResult> wallet = new Result<>();
    repository.refreshUserWalletInfo(wallet);
    assertEquals(60, wallet.get().getData().getCoin());
    assertEquals("0.01", wallet.get().getData().getAmount());
  }

  @Test
  public void theSecondSignInOfADayIsRefused() {
    login("13800000004", null);
    Result<ResponseResult<SignInBox>> first = new Result<>();
    repository.signIn(first);
    assertEquals(1, first.get().getData().days);
    Result<ResponseResult<SignInBox>> second = new Result<>();
    repository.signIn(second);
    assertEquals(1003, second.code());
  }

  @Test
  public void theLoadedTabConfigIsTheCurrentOneAndItsBadgesCanBeDismissed() {
    assertTrue(repository.getCurrentFeedsChannelConfig().getConfig().getTab().isEmpty());
    Result<AppConfigResult> load = new Result<>();
    repository.loadOnlineMainTabConfig(load);
    load.get();
    List<AppConfigResult.BottomTabItem> tabs = repository.getCurrentFeedsChannelConfig().getConfig().getTab();
    assertEquals("17", tabs.get(0).code);
    assertEquals("103", repository.getCurrentFeedsChannelConfig().getConfig().getClientDownloadParam().getTaskType());
    assertEquals("热", repository.getBottomTabBageText("web"));
    repository.dissmissBottomTabBageText("web");
    assertEquals("", repository.getBottomTabBageText("web"));
  }

  @Test
  public void channelChoicesAreKept() {
    Result<FeedsChannelConfigResult> load = new Result<>();
    repository.loadServerFeedsChannelConfig(load);
    load.get();
    repository.selectChannelToMyCurrent(3);
    repository.deleteMyCurrentChannel(repository.getMyCurrentChannels().get(0));
    List<FeedsChannel> mine = repository.getMyCurrentChannels();
    assertEquals(2, mine.size());
    assertEquals(2, mine.get(0).id);
    assertEquals(3, mine.get(1).id);
    assertEquals(1, repository.getUnSelectedChannels().get(1).id);
    repository.loadServerFeedsChannelConfig(new Result<>());
    assertEquals(3, repository.getMyCurrentChannels().get(1).id);
  }

  /** Asks for a code and signs in with it, or with wrongCode when given. */
  private Result<LoginResult> login(String phone, String wrongCode) {
    Result<GetSmsValidateCodeResult> sms = new Result<>();
    repository.getSmsValidateCode(phone, "", false, sms);
    String sid = sms.get().getSid();
    String code = wrongCode != null ? wrongCode : UserCenterRoutes.lastSmsCode(phone);
    Result<LoginResult> login = new Result<>();
    repository.requestLoginBySmsCode(phone, code, sid, login);
    login.get();
    return login;
  }
}
