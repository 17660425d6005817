package com.renrimex.blockchain.sms;

import android.app.Activity;

/**
 * Opaque SMS permission guide page; the lifecycle callbacks only check its type.
 */
public class SmsPermissionGuideNoTransparentActivity extends Activity {
}
