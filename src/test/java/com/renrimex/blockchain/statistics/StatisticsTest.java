package com.renrimex.blockchain.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.disinfection.netearn.R;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.source.DataSourceManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StatisticsRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class StatisticsTest {

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    DataSourceManager.init(app);
    Config.setServerBaseUrl(app.getString(R.string.server_base_url));
    Config.publishId = "p7";
    StubServer.start();
  }

  private static Map<String, String> sent(AbstractStatistic statistic) {
    int before = StatisticsRoutes.events().size();
    statistic.sendStatistic();
    StubServer.await(() -> StatisticsRoutes.events().size() > before);
    return StatisticsRoutes.events().get(before);
  }

  @Test
  public void clickReachesTheServerWithItsKeys() {
    Map<String, String> e = sent(new ClickStatistic.Builder("other")
        .setCType(ClickStatistic.CLICK_TYPE_NEWS_READ_DIALOG_REWARD).setPageId("appstore").build());
    assertEquals("click", e.get("type"));
    assertEquals("first_news_read_dialog_click_reward", e.get("cType"));
    assertEquals("appstore", e.get("pageId"));
    assertEquals("", e.get("destId"));
    assertEquals("p7", e.get("chanId"));
  }

  @Test
  public void exposureReachesTheServerWithItsKeys() {
    Map<String, String> e = sent(new ExposureStatistic.Builder().setEType("daily_cash_app_download")
        .setContent("com.a").build());
    assertEquals("inview", e.get("type"));
    assertEquals("daily_cash_app_download", e.get("iType"));
    assertEquals("com.a", e.get("content"));
  }

  @Test
  public void pageReachesTheServerWithItsKeys() {
    Map<String, String> e = sent(new PageStatistic.Builder()
        .setPType(PageStatistic.PAGE_TYPE_DAILY_CASH).setRef(AbstractStatistic.Ref.push.toString())
        .build());
    assertEquals("page", e.get("type"));
    assertEquals("daily_cash", e.get("pType"));
    assertEquals("push", e.get("ref"));
  }

  @Test
  public void stateReachesTheServerWithItsKeysAndNoLeftovers() {
    sent(new PageStatistic.Builder().setPType("web").build());
    Map<String, String> e = sent(new StateStatistic.Builder("state").setState("on").build());
    assertEquals("state", e.get("type"));
    assertEquals("on", e.get("state"));
    assertEquals(null, e.get("pType"));
  }
}
