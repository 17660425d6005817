package com.renrimex.blockchain.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lordavex.firstrun_guide_netearn.activity.PermissionGuideActivity;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import cn.disinfection.netearn.R;

/**
 * The launcher screen. A cold start goes on to the main screen, with the permission guide on top
 * of it on the first run; a splash re-shown on a return from the background just closes.
 */
public class SplashActivity extends Activity {

    public static final String EXTRA_HOT_START = "hot_start";
    private static final String PREF_GUIDE_SHOWN = "splash_guide_shown";
    private static final long SPLASH_INTERVAL = 60 * 1000L;
    private static final long SHOW_DURATION = 1000L;

    /**
     * When the splash was last shown; -1 turns off the re-show on a return from the background.
     */
    public static long splashShowTime = 0;

    private final Handler handler = new Handler();

    /**
     * How long after the last splash a return from the background shows it again, in ms.
     */
    public static long getSplashInterval() {
        return SPLASH_INTERVAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashShowTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, SHOW_DURATION);
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        if (!getIntent().getBooleanExtra(EXTRA_HOT_START, false)) {
            ActivityRouter.openMainActivity(this, getIntent().getData());
            if (!SharedPreferenceUtil.getBoolean(this, PREF_GUIDE_SHOWN, false)) {
                SharedPreferenceUtil.putBoolean(this, PREF_GUIDE_SHOWN, true);
                Intent guide = new Intent(this, PermissionGuideActivity.class);
                guide.setData(getIntent().getData());
                startActivity(guide);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
