package com.renrimex.blockchain.model.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.lockscreen.LongPushUtils;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindData;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.common.arch.GsonUtil;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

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
    AtomicReference<Object> reward = new AtomicReference<>();
    StepSourceRepository.getInstance().receiveTaskReward(answer(reward));
    assertEquals(1000.0, (Double) await(reward), 0);
    reward.set(null);
    StepSourceRepository.getInstance().receiveTaskReward(answer(reward));
    assertEquals(2000.0, (Double) await(reward), 0);

    AtomicReference<StepLongPushBean> push = new AtomicReference<>();
    StepSourceRepository.getInstance().queryPushExchangeCoin(answer(push));
    StepLongPushBean bean = await(push);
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
    AtomicReference<MessageRemindData> first = new AtomicReference<>();
    FeedsItemRepository.getInstance().getRemindMessage(false, answer(first));
    assertEquals("main", await(first).getTarget().getType());
    assertTrue(first.get().getContent().contains(" 0 "));

    AtomicReference<MessageRemindData> second = new AtomicReference<>();
    FeedsItemRepository.getInstance().getRemindMessage(false, answer(second));
    assertEquals("tab", await(second).getTarget().getType());
    assertEquals("17", second.get().getTarget().getId());
    assertTrue(second.get().getContent().contains(" 1000 "));
  }

  private static <T> GeneralCallback<T> answer(final AtomicReference<T> into) {
    return new GeneralCallback<T>() {
      @Override
      public void onSuccess(T data) {
        into.set(data);
      }

      @Override
      public void onFail(int code, String msg) {
        throw new AssertionError(code + " " + msg);
      }
    };
  }

  private static <T> T await(AtomicReference<T> ref) {
    long end = System.currentTimeMillis() + 5000;
    while (ref.get() == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    return ref.get();
  }
}
