/*
 * Tests two screens reached by routing through ActivityRouter.jumpPage. setUp builds a plain host
 * Activity. The jump helper routes a TargetPage of a given type from that host and returns the
 * intent the router started. Each test builds its target activity from that intent.
 */
package com.renrimex.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.usercenter.GuestHintDialogActivity;
import com.renrimex.blockchain.usercenter.PermTestActivity;
import com.renrimex.perm.MiUiPermissionGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermRoutesTest {

    /**
     * Only the context the router starts screens from; a new one is built before every test.
     */
    private Activity host;

    @Before
    public void setUp() {
        AppSetup.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void permTestOpensTheMiuiGuideWhichAnswersWithTheGrantState() {
        // Under this manufacturer and brand, the phone guide button is expected to open the MIUI
        // guide.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        PermTestActivity test = Robolectric.buildActivity(PermTestActivity.class, jump("permTest")).setup().get();
        test.findViewById(R.id.btn_perm_guide_phone).performClick();
        // Started for result, so the guide's answer goes back to the test activity.
        Intent guideIntent = shadowOf(test).getNextStartedActivityForResult().intent;
        assertEquals(MiUiPermissionGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        ActivityController<MiUiPermissionGuideActivity> guide = Robolectric.buildActivity(MiUiPermissionGuideActivity.class, guideIntent).setup();
        // The guide text must name the expected permission.
        assertTrue(((TextView) guide.get().findViewById(R.id.tv_guide)).getText().toString().contains("通讯录"));
        guide.get().findViewById(R.id.tv_go).performClick();
        // The go button opens the MIUI permission editor. After the call-log and contacts
        // permissions are granted, resuming the guide makes it return RESULT_OK with result=true.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(guide.get()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        guide.pause().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(guide.get()).getResultCode());
        assertTrue(shadowOf(guide.get()).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void guestHintClosesItselfAfterThreeSeconds() {
        GuestHintDialogActivity hint = Robolectric.buildActivity(GuestHintDialogActivity.class, jump("guestHint")).setup().get();
        // Three virtual seconds on the main looper are enough for the hint to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(hint.isFinishing());
    }

    private Intent jump(String type) {
        // Only the type is set, and the router's other two arguments are null.
        TargetPage page = new TargetPage();
        page.setType(type);
        ActivityRouter.jumpPage(host, page, null, null);
        return shadowOf(host).getNextStartedActivity();
    }
}
