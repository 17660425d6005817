package com.renrimex.blockchain.tmsdk;

import android.app.Activity;

/**
 * Try-play centre page; the lifecycle callbacks only check its type.
 */
public class AttemptPlayCenterActivity extends Activity {
}
