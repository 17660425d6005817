package com.renrimex.blockchain.clean;

import android.app.Activity;

/**
 * Full-screen ad page; the lifecycle callbacks only check its type.
 */
public class FullScreenAdActiviy extends Activity {
}
