package com.renrimex.blockchain.callphone.endcall;

import android.app.Activity;

/**
 * Page shown after a call; the lifecycle callbacks only check its type.
 */
public class EndCallActivity extends Activity {
}
