package com.renrimex.blockchain.notification;

import android.app.Activity;

/**
 * Notification permission guide page; the lifecycle callbacks only check its type.
 */
public class GuidePermissionActivity extends Activity {
}
