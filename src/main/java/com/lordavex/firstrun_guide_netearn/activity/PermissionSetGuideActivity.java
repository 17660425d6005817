/*
 * Shows a permission-settings help page from a bundled HTML asset with the app's label in
 * brackets. A button counts down from 5 seconds and then changes its text to an open prompt.
 * Pressing the button at any point only closes the screen; onDestroy stops the countdown messages.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.R;
import com.renrimex.blockchain.widget.NodeWebView;

public class PermissionSetGuideActivity extends FragmentActivity {

    private TextView skipButton;
    /**
     * Counts 5 down to 0, one label per second, so the label changes to the open prompt on the
     * seventh tick, about 6 seconds after onCreate.
     */
    private int countdownSeconds = 5;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Once the counter reaches -1 no message is reposted, so the countdown stops by
                // itself after the final label.
                if (countdownSeconds >= 0) {
                    skipButton.setText("跳过 " + countdownSeconds + "S");
                    countdownSeconds--;
                    sendEmptyMessageDelayed(100, 1000);
                } else {
                    skipButton.setBackgroundResource(R.drawable.open_guide_shape);
                    skipButton.setText("去开启");
                }

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_set_guide);
        skipButton = findViewById(R.id.tv_open);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText("【" + getAppName() + "】");
        NodeWebView webView = findViewById(R.id.wv);
        webView.loadUrl("file:///android_asset/permission_guide.html");
        countdownHandler.sendEmptyMessage(100);

    }

    /**
     * Reads the application label through its resource id. Any exception, for example a label that
     * is not a resource (labelRes 0), is caught and the result is null, which the caller
     * concatenates as "null".
     */
    public String getAppName() {
        String applicationName = null;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            applicationName = this.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeMessages(100);
    }
}
