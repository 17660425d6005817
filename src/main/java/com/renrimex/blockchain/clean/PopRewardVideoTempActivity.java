package com.renrimex.blockchain.clean;

import android.app.Activity;

/**
 * Pop-up reward video page; the lifecycle callbacks only check its type.
 */
public class PopRewardVideoTempActivity extends Activity {
}
