/*
 * Checks the daily-exchange list against the StubServer, with a fresh phone-number login for each
 * test. open() reaches DailyExchangeActivity through ActivityRouter.jumpPage and waits for both
 * the list and the limit data. It then lays the RecyclerView out at a fixed size so the rows exist
 * as child views. The test reads the header's count and diamond balance and taps an app row to get
 * the detail dialog. It uses up the limit with two reward calls, then reopens the page to see the
 * count at its cap and the not-enough dialog instead.
 */
package com.renrimex.blockchain.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.ad.TmSdkInfo;
import com.renrimex.blockchain.model.source.AppStoreDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyExchangeTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The phone number is "138" plus the low eight digits of nanoTime, zero-padded, so each
        // run is a new user with no exchanges. For example, nanoTime 123456789012 gives
        // 13856789012.
        AppSetup.login(String.format("138%08d", System.nanoTime() % 100000000));
    }

    @Test
    public void theListShowsBalanceAndCountAndTheLimitStopsExchanges() {
        DailyExchangeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_daily_cash_list);
        // the header, the two SDK tasks of the page's first entry (the placeholder), then the apps
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("每日兑换次数 0/2", text(list.getChildAt(0), R.id.tv_cash_count));
        assertEquals("0", text(list.getChildAt(0), R.id.tv_diamond));
        assertEquals("示例应用8", text(list.getChildAt(3), R.id.tv_item_app_store_list_name));
        // With the count below the limit, the tap opens the app detail dialog and not the
        // not-enough dialog.
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("DailyCashCoinsNotEnoughDialog"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("apkDetailDialog"));

        // two exchanges use up today's limit of the seed
        for (int i = 0; i < 2; i++) {
            AppSetup.Result<TmSdkInfo> reward = new AppSetup.Result<>();
            // get() blocks on each reward call, so both are recorded on the server before the page
            // is reopened.
            AppStoreDataRepository.getInstance().appDownloadReward("withdraw", "intwall", "task8", reward);
            assertNotNull(reward.get());
        }
        activity = open();
        list = activity.findViewById(R.id.rv_daily_cash_list);
        assertEquals("每日兑换次数 2/2", text(list.getChildAt(0), R.id.tv_cash_count));
        // The balance has gone from 0 to 2000 over the two rewards.
        assertEquals("2000", text(list.getChildAt(0), R.id.tv_diamond));
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // With the count at 2/2, the same tap now opens the not-enough dialog.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("DailyCashCoinsNotEnoughDialog"));
    }

    /** Opens the screen the way the withdraw page does, through ActivityRouter.jumpPage. */
    private DailyExchangeActivity open() {
        // This field is static and survives between opens. Clearing it makes the await below wait
        // for this opening's own limit data instead of passing early on the previous one.
        DailyExchangeActivity.mLimitData = null;
        TargetPage page = new TargetPage();
        page.setType("dailyExchange");
        Application app = RuntimeEnvironment.getApplication();
        ActivityRouter.jumpPage(app, page, new PageParams(), new StatsParams());
        Intent intent = shadowOf(app).getNextStartedActivity();
        final DailyExchangeActivity activity = Robolectric.buildActivity(DailyExchangeActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_daily_cash_list);
        // The adapter must reach six items and the limit data must be loaded before the rows are
        // read.
        StubServer.await(() -> list.getAdapter().getItemCount() == 6 && DailyExchangeActivity.mLimitData != null);
        // An explicit measure and layout at 480 by 800 makes the list bind its rows, so getChildAt
        // returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
