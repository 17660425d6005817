package com.renrimex.blockchain.lockscreen.common;

import android.app.Activity;

/**
 * The news flavours' lock-screen page (MultiAppsConfig.getLockScreenNewsClass); this flavour
 * shows LockScreenToolsActivity instead, so only its type is used.
 */
public class LockScreenActivity extends Activity {
}
