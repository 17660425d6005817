package com.renrimex.blockchain.clean;

import android.app.Activity;

/**
 * Pop-up ad page; the lifecycle callbacks only check its type.
 */
public class PopWindowAdActivity extends Activity {
}
