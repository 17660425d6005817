package com.renrimex.blockchain.callphone.activity;

import android.app.Activity;

/**
 * Call show page; the lifecycle callbacks only check its type.
 */
public class PhoneCallShowCustomActivity extends Activity {
}
