/*
 * Drives the app's dialog fragments on a Robolectric-built AppCompatActivity. A dialog is raised
 * in one of two ways: by running a named DefaultJSBridge action such as signIn,
 * firstReadNewsReward or cleanComplete, which makes the app add a dialog under a known tag, or by
 * showing a dialog directly. Login, wallet and statistics calls go to the StubServer and are
 * waited on with StubServer.await. Posted UI work and countdown timers only run when the test
 * idles the main looper by hand. The Config app-type flags and the NewUserOneYuanDialog clean flag
 * are class-level, so resetFlags restores them after every test.
 */
package com.renrimex.blockchain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.receiver.RewardBroadcastReceiver;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.usercenter.UserLoginActivity;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.video.RewardVideoActivity;
import com.renrimex.blockchain.video.RewardVideoPlayer;
import com.renrimex.blockchain.web.DefaultJSBridge;
import com.renrimex.blockchain.web.WebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.StatisticsRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Rebuilt in setUp for every test, so any fragment tag looked up below belongs only to this
     * test's dialogs.
     */
    private AppCompatActivity activity;
    /**
     * Runs actions the same way a JS call would, passing "{}" as the arguments and an empty third
     * string.
     */
    private DefaultJSBridge bridge;

    @Before
    public void setUp() {
        // Started before anything else so that every repository call in the test has a server to
        // answer it.
        StubServer.start();
        // setup() takes the activity through create, start and resume, so it can host dialog
        // fragments right away.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bridge = new DefaultJSBridge(activity, new WebView(activity), activity);
    }

    /**
     * Some tests change these class-level flags. Putting back the step-app defaults here stops one
     * test's app type from leaking into the next.
     */
    @After
    public void resetFlags() {
        Config.isStepApp = true;
        Config.isGameApp = false;
        Config.isToolApp = false;
        NewUserOneYuanDialog.setCleanComplete(false);
    }

    /**
     * Logs in as a tourist with a fixed IMEI, or logs out. It then blocks on callback.get(), so
     * the dialog code that follows sees the new login state.
     */
    private void login(boolean in) {
        AppSetup.Result callback = new AppSetup.Result();
        if (in) {
            UserCenterRepository.getsInstance().requestTouristLogin("imei-dialogs", callback);
        } else {
            UserCenterRepository.getsInstance().logout(callback);
        }
        callback.get();
    }

    /**
     * Dialogs raised by bridge actions only appear after a server round trip. This polls for the
     * tag, then idles the main looper so the dialog's view exists before the unchecked cast is
     * returned.
     */
    private <T extends BaseDialogFragment> T awaitDialog(String tag) {
        StubServer.await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        ShadowLooper.idleMainLooper();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Shows the dialog under the tag "t" and idles the looper so its view is created before
     * getView() is read.
     */
    private View show(BaseDialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "t");
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void signInOpensTheCoinDialogWhoseButtonPlaysTheRewardVideo() {
        login(true);
        RewardBroadcastReceiver.register(activity);
        bridge.execute("signIn", "{}", "");
        CoinResultDialog dialog = awaitDialog("CoinResultDialog");
        // One-element array, so the lambda can record which button the dialog reported.
        int[] button = {0};
        dialog.setOnClickListener((d, which) -> button[0] = which);
        View view = dialog.getView();
        assertEquals("签到成功，已连续签到1天\n  +10金币 ", text(view, R.id.coin_hint));
        // The countdown label starts at 3, and the close button stays hidden while it runs.
        assertEquals("3", text(view, R.id.tv_time));
        assertEquals(View.GONE, view.findViewById(R.id.close).getVisibility());
        // After three simulated seconds the label reads 1 and close is still hidden. Only the
        // fourth second makes close visible, one tick after the label reaches 1.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("1", text(view, R.id.tv_time));
        assertEquals(View.GONE, view.findViewById(R.id.close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.findViewById(R.id.close).getVisibility());

        // With the receiver registered above, this click reports BUTTON_POSITIVE and ends in a
        // start of RewardVideoActivity. That start comes asynchronously, so the test awaits it.
        view.findViewById(R.id.tv_coin_new_dialog_btn_desc).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, button[0]);
        StubServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RewardVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGivesTheListenerNegative() {
        CoinResultDialog dialog = new CoinResultDialog();
        int[] button = {0};
        dialog.setOnClickListener((d, which) -> button[0] = which);
        show(dialog);
        // A back key-down on this dialog reports BUTTON_NEGATIVE and dismisses it, which is why
        // getDialog() is null afterwards.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, button[0]);
        assertNull(dialog.getDialog());
    }

    @Test
    public void gameAndToolsViewsBroadcastTheirReward() {
        // Runs once as a game app and once as a tool app; in both, isStepApp is false. Each view
        // must show the coin hint and broadcast ACTION_TIME_RED_PACK for a time red-pack coin.
        for (boolean game : new boolean[]{true, false}) {
            Config.isStepApp = false;
            Config.isGameApp = game;
            CoinResult coin = new CoinResult();
            coin.setType(CoinResult.TYPE_TIME_RED_PACK);
            // With 50 coins the hint reads "恭喜获得50金币".
            coin.setCoin(50);
            Bundle args = new Bundle();
            args.putParcelable(CoinResultDialog.KEY_COIN, coin);
            CoinResultDialog dialog = new CoinResultDialog();
            dialog.setArguments(args);
            View view = show(dialog);
            assertEquals("恭喜获得50金币", text(view, R.id.coin_hint));
            view.findViewById(R.id.reward_video_button).performClick();
            assertEquals(RewardBroadcastReceiver.ACTION_TIME_RED_PACK,
                    shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
            // Clearing the recorded broadcasts makes get(0) on the next pass see only that pass's
            // intent.
            shadowOf(activity.getApplication()).clearBroadcastIntents();
        }
    }

    @Test
    public void firstReadRewardLeadsToTheWebPageOrLogin() {
        // Runs logged in, then logged out. The continue button opens WebActivity in the first case
        // and UserLoginActivity in the second, and in both cases the dialog fragment is removed.
        for (boolean in : new boolean[]{true, false}) {
            login(in);
            bridge.execute("firstReadNewsReward", "{}", "");
            FirstReadNewsRewardDialog dialog = awaitDialog("FirstReadNewsRewardDialog");
            // A back key-up leaves this dialog showing, so it can only be left through its button.
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(dialog.getDialog().isShowing());
            dialog.getView().findViewById(R.id.tv_dialog_app_store_download_task_continue).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(in ? WebActivity.class.getName() : UserLoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(activity.getFragmentManager().findFragmentByTag("FirstReadNewsRewardDialog"));
        }
    }

    @Test
    public void oneYuanShowsOnceADayAfterAClean() {
        Config.isToolApp = true;
        login(true);
        // needShow is false before a clean and false again once the dialog is up, so the dialog
        // only comes after cleanComplete.
        assertFalse(NewUserOneYuanDialog.needShow());
        bridge.execute("cleanComplete", "{}", "");
        NewUserOneYuanDialog dialog = awaitDialog("NewUserOneYuanDialog");
        // The hint is the app's short name from multiAppsConfig followed by "奖励您".
        assertEquals(MyApplication.multiAppsConfig.getSimpleAppName() + "奖励您", text(dialog.getView(), R.id.app_hint));
        assertFalse(NewUserOneYuanDialog.needShow());
        dialog.getView().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialog.getDialog());
    }

    @Test
    public void debugCodeUnlocksOnlyWithTheDaysCode() {
        // init writes a code to the "dcna" preferences under key "qsdf". The test reads it back
        // instead of computing it.
        TransDialogFragment.init(activity, null);
        String code = activity.getSharedPreferences("dcna", Context.MODE_PRIVATE).getString("qsdf", "");
        TransDialogFragment dialog = new TransDialogFragment();
        int[] clicked = {0};
        dialog.setOnClickCallback(id -> clicked[0] = id);
        View view = show(dialog);
        EditText input = view.findViewById(R.id.et_code_input);
        // With an extra leading "x" the code is rejected: debug stays off and the dialog stays
        // open.
        input.setText("x" + code);
        view.findViewById(R.id.btn_code_enter).performClick();
        assertFalse(TransDialogFragment.isDebug());
        assertNotNull(dialog.getDialog());

        // Surrounding spaces and upper case are still accepted. Success turns debug on and reports
        // the enter button's id to the callback.
        input.setText(" " + code.toUpperCase() + " ");
        view.findViewById(R.id.btn_code_enter).performClick();
        assertTrue(TransDialogFragment.isDebug());
        assertEquals(R.id.btn_code_enter, clicked[0]);
    }

    @Test
    public void rewardVideoSendsEachTrackerOnceAndPaysAtTheEnd() {
        login(true);
        RewardBroadcastReceiver.register(activity);
        // The new-sign-in-play broadcast with ref "coinDialog" leads to a start of
        // RewardVideoActivity. The test builds that activity from the started intent and drives
        // its player directly.
        activity.sendBroadcast(new Intent(RewardBroadcastReceiver.ACTION_NEW_SIGN_IN_PLAY).putExtra("ref", "coinDialog"));
        StubServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RewardVideoActivity page = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The player is the first child of the activity's content view.
        RewardVideoPlayer player = (RewardVideoPlayer) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Pings are counted before playback, so only those sent during it are examined.
        int before = StatisticsRoutes.pings().size();
        // Progress passes several marks, some close together. Only two pings with distinct ad+cp
        // pairs come back, so each tracker fires once.
        for (int progress : new int[]{10, 16, 30, 50, 66, 90, 100}) {
            player.setProgressAndText(progress, progress * 100, 10000);
        }
        StubServer.await(() -> StatisticsRoutes.pings().size() >= before + 2);
        List<String> sent = new ArrayList<>();
        for (Map<String, String> ping : StatisticsRoutes.pings().subList(before, StatisticsRoutes.pings().size())) {
            sent.add(ping.get("ad") + ping.get("cp"));
        }
        // Sorted because the two pings may arrive in either order.
        Collections.sort(sent);
        assertEquals(Arrays.asList("rv00125", "rv00175"), sent);

        // The wallet is read before completion. Completion must raise it by exactly 100 coins and
        // finish the page.
        int coin = wallet();
        player.onStateAutoComplete();
        StubServer.await(() -> wallet() == coin + 100);
        assertTrue(page.isFinishing());
    }

    /**
     * Fetches the wallet from the server on each call, so the await above keeps re-reading until
     * the reward shows.
     */
    private int wallet() {
        AppSetup.Result<UserWalletInfoResult> wallet = new AppSetup.Result<>();
        UserCenterRepository.getsInstance().refreshUserWalletInfo(wallet);
        return wallet.get().getData().getCoin();
    }
}
