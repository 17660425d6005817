package com.renrimex.blockchain.video;

import android.app.Activity;

/**
 * Page behind a reward video; the lifecycle callbacks only check its type.
 */
public class RewardVideoBackActivity extends Activity {
}
