/*
 * Shows a message for either SMS or call permissions and, on a tap, opens the settings screen that
 * SystemSettingIntent picks for the device brand. settingsOpened links that tap to the next
 * onResume, which checks the chosen permissions, sets the result and finishes.
 */
package com.renrimex.perm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.biz.PermissionManager;
import com.renrimex.blockchain.multiapps.GuideType;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;

/**
 * Asks, for the "count"-th time, to allow the permissions in the ROM's settings and opens them.
 * Back from there, it returns "result": whether the SMS (guideType SMS) or call permissions are
 * now granted.
 */
public class MiUiPermissionGuideActivity extends Activity {

    private String[] permissions;
    private boolean settingsOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rom_permission_guide);
        // Compared by identity with the enum constant; a missing extra is null and selects the
        // call permissions.
        boolean sms = getIntent().getSerializableExtra("guideType") == GuideType.SMS;
        permissions = sms ? new String[]{Manifest.permission.READ_SMS}
                : new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
        ((TextView) findViewById(R.id.tv_guide)).setText(getString(sms ? R.string.perm_guide_sms
                : R.string.perm_guide_phone, getIntent().getIntExtra("count", 1)));
        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving, so the onResume on return knows that settings were opened.
                settingsOpened = true;
                startActivity(SystemSettingIntent.obtainIntent(MiUiPermissionGuideActivity.this, RomUtil.getBrand()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the page first appears; the flag is still false then, so the
        // page stays up.
        if (settingsOpened) {
            // "result" is PermissionManager's answer for the whole permissions array picked in
            // onCreate.
            setResult(RESULT_OK, new Intent().putExtra("result", PermissionManager.hasPermission(this, permissions)));
            finish();
        }
    }
}
