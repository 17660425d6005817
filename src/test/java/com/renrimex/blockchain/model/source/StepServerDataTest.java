package com.renrimex.blockchain.model.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.AppSetup.Result;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.lockscreen.LongPushUtils;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindData;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.common.arch.GsonUtil;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class StepServerDataTest {

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    StubServer.start();
    Config.setServerBaseUrl(app.getString(R.string.server_base_url));
    DataSourceManager.init(app);
    CommonSource.setUserInfo(GsonUtil.gson().fromJson("{\"guid\":\"walker-" + System.nanoTime() + "\"}", UserLoginInfo.class));
  }

  @Test
  public void aTaskRewardAddsStepsThatThePushDataTurnsIntoCoins() {
    Result<Object> reward = new Result<>();
    StepSourceRepository.getInstance().receiveTaskReward(reward);
    assertEquals(1000.0, (Double) reward.get(), 0);
    reward = new Result<>();
    StepSourceRepository.getInstance().receiveTaskReward(reward);
    assertEquals(2000.0, (Double) reward.get(), 0);

    Result<StepLongPushBean> push = new Result<>();
    StepSourceRepository.getInstance().queryPushExchangeCoin(push);
    StepLongPushBean bean = push.get();
    assertEquals(0, bean.getSteps());
    assertEquals(2000, bean.getRewardStep());
    assertEquals(120, bean.getRealCoin());

    // the cached push list comes back as step beans, as StepLongPushImpl needs
    Application app = RuntimeEnvironment.getApplication();
    LongPushUtils.saveLongPushData(app, Collections.singletonList(bean));
    assertEquals(2000, ((StepLongPushBean) LongPushUtils.getLongPushList(app).get(0)).getRewardStep());
  }

  @Test
  public void remindMessagesComeInTurnFilledWithTheUsersNumbers() {
    Result<MessageRemindData> first = new Result<>();
    FeedsItemRepository.getInstance().getRemindMessage(false, first);
    assertEquals("main", first.get().getTarget().getType());
    assertTrue(first.get().getContent().contains(" 0 "));

    Result<MessageRemindData> second = new Result<>();
    FeedsItemRepository.getInstance().getRemindMessage(false, second);
    assertEquals("tab", second.get().getTarget().getType());
    assertEquals("17", second.get().getTarget().getId());
    assertTrue(second.get().getContent().contains(" 1000 "));
  }
}
