package com.renrimex.blockchain.video;

import android.app.Activity;

/**
 * Page behind a task video; the lifecycle callbacks only check its type.
 */
public class TaskVideoBackActivity extends Activity {
}
