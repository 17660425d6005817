/*
 * Robolectric tests of the first-run guide screens and of the coin dialog on the main screen. Each
 * test starts from AppSetup.fresh(). The first two tests drive a guide activity by advancing the
 * main looper's virtual clock and read its labels through the text helper. The third grants
 * phone-state access and signs a tourist in against StubServer. It then follows the main screen's
 * dialog button until the login screen is started.
 */
package com.lordavex.firstrun_guide_netearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.activity.PermissionGuideActivity;
import com.lordavex.firstrun_guide_netearn.activity.PermissionSetGuideActivity;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.main.ProcessInit;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.usercenter.UserLoginActivity;
import com.renrimex.blockchain.web.WebActivity;
import com.renrimex.blockchain.widget.NodeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Before
    public void setUp() {
        AppSetup.fresh();
    }

    @Test
    public void guideCountsUpAndSkipAsksThreePermissionsThenOpensMain() {
        ActivityController<PermissionGuideActivity> controller =
                Robolectric.buildActivity(PermissionGuideActivity.class).setup();
        PermissionGuideActivity activity = controller.get();
        // Only lower bounds are checked, so any starting values at or above these floors pass;
        // both are parsed as long.
        long users = Long.parseLong(text(activity, R.id.tv_1));
        long coins = Long.parseLong(text(activity, R.id.tv_2));
        assertTrue(users >= 234523 && coins >= 421242322);
        // Runs every task posted for the next second of virtual time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both counters must grow by the same step in that second, e.g. users 234523→234530 and
        // coins 421242322→421242329 give 7 for each.
        long added = Long.parseLong(text(activity, R.id.tv_1)) - users;
        assertTrue(added > 0);
        assertEquals(added, Long.parseLong(text(activity, R.id.tv_2)) - coins);

        activity.findViewById(R.id.tv_user).performClick();
        // The first activity taken from the shadow's queue of started activities after setup must
        // be the web page.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Config.SERVER_URLS.USER_REGISTER_PROTOCAL_URL.url,
                ((PageParams) web.getSerializableExtra(WebActivity.EXTRA_PAGE_PARAMS)).getUrl());

        // Skipping is expected to ask for permissions three times. Each round answers the last
        // request with code 262 and one -1 (PERMISSION_DENIED), however many permissions were
        // asked. It then pauses and resumes the activity before the next round.
        activity.findViewById(R.id.jump).performClick();
        for (int i = 0; i < 3; i++) {
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            activity.onRequestPermissionsResult(262, asked, new int[]{-1});
            controller.pause().resume();
        }
        // After the third denied round the guide starts MainActivity and finishes itself.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setGuideCountsDownOverTheAssetPage() {
        PermissionSetGuideActivity activity = Robolectric.buildActivity(PermissionSetGuideActivity.class).setup().get();
        assertEquals("【" + activity.getString(R.string.app_name) + "】", text(activity, R.id.tv_name));
        // The label starts at the five-second countdown text.
        assertEquals("跳过 5S", text(activity, R.id.tv_open));
        NodeWebView web = activity.findViewById(R.id.wv);
        // The WebView is the first child of NodeWebView, and the page comes from the app's assets.
        assertEquals("file:///android_asset/permission_guide.html",
                shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl());
        // Six virtual seconds, one more than the countdown, so the label has reached its final
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("去开启", text(activity, R.id.tv_open));
        // The activity waits for the tap rather than closing when the countdown ends.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_open).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coinDialogAfterTheNewbieTaskOpensLoginForATourist() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The tourist login runs with READ_PHONE_STATE granted and an IMEI set on the shadow
        // TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000002");
        ProcessInit.loginTourist(app);
        // The login answers asynchronously, so the test waits until CommonSource reports it.
        StubServer.await(CommonSource::hadLogined);
        LocalObjectManager.save("have_all_permissions", "true");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets MainActivity post and show its dialog before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_news_person_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Intents without a component are skipped until an explicit start appears.
        do {
            started = shadowOf(controller.get()).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
        controller.destroy();
    }

    /**
     * The id must name a TextView in the activity's layout, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
