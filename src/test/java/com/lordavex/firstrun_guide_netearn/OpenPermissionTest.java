/*
 * Drives OpenPermissionActivity, the first-run permission list, against the stub server. The first
 * test runs the five steps in order (location, storage, phone state, notifications, notification
 * listener), answering each request by hand and pausing and resuming the activity as if back from
 * another screen. It then retries the denied storage, reports the task, checks the payout and
 * binds a phone number to the tourist account made along the way. The second test poses as an OPPO
 * phone with everything else granted, where a sixth step starts the lock-screen service.
 */
package com.lordavex.firstrun_guide_netearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.activity.OpenPermissionActivity;
import com.lordavex.firstrun_guide_netearn.activity.PermissionSetGuideActivity;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.lockscreen.IxvoRoLockScreenActivity;
import com.renrimex.blockchain.lockscreen.IxvoRoLockScreenService;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.usercenter.GuestHintDialogActivity;
import com.renrimex.blockchain.usercenter.LockScreenGuideActivity;
import com.renrimex.blockchain.usercenter.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
public class OpenPermissionTest {

    private Application app;
    private ActivityController<OpenPermissionActivity> controller;
    private OpenPermissionActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
        app = AppSetup.fresh();
        // Notifications start disabled, so that step counts as missing.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    }

    private void open() {
        // setup runs create, start and resume, so the list is built before the first tap.
        controller = Robolectric.buildActivity(OpenPermissionActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void firstRunWalksEachMissingPermissionPaysTheTouristAndBindsItsPhone() {
        // Resets the stub's user-center routes before this run.
        UserCenterRoutes.reset();
        // Gives the phone-state step an IMEI to read.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        open();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // One row for each permission that the multi-app config requires.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(5, MyApplication.multiAppsConfig.getPermissionGuide().getRequirePermissions().length);
        ShadowActivity shadow = shadowOf(activity);

        // The first tap asks for location only.
        click(R.id.tv_open);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadow.getLastRequestedPermission().requestedPermissions);
        answer(Manifest.permission.ACCESS_FINE_LOCATION);
        // storage is denied
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is granted here, so storage stays denied and the flow moves on.
        answer();
        // the phone state brings the IMEI: the device signs in as a tourist and the guest hint shows
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Uses the request code 262 that answer also uses; new int[1] holds 0, PERMISSION_GRANTED,
        // whatever the app really holds.
        activity.onRequestPermissionsResult(262, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[1]);
        // The tourist sign-in runs asynchronously, so this waits for it.
        StubServer.await(CommonSource::hadLogined);
        // The guest hint's intent is kept for the binding step at the end.
        Intent hint = next(GuestHintDialogActivity.class.getName());
        // Each pause and resume stands for coming back from the screen just opened, which moves
        // the flow to its next step.
        controller.pause().resume();
        // Notifications are still off, so their settings page opens.
        next(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        controller.pause().resume();
        // The permission-set guide returns result code 0 with no data, after which the listener
        // settings open.
        shadow.receiveResult(next(PermissionSetGuideActivity.class.getName()), 0, null);
        next("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        controller.pause().resume();
        // Writing this package's listener into the secure setting makes the notification-listener
        // step count as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.renrimex.blockchain.notification.NotificationAccessService");
        controller.pause().resume();
        // With storage still denied, the button offers a retry and the text reports failure.
        assertEquals("重新开启", text(R.id.tv_open));
        assertEquals(app.getString(R.string.open_failure), text(R.id.tv));

        // the denied storage now goes through the app's details page
        click(R.id.tv_open);
        next(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Granting both storage permissions stands for the user turning them on in that page.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().resume();
        // Every step is now granted, so the button shows the success label.
        assertEquals(app.getString(R.string.authorization_success), text(R.id.tv_open));

        click(R.id.tv_open);
        // Waits for the toast that confirms the report reached the server.
        StubServer.await(() -> "新手权限任务上报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        AppSetup.Result<UserWalletInfoResult> wallet = new AppSetup.Result<>();
        UserCenterRepository.getsInstance().refreshUserWalletInfo(wallet);
        // The wallet, refreshed from the stub server, shows the 300 coins paid for the task.
        assertEquals(300, wallet.get().getData().getCoin());

        // The tourist's guid, kept to check that binding keeps the same account.
        String guid = CommonSource.getGuid();
        // The saved hint intent starts the guest dialog, whose bind button opens the login page.
        GuestHintDialogActivity guest = Robolectric.buildActivity(GuestHintDialogActivity.class, hint).setup().get();
        guest.findViewById(R.id.bind).performClick();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next(UserLoginActivity.class.getName())).setup().get();
        TextView getCode = login.findViewById(R.id.tv_login_get_code);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13900005678");
        getCode.performClick();
        // The countdown text shows that the code request came back.
        StubServer.await(() -> getCode.getText().toString().endsWith("s后重发"));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(UserCenterRoutes.lastSmsCode("13900005678"));
        // Submits with the code the stub server recorded for this number.
        login.findViewById(R.id.tv_login_submit).performClick();
        StubServer.await(login::isFinishing);
        // The guid is unchanged, so the phone is bound to the tourist account rather than a new
        // one.
        assertEquals(guid, CommonSource.getGuid());
        assertEquals("13900005678", CommonSource.getUserInfo().getPhone());
    }

    @Test
    public void lockScreenStepOnOppoStartsTheServiceThatShowsTheLockPageOnScreenOff() {
        // Poses as OPPO; runtime permissions, notifications and the listener are all granted
        // first, leaving the sixth, lock-screen step to do.
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.renrimex.blockchain.notification.NotificationAccessService");
        open();
        // Six rows: the five of the first test plus one for the lock screen.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        click(R.id.tv_open);
        next(LockScreenGuideActivity.class.getName());
        // The lock-screen service is started together with its guide page.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> IxvoRoLockScreenService.class.getName().equals(i.getComponent().getClassName())));
        controller.pause().resume();
        assertEquals(app.getString(R.string.authorization_success), text(R.id.tv_open));

        Robolectric.buildService(IxvoRoLockScreenService.class).create();
        // The screen-off broadcast is delivered once the main looper is idled, and the service
        // then starts the lock page.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IxvoRoLockScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Grants the listed permissions, delivers the result for the last request, then pauses and
     * resumes so the activity goes on to its next step.
     */
    private void answer(String... granted) {
        shadowOf(app).grantPermissions(granted);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Each grantResults entry is 0, PERMISSION_GRANTED; what the app actually holds is set by
        // the grant above.
        activity.onRequestPermissionsResult(262, asked, new int[asked.length]);
        controller.pause().resume();
    }

    /** The latest started activity of that class or action; the ones started after it are dropped. */
    private Intent next(String name) {
        Intent intent;
        // Pops started intents in queue order, dropping each that matches neither by action nor by
        // component class name; dropped intents are gone for later calls.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !name.equals(intent.getAction())
                && (intent.getComponent() == null || !name.equals(intent.getComponent().getClassName())));
        // Fails, with name as the message, when no intent matched.
        assertNotNull(name, intent);
        return intent;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
