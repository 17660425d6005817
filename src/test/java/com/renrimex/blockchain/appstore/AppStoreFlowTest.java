/*
 * End-to-end tests of the app store tab on the main screen, run against StubServer. They cover
 * listing, downloading and installing an app, rewards, withdrawal routing, paging and a late
 * wallet failure. setUp starts the server, the download provider, free disk space and the step
 * service, then builds MainActivity. It waits for the tab fragments and switches to the store tab.
 * Once the list has loaded, it lays the list out so rows exist as child views. Helpers read the
 * list through reflection, drain the queues of started services and activities, and read the
 * wallet through AppSetup.Result.
 */
package com.renrimex.blockchain.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.ixvoro.apps.R;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.usercenter.UserLoginActivity;
import com.renrimex.blockchain.web.WebActivity;
import com.renrimex.common.arch.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStoreFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private AppStoreFragment store;
    /**
     * Cached by list(). rows() and row() use it and rely on setUp having found it.
     */
    private AppStoreListFragment fragment;

    @Before
    public void setUp() {
        StubServer.start();
        // Robolectric does not create the manifest's providers by itself.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // the device has free space for the download, as a phone has
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        AppSetup.bindStepService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // The view model comes from getsInstance, not from this activity, so its list may still
        // hold fragments of an earlier MainActivity. The last check waits until the first one
        // belongs to this activity.
        StubServer.await(() -> MainActivityViewModel.getsInstance().getMainTabFragments() != null
                && !MainActivityViewModel.getsInstance().getMainTabFragments().isEmpty()
                && MainActivityViewModel.getsInstance().getMainTabFragments().get(0).getActivity() == activity);
        activity.changeTab("appstore", "");
        ShadowLooper.idleMainLooper();
        // After changeTab, the current index picks the store fragment out of the same list.
        store = (AppStoreFragment) MainActivityViewModel.getsInstance().getMainTabFragments().get(activity.getCurrentTabIndex());
        // More than one item means at least one app has loaded besides position 0, which holds the
        // header with the reward video.
        StubServer.await(() -> list() != null && rows().getAdapter().getItemCount() > 1);
        layout();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Keeps the last AppStoreListFragment among the store's children. If none is attached, it
     * returns the earlier cached one, or null.
     */
    private AppStoreListFragment list() {
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f instanceof AppStoreListFragment) {
                fragment = (AppStoreListFragment) f;
            }
        }
        return fragment;
    }

    /** Signs in while the tab is open. */
    private static void signIn() {
        // An eleven-digit number that is new on each call. nanoTime mod 10^8 is zero-padded to
        // eight digits, e.g. 123456789012 → "13956789012".
        AppSetup.login(String.format("139%08d", System.nanoTime() % 100000000));
    }

    @Test
    public void aRowDownloadsInstallsAndIsRewardedAfterSigningInOnTheOpenTab() {
        signIn();
        // row(1) is the first app, and child 1 of the laid-out list is its view.
        AppStoreData first = row(1);
        rows().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("apkDetailDialog");
        // Opening the dialog must already have started AppDownloadService. runService takes that
        // start and runs it before the label is watched.
        runService();
        TextView action = dialog.getView().findViewById(R.id.tv_dialog_apk_detail_action);
        List<String> texts = new ArrayList<>();
        // Records every text the action label takes, so the order of states can be checked
        // afterwards.
        action.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        action.performClick();
        assertEquals(1, first.getState());
        // The tap starts the service again, this time for the download itself.
        runService();
        Intent[] installer = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        StubServer.await(() -> (installer[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // In the recorded texts, the one just before the install prompt must be the 100% progress
        // text.
        assertEquals("下载中 100%", texts.get(texts.indexOf("点击安装") - 1));

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + first.getPackage_name()));
        // The broadcast is sent only once a receiver for this package's PACKAGE_ADDED is
        // registered.
        StubServer.await(() -> !shadowOf(app).getReceiversForIntent(added).isEmpty());
        int before = wallet();
        PackageInfo info = new PackageInfo();
        info.packageName = first.getPackage_name();
        // The package is installed in the shadow package manager before the broadcast announces
        // it.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(added);
        StubServer.await(() -> activity.getFragmentManager().findFragmentByTag("rewardDialog") != null);
        // Compared by reference: the installed app's row must be a different object afterwards.
        assertTrue(row(1) != first);
        // The reward shows up as 1000 more coins on the server, then in the tab's coin label. The
        // app's stored reward state becomes "2".
        assertEquals(before + 1000, wallet());
        TextView coin = store.getView().findViewById(R.id.tv_coin);
        StubServer.await(() -> coin.getText().toString().equals(String.valueOf(before + 1000)));
        assertEquals("2", AppDownloadService.getAppTaskRewardState(first.getPackage_name()));
    }

    @Test
    public void withdrawOpensItsPageWhenSignedInAndTheLoginOtherwise() {
        signIn();
        View withdraw = store.getView().findViewById(R.id.tv_withdraw_deposit);
        withdraw.performClick();
        Intent page = started(WebActivity.class.getName());
        PageParams params = (PageParams) page.getSerializableExtra(WebActivity.EXTRA_PAGE_PARAMS);
        assertEquals(Config.SERVER_URLS.DOWNLOAD_TAB_WITHDRAWAL_H5.url, params.getUrl());
        // With the user info cleared, the same view must open the login screen instead of the
        // page.
        CommonSource.setUserInfo(null);
        withdraw.performClick();
        assertNotNull(started(UserLoginActivity.class.getName()));
    }

    @Test
    public void theHeaderPlaysARewardVideo() {
        signIn();
        int before = wallet();
        // Position 0 is the header. Its reward-video button opens the ad SDK's video activity.
        rows().getChildAt(0).findViewById(R.id.ll_app_store_play_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        Intent video = started(TTRewardVideoActivity.class.getName());
        Robolectric.buildActivity(TTRewardVideoActivity.class, video).setup();
        // After three virtual seconds of the video, the wallet is polled until it is exactly 100
        // coins higher.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        StubServer.await(() -> wallet() == before + 100);
    }

    @Test
    public void sdkTasksFollowThePlaceholderAndPagingSkipsIssuedApps() {
        // seed: app1, app2, the task placeholder (two SDK tasks), app3, app4 on the first page
        assertEquals("com.example.store.app2", row(2).getPackage_name());
        assertEquals(AppStoreData.DownloadType.tx_sdk.toString(), row(3).getDownloadType());
        assertEquals(AppStoreData.DownloadType.tx_sdk.toString(), row(4).getDownloadType());
        // Seven items: position 0, app1, app2, the two SDK tasks at 3 and 4, then app3 and app4 at
        // 5 and 6.
        assertEquals(7, rows().getAdapter().getItemCount());
        // Scrolls far past the end to load the next page. Each poll advances the looper 100 ms
        // until three more items make 10.
        rows().smoothScrollBy(0, 100000);
        StubServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rows().getAdapter().getItemCount() == 10;
        });
        // The first row of the second page, at position 7, must be app5.
        assertEquals("com.example.store.app5", row(7).getPackage_name());
    }

    @Test
    public void aWalletFailureAfterTheTabHasGoneShowsNothing() throws InterruptedException {
        // a guid the server does not know: the wallet request of the resume fails
        CommonSource.setUserInfo(GsonUtil.gson().fromJson("{\"guid\":\"gone\",\"token\":\"t\"}", UserLoginInfo.class));
        // Resuming starts the wallet request, and the store fragment is removed straight after.
        main.pause().resume();
        activity.getSupportFragmentManager().beginTransaction().remove(store).commitNow();
        // Waits real time, which the looper's virtual clock does not cover. The main looper then
        // runs whatever the failed request posted, and nothing may be shown.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(store.getActivity() == null);
    }

    /** Runs the download service with the intent the app last started it with. */
    private void runService() {
        Intent intent;
        do {
            // Other started services are discarded until the download service's intent is found.
            intent = shadowOf(app).getNextStartedService();
        } while (!AppDownloadService.class.getName().equals(intent.getComponent().getClassName()));
        // Passes flags 0 and start id 1.
        Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** The next started activity with this action or class name, skipping others. */
    private Intent started(String actionOrClass) {
        Intent next;
        // Returns null once the queue is empty. Any intent before the match is dropped, so a later
        // call cannot find it.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !actionOrClass.equals(next.getAction())
                && (next.getComponent() == null || !actionOrClass.equals(next.getComponent().getClassName())));
        return next;
    }

    private RecyclerView rows() {
        return fragment.getView().findViewById(R.id.recyclerView_app_store_list);
    }

    @SuppressWarnings("unchecked")
    private AppStoreData row(int i) {
        try {
            // dataList is private, so it is read by reflection; a missing field fails the test as
            // an AssertionError.
            java.lang.reflect.Field f = AppStoreListFragment.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return ((List<AppStoreData>) f.get(fragment)).get(i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void layout() {
        // A fixed 480×800 measure and layout gives the list bounds, so it binds the row views that
        // getChildAt reads.
        rows().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows().layout(0, 0, 480, 800);
    }

    private int wallet() {
        AppSetup.Result<UserWalletInfoResult> wallet = new AppSetup.Result<>();
        // Blocks in Result.get until the callback answers. The call must succeed, since get
        // returns null on failure.
        UserCenterRepository.getsInstance().refreshUserWalletInfo(wallet);
        return wallet.get().getData().getCoin();
    }
}
