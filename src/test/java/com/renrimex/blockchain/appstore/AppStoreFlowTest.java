package com.renrimex.blockchain.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.ixvoro.apps.R;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.service.AppDownloadService;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;
import stub.server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppStoreFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private AppStoreListFragment fragment;

    @Before
    public void setUp() {
        DataSourceManager.init(app);
        Config.setServerBaseUrl(app.getString(R.string.server_base_url));
        StubServer.start();
        // Robolectric does not create the manifest's providers by itself.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        login(String.format("139%08d", System.nanoTime() % 100000000));
        Result<AppConfigResult> config = new Result<>();
        UserCenterRepository.getsInstance().loadOnlineMainTabConfig(config);
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_CLIENT_DOWNLOAD_PARAMS", config.get().getConfig().getClientDownloadParam());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new AppStoreListFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StubServer.await(() -> rows().getAdapter().getItemCount() > 1);
        layout();
    }

    @Test
    public void aRowDownloadsInstallsAndIsRewarded() {
        AppStoreData first = row(1);
        rows().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("apkDetailDialog");
        runService(shadowOf(app).getNextStartedService());
        TextView action = dialog.getView().findViewById(R.id.tv_dialog_apk_detail_action);
        action.performClick();
        runService(shadowOf(app).getNextStartedService());
        StubServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + first.getPackage_name()));
        StubServer.await(() -> !shadowOf(app).getReceiversForIntent(added).isEmpty());
        int before = wallet();
        PackageInfo info = new PackageInfo();
        info.packageName = first.getPackage_name();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(added);
        StubServer.await(() -> activity.getFragmentManager().findFragmentByTag("rewardDialog") != null);
        assertTrue(row(1) != first);
        assertEquals(before + 1000, wallet());
        assertEquals("2", AppDownloadService.getAppTaskRewardState(first.getPackage_name()));
    }

    @Test
    public void theHeaderPlaysARewardVideo() {
        int before = wallet();
        rows().getChildAt(0).findViewById(R.id.ll_app_store_play_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(TTRewardVideoActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(TTRewardVideoActivity.class, video).setup();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        StubServer.await(() -> wallet() == before + 100);
    }

    @Test
    public void sdkTasksFollowThePlaceholderAndPagingSkipsIssuedApps() {
        // seed: app1, app2, the task placeholder (two SDK tasks), app3, app4 on the first page
        assertEquals("com.example.store.app2", row(2).getPackage_name());
        assertEquals(AppStoreData.DownloadType.tx_sdk.toString(), row(3).getDownloadType());
        assertEquals(AppStoreData.DownloadType.tx_sdk.toString(), row(4).getDownloadType());
        assertEquals(7, rows().getAdapter().getItemCount());
        rows().smoothScrollBy(0, 100000);
        StubServer.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return rows().getAdapter().getItemCount() == 10;
        });
        assertEquals("com.example.store.app5", row(7).getPackage_name());
    }

    private void runService(Intent intent) {
        Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
    }

    private RecyclerView rows() {
        return fragment.getView().findViewById(R.id.recyclerView_app_store_list);
    }

    private AppStoreData row(int i) {
        return fragment.getView() == null ? null : dataAt(i);
    }

    private AppStoreData dataAt(int i) {
        try {
            java.lang.reflect.Field f = AppStoreListFragment.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return ((java.util.List<AppStoreData>) f.get(fragment)).get(i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void layout() {
        rows().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows().layout(0, 0, 480, 800);
    }

    private int wallet() {
        Result<UserWalletInfoResult> wallet = new Result<>();
        UserCenterRepository.getsInstance().refreshUserWalletInfo(wallet);
        return wallet.get().getData().getCoin();
    }

    private void login(String phone) {
        Result<GetSmsValidateCodeResult> sms = new Result<>();
        UserCenterRepository.getsInstance().getSmsValidateCode(phone, "", false, sms);
        String sid = sms.get().getSid();
        Result<LoginResult> login = new Result<>();
        UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, UserCenterRoutes.lastSmsCode(phone), sid, login);
        assertNotNull(login.get());
    }

    static class Result<T> implements GeneralCallback<T> {
        T data;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            done = true;
        }

        T get() {
            StubServer.await(() -> done);
            return data;
        }
    }
}
