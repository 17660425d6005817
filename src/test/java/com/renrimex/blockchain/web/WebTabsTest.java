/*
 * Starts the main screen with a logged-in user and a bound step service, then switches to its web,
 * game and step tabs. Each test drives the tab's WebView, clients and JavaScript bridges directly
 * and checks the URLs loaded, the activities and services started, and the answers posted back as
 * javascript: URLs. Tabs are looked up through the main-activity view model. The main looper is
 * idled before results are read, because tab changes and loads are posted to it.
 */
package com.renrimex.blockchain.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvoro.step.counter.StepStatisticsService;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.event.GameToPageFinishEvent;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.usercenter.UserLoginState;
import com.renrimex.blockchain.web.bean.JSStringResult;
import com.renrimex.common.arch.GsonUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.server.StubServer;

/** The web, game and step tabs of the main screen, their pages and their JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
  private Application app;
  private ActivityController<MainActivity> main;
  private MainActivity activity;
  private ServiceController<StepStatisticsService> steps;

  @Before
  public void setUp() {
    StubServer.start();
    app = RuntimeEnvironment.getApplication();
    // A user with guid g7 and token t7 is stored before the activity is built, so the web tab's
    // page URL carries them.
    CommonSource.setUserInfo(GsonUtil.gson().fromJson("{\"guid\":\"g7\",\"token\":\"t7\"}", UserLoginInfo.class));
    UserCenterViewModel.getInstance(app).loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
    steps = AppSetup.bindStepService();
    // setup runs the activity through create, start and resume; the wait below lasts until the
    // view model holds this activity's tab fragments.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    activity = main.get();
    StubServer.await(() -> tabs() != null);
  }

  @After
  public void tearDown() {
    // The activity is driven back down its lifecycle and the step service destroyed, so nothing
    // from this test's screen outlives it.
    main.pause().stop().destroy();
    steps.destroy();
  }

  private Fragment tabs() {
    java.util.List<Fragment> fragments = MainActivityViewModel.getsInstance().getMainTabFragments();
    // The view model outlives activities, so fragments still bound to an earlier test's activity
    // count as not ready and give null.
    return fragments == null || fragments.isEmpty() || fragments.get(0).getActivity() != activity ? null : fragments.get(0);
  }

  @SuppressWarnings("unchecked")
  private <T extends MainTabWebFragment> T tab(String code) {
    activity.changeTab(code, "");
    // Idling lets the tab change and its page load run before the current fragment is fetched; the
    // unchecked cast relies on the caller naming a code whose fragment has the requested type.
    shadowOf(Looper.getMainLooper()).idle();
    return (T) MainActivityViewModel.getsInstance().getMainTabFragments().get(activity.getCurrentTabIndex());
  }

  private static ShadowWebView web(MainTabWebFragment tab) {
    // The platform WebView inside web_view is taken so that Robolectric's shadow can report loaded
    // URLs and registered bridges.
    return shadowOf((android.webkit.WebView) tab.web_view.getView());
  }

  private static Object js(MainTabWebFragment tab, String bridge) {
    return web(tab).getJavascriptInterface(bridge);
  }

  private static String lastUrl(MainTabWebFragment tab) {
    shadowOf(Looper.getMainLooper()).idle();
    return web(tab).getLastLoadedUrl();
  }

  private Intent started(String className) {
    Intent next;
    do {
      // Drains the started-activity queue until it reaches an intent for the named class, skipping
      // unrelated starts; null means none matched.
      next = shadowOf(activity).getNextStartedActivity();
    } while (next != null && (next.getComponent() == null || !className.equals(next.getComponent().getClassName())));
    return next;
  }

  @Test
  public void webTabLoadsItsServerPageForTheUserThenShowsErrorsAndRetries() throws Exception {
    MainTabWebFragment tab = tab("web");
    String url = lastUrl(tab);
    assertTrue(url, url.startsWith("http://127.0.0.1:18087/h5/index.html?appVersion="));
    // The page URL carries app parameters, then the stored guid and token, and ends with the
    // main-tab position marker.
    assertTrue(url, url.contains("&guid=g7&token=t7&") && url.endsWith("&webPosition=mainTab"));
    // Fetching the URL from the stub server confirms that it renders the page for user g7.
    try (InputStream in = new URL(url).openStream()) {
      assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("user g7"));
    }
    assertEquals(View.VISIBLE, tab.loadingView.getVisibility());
    // The loading view stays visible until the page-finished callback, which is called by hand
    // because no real page loads here.
    web(tab).getWebViewClient().onPageFinished((android.webkit.WebView) tab.web_view.getView(), url);
    assertEquals(View.GONE, tab.loadingView.getVisibility());

    // A main-frame error for the loaded URL hides the WebView and shows the error view, which the
    // test expects as the second child of the loading FrameLayout.
    tab.new WebDetailClient().onReceivedError(tab.web_view, new WebResourceRequest() {
      @Override
      public Uri getUrl() {
        return Uri.parse(url);
      }

      @Override
      public boolean isForMainFrame() {
        return true;
      }
    }, null);
    assertEquals(View.GONE, tab.web_view.getVisibility());
    View error = ((FrameLayout) tab.loadingView).getChildAt(1);
    assertEquals(View.VISIBLE, error.getVisibility());
    error.performClick();
    assertEquals(View.GONE, error.getVisibility());
    assertEquals(View.VISIBLE, tab.web_view.getVisibility());
    // The retry reloads the same URL without the webPosition=mainTab suffix.
    assertEquals(url.replace("&webPosition=mainTab", ""), lastUrl(tab));
  }

  @Test
  public void nativeHandlerCallsReachNativeFunctionsAndAnswerAsJavascript() {
    MainTabWebFragment tab = tab("web");
    JSBridge bridge = (JSBridge) js(tab, "nativeHandler");
    // The third argument names the JS callback, so the login state comes back as a call to
    // onLogin.
    bridge.execute("observeLogin", "{}", "{\"loginState\":\"onLogin\"}");
    assertEquals("javascript:onLogin(\"LOGIN_SUCCESS\")", lastUrl(tab));
    bridge.execute("interceptTouch", "{\"disallow\":true}", "");
    assertTrue(tab.disallowTouchIntercept);

    bridge.execute("jumpPage", "{\"type\":\"web\",\"url\":\"http://127.0.0.1:18087/h5/privacy.html\"}", "");
    shadowOf(Looper.getMainLooper()).idle();
    // The WebActivity intent fired by jumpPage is found among the started activities and used to
    // build that page, whose fragment must load the privacy URL with app parameters added.
    WebActivity page = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class.getName())).setup().get();
    MainTabWebFragment shown = (MainTabWebFragment) page.getSupportFragmentManager().getFragments().get(0);
    assertTrue(lastUrl(shown).startsWith("http://127.0.0.1:18087/h5/privacy.html?appVersion="));

    View bar = tab.getView().findViewById(com.ixvoro.apps.R.id.status_bar_place_holder);
    bridge.execute("changeStatusBar", "{\"isDark\":true,\"color\":\"#ff3300\"}", "");
    // An unparseable colour follows a valid one, yet the bar shows #ff3300 at full opacity,
    // 0xFFFF3300, once the tab is selected, so the bad value leaves the earlier colour in place.
    bridge.execute("changeStatusBar", "{\"isDark\":true,\"color\":\"orange-ish\"}", "");
    shadowOf(Looper.getMainLooper()).idle();
    tab.onFragmentSelected();
    assertEquals(0xFFFF3300, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
  }

  @Test
  public void pageFileChooserGetsThePickedImageOrNullOnCancel() {
    MainTabWebFragment tab = tab("web");
    final java.util.List<Uri[]> answers = new java.util.ArrayList<>();
    android.webkit.WebChromeClient chrome = web(tab).getWebChromeClient();
    // answers::add serves as the value callback, so each chooser result lands in the list.
    chrome.onShowFileChooser((android.webkit.WebView) tab.web_view.getView(), answers::add, null);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Uri picked = Uri.parse("content://media/external/images/1");
    // An OK result carrying a content URI hands the page a one-element array holding that URI.
    shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(picked));
    assertEquals(1, answers.size());
    assertEquals(picked, answers.get(0)[0]);

    chrome.onShowFileChooser((android.webkit.WebView) tab.web_view.getView(), answers::add, null);
    // A cancelled chooser still answers once, with null rather than an empty array.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
    assertEquals(2, answers.size());
    assertEquals(null, answers.get(1));
  }

  @Test
  public void xianwanBridgeChecksOpensAndDownloadsApps() {
    MainTabWebFragment tab = tab("web");
    XianwanJSBridge bridge = (XianwanJSBridge) js(tab, "android");
    PackageInfo game = new PackageInfo();
    game.packageName = "com.example.game";
    // The package is installed together with a launcher activity so that CheckInstall finds it and
    // OpenAPP can resolve a launch intent.
    shadowOf(app.getPackageManager()).installPackage(game);
    ComponentName launcher = new ComponentName("com.example.game", "com.example.game.Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

    bridge.CheckInstall("com.example.game");
    // CheckInstall answers through CheckInstall_Return, with 1 for the installed package and 0 for
    // an absent one.
    assertEquals("javascript:CheckInstall_Return(1)", lastUrl(tab));
    bridge.CheckInstall("com.example.absent");
    assertEquals("javascript:CheckInstall_Return(0)", lastUrl(tab));
    bridge.OpenAPP("com.example.game");
    assertEquals(launcher, started(launcher.getClassName()).getComponent());
    bridge.Browser("http://127.0.0.1:18087/h5/index.html");
    shadowOf(Looper.getMainLooper()).idle();
    // No activity handles the browser intent here, so the bridge shows its no-matching-app toast.
    assertEquals("没有匹配的程序", ShadowToast.getTextOfLatestToast());

    bridge.InstallAPP("http://127.0.0.1:18087/download/game.apk");
    // InstallAPP first notifies the page through startDownApp and then starts the download
    // service; the loop skips other started services to find it and read its app data.
    assertEquals("javascript:startDownApp()", lastUrl(tab));
    Intent service;
    do {
      service = shadowOf(activity).getNextStartedService();
    } while (!AppDownloadService.class.getName().equals(service.getComponent().getClassName()));
    AppStoreData data = service.getParcelableExtra(AppDownloadService.KEY_APP_DATA);
    assertEquals("http://127.0.0.1:18087/download/game.apk", data.getUrl());
  }

  @Test
  public void miniGameMessagesGetTabConfigSystemInfoAndShake() {
    MainTabGameWebFragment tab = tab("game");
    JSBridge bridge = (JSBridge) js(tab, "nativeHandler");
    assertTrue(bridge instanceof MiniGameJsBridge);
    // onInit is answered with the tab config through onPostMsg, and that config must include this
    // tab's code, game.
    bridge.execute("onSendMsg", "{\"action\":\"onInit\"}", "");
    String config = lastUrl(tab);
    assertTrue(config, config.startsWith("javascript:onPostMsg('{\"action\":\"config\",\"data\":{")
        && config.contains("\"code\":\"game\""));
    // The syteminfo action answers through the callback named in complete, here onInfo, with data
    // that includes chanId.
    bridge.execute("onSendMsg", "{\"action\":\"syteminfo\"}", "{\"complete\":\"onInfo\"}");
    String info = lastUrl(tab);
    assertTrue(info, info.startsWith("javascript:onInfo(") && info.contains("chanId"));
    // A message with data but no action is sent between the others and must not stop the shake
    // that follows.
    bridge.execute("onSendMsg", "{\"data\":{}}", "");
    bridge.execute("onSendMsg", "{\"action\":\"system\",\"data\":{\"method\":\"shake\",\"duration\":15}}", "");
    shadowOf(Looper.getMainLooper()).idle();
    // For a shake with a duration of 15, the test expects a 150 ms vibration.
    assertEquals(150, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    // A finish event posted on the default EventBus is forwarded to the game page as a
    // native-event message.
    EventBus.getDefault().post(new GameToPageFinishEvent());
    assertTrue(lastUrl(tab).startsWith("javascript:onPostMsg('{\"action\":\"native-event\""));
  }

  @Test
  public void gameTabServesGameFilesFromAssets() throws Exception {
    MainTabGameWebFragment tab = tab("game");
    com.tencent.smtt.export.external.interfaces.WebResourceResponse script =
        tab.new WebDetailClient().shouldInterceptRequest(tab.web_view, "http://127.0.0.1:18087/h5/game.js");
    InputStream in = script.toAndroid().getData();
    assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("function onPostMsg"));
    assertEquals(null, tab.new WebDetailClient().shouldInterceptRequest(tab.web_view, "http://127.0.0.1:18087/h5/none.js"));
  }

  @Test
  public void stepPageGetsTodaysStepsFromItsBridge() throws Exception {
    MainTabStepWebFragment tab = tab("17");
    final JSBridge bridge = (JSBridge) js(tab, "nativeHandler");
    assertTrue(bridge instanceof StepJsBridge);
    shadowOf(Looper.getMainLooper()).idle();
    // The bridge call runs on a worker thread and is awaited there, as WebView calls JavaScript
    // interface methods off the main thread.
    JSStringResult result = (JSStringResult) Executors.newSingleThreadExecutor().submit(new Callable<Object>() {
      @Override
      public Object call() {
        return bridge.execute("queryCurrentSteps", "", "");
      }
    }).get();
    assertEquals("0", result.getResult());
  }

  @Test
  public void pageLinksAreRoutedBySchemeAndNetworkLinksStayInTheTab() {
    MainTabWebFragment tab = tab("web");
    MainTabWebFragment.WebDetailClient client = tab.new WebDetailClient();
    // A weixin link is consumed even though its app is not installed, and this only yields an
    // install toast.
    assertTrue(client.shouldOverrideUrlLoading(tab.web_view, "weixin://wap/pay?prepay=1"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

    PackageInfo alipay = new PackageInfo();
    alipay.packageName = "com.eg.android.AlipayGphone";
    shadowOf(app.getPackageManager()).installPackage(alipay);
    assertTrue(client.shouldOverrideUrlLoading(tab.web_view, "alipays://platformapi/startapp?x=1"));
    // With its app installed, an alipays link is passed on unchanged as the data of a started
    // activity.
    assertEquals("alipays://platformapi/startapp?x=1", shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(client.shouldOverrideUrlLoading(tab.web_view, "baiduboxapp://x"));
    assertEquals(null, shadowOf(activity).getNextStartedActivity());

    // A network link is not overridden and loads inside the tab itself.
    assertFalse(client.shouldOverrideUrlLoading(tab.web_view, "http://127.0.0.1:18087/h5/withdraw.html"));
    assertEquals("http://127.0.0.1:18087/h5/withdraw.html", lastUrl(tab));
  }
}
