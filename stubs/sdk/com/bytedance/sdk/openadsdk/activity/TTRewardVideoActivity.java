// Stand-in for the ByteDance (Pangle) ad SDK's TTRewardVideoActivity; the app only checks an activity's type against it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTRewardVideoActivity extends Activity {
}
