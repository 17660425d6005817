/*
 * Robolectric tests of the cold start, the main screen's tab bar and the return from background.
 * StubServer answers the network calls, and the step service is bound before each test. The idle
 * helper advances the main looper's virtual clock. Started screens are taken in turn from the
 * shadow's queue of started activities. In the tab test, openMain builds a second MainActivity to
 * check that a tapped badge stays hidden across a restart.
 */
package com.renrimex.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.activity.PermissionGuideActivity;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.splash.SplashActivity;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabBar;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabItem;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.disinfection.netearn.R;
import stub.server.StubServer;

/**
 * The start through MyApplication, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Before
  public void setUp() {
    StubServer.start();
    AppSetup.bindStepService();
  }

  @Test
  public void coldStartOpensMainWithTheGuideOnTopOnTheFirstRunOnly() {
    SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // One virtual second is enough for the first splash to finish and start its screens.
    idle(1000);
    assertTrue(first.isFinishing());
    // On the first run both the guide and MainActivity must be started, read in this order.
    assertEquals(PermissionGuideActivity.class.getName(), next(first));
    assertEquals(MainActivity.class.getName(), next(first));

    SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idle(1000);
    // A second splash starts only MainActivity. The null check proves that no guide or other
    // screen follows.
    assertEquals(MainActivity.class.getName(), next(second));
    assertNull(shadowOf(second).getNextStartedActivity());
  }

  @Test
  public void theServersTabsAreShownAndTheScalableOneGrowsWhileSelected() {
    MainActivity main = openMain();
    JPTabBar bar = main.findViewById(R.id.tab_bar);
    // One tab view per entry in the view model's tab list.
    assertEquals(MainActivityViewModel.getsInstance().mMainTabInfos.size(), bar.getChildCount());
    assertEquals("走路", title(bar.getTabAtPosition(0)));
    assertEquals("赚钱", title(bar.getTabAtPosition(1)));

    // Selecting by the "game" key must land on index 2. The 300 ms idle lets the selection settle
    // before the title and icon scale are read.
    main.changeTab("game", "");
    JPTabItem game = bar.getTabAtPosition(2);
    idle(300);
    assertEquals(2, main.getCurrentTabIndex());
    assertEquals("", title(game));
    // While selected, this tab hides its title and scales its icon to 1.8, with a tolerance of
    // 0.01.
    assertEquals(1.8f, game.getIconView().getScaleX(), 0.01f);

    assertEquals("热", badge(bar.getTabAtPosition(1)));
    // Tapping tab 1 deselects the game tab, which gets its title back and returns its icon to
    // scale 1.
    bar.getTabAtPosition(1).performClick();
    idle(300);
    assertEquals(1, main.getCurrentTabIndex());
    assertEquals("游戏", title(game));
    assertEquals(1f, game.getIconView().getScaleX(), 0.01f);
    // the badge of the tapped tab is gone, also after a restart; the others stay
    assertEquals("", badge(bar.getTabAtPosition(1)));
    JPTabBar again = openMain().findViewById(R.id.tab_bar);
    assertEquals("", badge(again.getTabAtPosition(1)));
    assertEquals("新", badge(again.getTabAtPosition(3)));
  }

  @Test
  public void aReturnAfterTwentySecondsInTheBackgroundReshowsTheSplashWhenDue() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    controller.pause().stop();
    // 21 virtual seconds in the background, past the twenty-second threshold the test name gives.
    idle(21000);
    // Moves the last splash time two intervals back, so the splash is due again on return.
    SplashActivity.splashShowTime = System.currentTimeMillis() - 2 * SplashActivity.getSplashInterval();
    controller.restart().resume();
    idle(100);
    Intent splash = shadowOf(main).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

    // a splash shown a moment ago is not due again
    SplashActivity.splashShowTime = System.currentTimeMillis();
    controller.pause().stop();
    idle(21000);
    controller.restart().resume();
    idle(100);
    assertNull(shadowOf(main).getNextStartedActivity());

    // the re-shown splash closes back to the page it covers
    SplashActivity hot = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
    idle(1000);
    assertTrue(hot.isFinishing());
    assertNull(shadowOf(hot).getNextStartedActivity());
  }

  private static MainActivity openMain() {
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    final JPTabBar bar = main.findViewById(R.id.tab_bar);
    // The tabs come from the server, so the helper waits until the bar has at least one child.
    StubServer.await(() -> bar.getChildCount() > 0);
    return main;
  }

  private static String title(JPTabItem tab) {
    // The title is the tab's third child view.
    return ((TextView) tab.getChildAt(2)).getText().toString();
  }

  private static String badge(JPTabItem tab) {
    TextView badge = (TextView) tab.getChildAt(0);
    // A hidden badge reads as "", the same as an empty one.
    return badge.isShown() ? badge.getText().toString() : "";
  }

  /**
   * Throws if nothing was started, since the next intent would be null.
   */
  private static String next(SplashActivity splash) {
    return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
  }
}
