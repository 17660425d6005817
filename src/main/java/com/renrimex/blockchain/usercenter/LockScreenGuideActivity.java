package com.renrimex.blockchain.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.apps.R;

/**
 * Hint shown over the ROM settings on how to allow the lock screen; a tap closes it.
 */
public class LockScreenGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_guide);
        findViewById(R.id.tv_lock_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
