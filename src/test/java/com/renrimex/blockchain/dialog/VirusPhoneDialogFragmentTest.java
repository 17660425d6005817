/*
 * Opens the virusPhone target through ActivityRouter.jumpPage on a plain Activity, then takes
 * VirusPhoneDialogFragment from its warning state to its cleared state. The dialog's button
 * requests READ_CONTACTS and opens the default-apps settings. After the shadows grant the dialer
 * role and the permission, a pause and resume of the host makes the dialog show "风险已解除" with a
 * disabled button and a green shield. A second resume followed by two seconds of main-looper time
 * dismisses the dialog through its callback.
 */
package com.renrimex.blockchain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.TargetPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class VirusPhoneDialogFragmentTest {

    @Test
    public void warnsUntilDialerAndContactsThenClearsAndCloses() {
        // The controller is kept so the test can pause and resume the host, which is when the
        // dialog re-reads the granted state.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        TargetPage page = new TargetPage();
        page.setType("virusPhone");
        ActivityRouter.jumpPage(activity, page, null, null);
        // Runs the posted fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        VirusPhoneDialogFragment dialog = (VirusPhoneDialogFragment) activity.getFragmentManager()
                .findFragmentByTag("VirusPhoneDialogFragment");
        boolean[] dismissed = {false};
        dialog.setCallback(() -> dismissed[0] = true);
        assertEquals(R.drawable.ic_permission_warning, iconOf(dialog, R.id.iv_one));
        assertEquals(R.drawable.ic_permission_warning, iconOf(dialog, R.id.iv_two));

        dialog.getDialog().findViewById(R.id.tv_open_right_now).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The first started activity is skipped; the one after it must be the default-apps
        // settings screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A pause and resume after granting both is what moves the dialog into its cleared state.
        host.pause().resume();
        Button open = (Button) dialog.getDialog().findViewById(R.id.tv_open_right_now);
        assertEquals("风险已解除", open.getText().toString());
        assertFalse(open.isEnabled());
        assertEquals(R.drawable.ic_virus_protect_green, iconOf(dialog, R.id.iv_protect));
        // a second resume within the 2 s, then the dialog closes on the main thread
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(dismissed[0]);
    }

    /**
     * Returns the resource id the icon's drawable was created from, so icons are compared by
     * resource rather than by instance.
     */
    private static int iconOf(VirusPhoneDialogFragment dialog, int id) {
        return shadowOf(((ImageView) dialog.getDialog().findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
