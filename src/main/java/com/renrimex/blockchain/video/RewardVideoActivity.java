package com.renrimex.blockchain.video;

import android.app.Activity;

/**
 * Reward video page; the lifecycle callbacks only check its type.
 */
public class RewardVideoActivity extends Activity {
}
