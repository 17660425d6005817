// Stand-in for the ByteDance (Pangle) ad SDK's TTLandingPageActivity; the app only checks an activity's type against it.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTLandingPageActivity extends Activity {
}
