package com.renrimex.blockchain.clean;

import android.app.Activity;

/**
 * Clean result page; the lifecycle callbacks only check its type.
 */
public class CleanResultActivity extends Activity {
}
