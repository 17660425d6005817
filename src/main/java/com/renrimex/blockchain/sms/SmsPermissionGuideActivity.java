package com.renrimex.blockchain.sms;

import android.app.Activity;

/**
 * SMS permission guide page; the lifecycle callbacks only check its type.
 */
public class SmsPermissionGuideActivity extends Activity {
}
