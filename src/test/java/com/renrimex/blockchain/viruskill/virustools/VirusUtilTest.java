/*
 * Checks which protections VirusUtil reports as missing when notifications are switched off: none
 * on the default build and two on a Xiaomi build.
 */
package com.renrimex.blockchain.viruskill.virustools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.renrimex.blockchain.model.bean.viruskill.VirusKillPermissionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusUtilTest {

    @Test
    public void listsTheMissingProtectionsOnlyOnMiuiOrHuawei() {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are disabled so that the notification protection counts as missing.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertTrue(VirusUtil.getPermissionStateList(app, true).isEmpty());

        ShadowBuild.setManufacturer("Xiaomi");
        List<VirusKillPermissionBean> list = VirusUtil.getPermissionStateList(app, true);
        // With the manufacturer set, sms comes first and notification second with id 1; passing
        // false as the last argument leaves a single entry.
        assertEquals(2, list.size());
        assertEquals("sms", list.get(0).getType());
        assertEquals("notification", list.get(1).getType());
        assertEquals(1, list.get(1).getId());
        assertEquals(1, VirusUtil.getPermissionStateList(app, false).size());
    }
}
