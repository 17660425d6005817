/*
 * Covers the lock-screen path. A screen-off broadcast starts IxvoRoLockScreenActivity, which
 * finishes at once and starts either LockScreenToolsActivity or nothing, depending on whether the
 * lock screen was turned on through LockScreenUtils. The tools page must show seven adapter items,
 * with an SDK ad row first and news text after it, and a click on the ad must finish the page. Two
 * smaller tests check that DataSetFactory.consume returns with nothing queued. They also check
 * that an ad row bound with the given AdData retries three times, then hides itself and keeps no
 * ad data.
 */
package com.renrimex.blockchain.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.lockscreen.common.LockScreenToolsActivity;
import com.renrimex.blockchain.lockscreen.product.DataSetFactory;
import com.renrimex.blockchain.lockscreen.viewholder.LockScreenTemplateAdSDKToolsViewHolder;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.widget.LockScreenRecyclerView;
import com.renrimex.common.arch.GsonUtil;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The lock-screen tools page: opened on screen-off, news rows and an SDK ad row. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenToolsTest {
  private Application app;

  @Before
  public void setUp() {
    StubServer.start();
    app = RuntimeEnvironment.getApplication();
  }

  /**
   * Sends screen-off and idles the main looper so the broadcast is handled. It checks that the
   * lock activity was started and creates it. It returns what that activity started before
   * finishing, which is null when it started nothing.
   */
  private Intent screenOff() {
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(IxvoRoLockScreenActivity.class.getName(), opened.getComponent().getClassName());
    IxvoRoLockScreenActivity page = Robolectric.buildActivity(IxvoRoLockScreenActivity.class, opened).create().get();
    assertTrue(page.isFinishing());
    return shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void screenOffOpensTheToolsPageWithNewsAndAnAdRowOnlyWhenTheLockScreenIsOn() {
    // The service is created first. With it, screen-off still opens the lock activity, which
    // starts nothing until the lock screen is turned on.
    Robolectric.buildService(IxvoRoLockScreenService.class).create();
    assertNull(screenOff());

    LockScreenUtils.setLockScreen(app, true);
    Intent tools = screenOff();
    assertEquals(LockScreenToolsActivity.class.getName(), tools.getComponent().getClassName());
    LockScreenToolsActivity page = Robolectric.buildActivity(LockScreenToolsActivity.class, tools).setup().get();
    LockScreenRecyclerView list = page.findViewById(R.id.rv_lock_screen);
    // Waits for seven items, a laid-out first row, and exactly one child in that row, which holds
    // the ad text once the ad has loaded.
    StubServer.await(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0
        && ((ViewGroup) list.getChildAt(0)).getChildCount() == 1);
    ViewGroup adRow = (ViewGroup) list.getChildAt(0);
    assertEquals(View.VISIBLE, adRow.getVisibility());
    assertEquals("广告 945000001", ((TextView) adRow.getChildAt(0)).getText().toString());
    assertEquals("每天走一万步，身体会发生哪些变化", ((TextView) list.getChildAt(1)).getText().toString());

    adRow.getChildAt(0).performClick();
    // Clicking the ad view finishes the tools page.
    assertTrue(page.isFinishing());

    // the row made again for the same item (its holder is never recycled) takes the ad view over
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder again = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
    // Binding a new holder to position 0 must show the same ad text, so the ad view moves into
    // whichever row is bound last.
    adapter.onBindViewHolder(again, 0);
    assertEquals("广告 945000001", ((TextView) ((ViewGroup) again.itemView).getChildAt(0)).getText().toString());
  }

  @Test
  public void consumingWithNothingQueuedOrRequestedReturns() throws Exception {
    // Runs consume on another thread with a five-second limit, so a consume that blocks fails the
    // test with a timeout instead of hanging it.
    Executors.newSingleThreadExecutor().submit(() -> new DataSetFactory().consume()).get(5, TimeUnit.SECONDS);
  }

  @Test
  public void anAdRowWithoutAnAdRetriesThreeTimesThreeSecondsApart() {
    // Built without an intent; only its inflater, list and context are used below.
    LockScreenToolsActivity page = Robolectric.buildActivity(LockScreenToolsActivity.class).setup().get();
    LockScreenRecyclerView list = page.findViewById(R.id.rv_lock_screen);
    LockScreenTemplateAdSDKToolsViewHolder holder = new LockScreenTemplateAdSDKToolsViewHolder(
        page.getLayoutInflater().inflate(R.layout.item_lock_screen_template_ad, list, false));
    holder.setSdkAdLoader(new SDKAdLoader(page));
    FeedsListItemBean bean = new FeedsListItemBean();
    bean.setType("ad");
    bean.setBoringAD(GsonUtil.gson().fromJson("{\"adId\":\"\",\"source\":\"gdt\"}", AdData.class));

    // Binding makes the first attempt once the looper idles. Three further three-second steps
    // leave the count at three rather than four, so retries stop at three. By then the row is GONE
    // and holds no ad data.
    holder.onBindView(page, holder, bean, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, bean.getBoringAD().getRetryCount());
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
    assertEquals(3, bean.getBoringAD().getRetryCount());
    assertEquals(View.GONE, holder.itemView.getVisibility());
    assertNull(bean.getAdData());
  }
}
