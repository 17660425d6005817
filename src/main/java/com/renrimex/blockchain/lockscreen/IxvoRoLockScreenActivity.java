package com.renrimex.blockchain.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrimex.blockchain.MyApplication;

/**
 * Opened by IxvoRoLockScreenService when the screen goes off: shows the flavour's lock-screen
 * tools page while the user has the lock screen on, and closes.
 */
public class IxvoRoLockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LockScreenUtils.isLockScreen(this)) {
            startActivity(new Intent(this, MyApplication.multiAppsConfig.getLockScreenToolsClass())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
        finish();
    }
}
