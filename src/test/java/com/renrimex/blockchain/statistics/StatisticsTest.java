/*
 * Sends click, exposure, page and state statistics and checks the fields the stub server records
 * for each. It then checks tracker pings: placeholders filled in, one ping per exposure, and
 * in-view URLs that keep their own parameters while gaining the app version and the logged-in
 * user. The stub's statistics routes hold events and pings from every test, so the helpers count
 * or filter entries to find only the current test's.
 */
package com.renrimex.blockchain.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.arch.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StatisticsRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

  /**
   * Tracker URL on the stub server; the test parameter tags each ping with its test name so
   * pings() can pick them out.
   */
  private static final String TRACK = "http://127.0.0.1:18087/track?test=";

  @Before
  public void setUp() {
    StubServer.start();
  }

  private static Map<String, String> sent(AbstractStatistic statistic) {
    // The event count is taken before sending, so the returned map is the first event recorded
    // after this send, whatever earlier tests left behind.
    int before = StatisticsRoutes.events().size();
    statistic.sendStatistic();
    StubServer.await(() -> StatisticsRoutes.events().size() > before);
    return StatisticsRoutes.events().get(before);
  }

  private static List<Map<String, String>> pings(String test) {
    List<Map<String, String>> found = new ArrayList<>();
    for (Map<String, String> ping : StatisticsRoutes.pings()) {
      if (test.equals(ping.get("test"))) {
        found.add(ping);
      }
    }
    return found;
  }

  /** The one ping of a test, after a pause in which a repeat would have arrived. */
  private static Map<String, String> onlyPing(String test) throws InterruptedException {
    StubServer.await(() -> !pings(test).isEmpty());
    Thread.sleep(300);
    assertEquals(1, pings(test).size());
    return pings(test).get(0);
  }

  @Test
  public void clickExposureAndPageReachTheServerWithTheirKeys() {
    Map<String, String> e = sent(new ClickStatistic.Builder("other")
        .setCType(ClickStatistic.CLICK_TYPE_NEWS_READ_DIALOG_REWARD).setPageId("appstore").build());
    assertEquals("other", e.get("type"));
    assertEquals("first_news_read_dialog_click_reward", e.get("cType"));
    assertEquals("appstore", e.get("pageId"));
    // Fields not set on the builder are expected as empty strings, while the channel and app type
    // come from the app config.
    assertEquals("", e.get("destId"));
    assertEquals(Config.publishId, e.get("chanId"));
    assertEquals("netearn", e.get("appType"));

    e = sent(new ExposureStatistic.Builder().setEType("daily_cash_app_download").setContent("com.a").build());
    assertEquals("inview", e.get("type"));
    assertEquals("daily_cash_app_download", e.get("iType"));
    assertEquals("com.a", e.get("content"));

    e = sent(new PageStatistic.Builder()
        .setPType(PageStatistic.PAGE_TYPE_DAILY_CASH).setRef(AbstractStatistic.Ref.push.toString()).build());
    assertEquals("page", e.get("type"));
    assertEquals("daily_cash", e.get("pType"));
    assertEquals("push", e.get("ref"));
  }

  @Test
  public void cpdExposurePingsItsTrackerOnceWithPlaceholdersReplaced() throws Exception {
    AppStoreData app = GsonUtil.gson().fromJson("{\"downloadType\":\"cpd\",\"show\":\"" + TRACK
        + "cpd&ts=___TIMESTAMP___&dpi=__DPI__&res=__RESOLUTION__\"}", AppStoreData.class);
    AppDownloadService.exposureStats(app);
    // Reporting the same app twice must still produce a single ping.
    AppDownloadService.exposureStats(app);
    Map<String, String> ping = onlyPing("cpd");
    // The timestamp placeholder becomes a 13-digit epoch-millisecond value, and the device
    // placeholders become the configured dpi and resolution.
    assertTrue(ping.get("ts").matches("\\d{13}"));
    assertEquals(Config.deviceDpi, ping.get("dpi"));
    assertEquals(Config.deviceResolution, ping.get("res"));
  }

  @Test
  public void inViewPingGainsOnlyMissingParamsAndTheUser() throws Exception {
    CommonSource.setUserInfo(GsonUtil.gson().fromJson("{\"guid\":\"g1\",\"deviceId\":\"d1\"}",
        UserLoginInfo.class));
    StatisticsManager.runInViewStatistic(GsonUtil.gson().fromJson(
        "{\"inView\":[\"" + TRACK + "inview&chanId=x\"]}", VideoItem.class));
    Map<String, String> ping = onlyPing("inview");
    // chanId, already present in the URL, keeps its value x, while appVersion, guid and deviceId,
    // which are absent from it, are appended.
    assertEquals("x", ping.get("chanId"));
    assertEquals(Config.appVersion, ping.get("appVersion"));
    assertEquals("g1", ping.get("guid"));
    assertEquals("d1", ping.get("deviceId"));
  }

  @Test
  public void stateReachesTheServerWithItsKeysAndNoLeftovers() {
    sent(new PageStatistic.Builder().setPType("web").build());
    Map<String, String> e = sent(new StateStatistic.Builder("state").setState("on").build());
    assertEquals("state", e.get("type"));
    assertEquals("on", e.get("state"));
    // The page event sent first sets pType, and its absence here shows that the state event
    // carries no fields over from the previous statistic.
    assertEquals(null, e.get("pType"));
  }
}
