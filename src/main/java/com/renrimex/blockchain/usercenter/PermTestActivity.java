/*
 * Runs a test screen whose buttons open permission guide pages and phone settings, plus static
 * helpers that start those pages. jump and jumpSms build a bundle with a count and start a guide
 * activity of this app chosen by ROM checks: the MIUI guide first, else the EMUI guide, else
 * nothing. jump uses startActivityForResult with request code 1000, which onActivityResult filters
 * on, while jumpSms uses startActivity and gets no result back. gotoNotificationAccessSetting
 * opens notification listener settings, tries one fallback component, and shows a toast if both
 * fail.
 */
package com.renrimex.blockchain.usercenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.multiapps.GuideType;
import com.renrimex.common.tools.phone.PhoneUtil;
import com.renrimex.common.tools.rom.utils.RomUtils;
import com.ixvoro.apps.R;

public class PermTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perm_test);

        // Each button passes 1 as the count, which the guide page receives as "count".
        findViewById(R.id.btn_perm_guide_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(PermTestActivity.this, 1);
            }
        });

        findViewById(R.id.btn_perm_guide_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSms(PermTestActivity.this, 1);
            }
        });

        findViewById(R.id.btn_perm_guide_float_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1000 passed here is the same number onActivityResult checks as its request
                // code.
                ActivityRouter.jumpToAccessibilityGuideActivity(PermTestActivity.this, 1000);
            }
        });

        findViewById(R.id.btn_perm_default_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.openDefaultPhoneSettings(PermTestActivity.this);
            }
        });
    }

    /**
     * @Description:打开通知权限设置
     */
    public static void gotoNotificationAccessSetting(Context context) {
        try {
            // The public settings action is tried first; FLAG_ACTIVITY_NEW_TASK lets the launch go
            // through when context is not an Activity.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {//普通情况下找不到的时候需要再特殊处理找一下
            try {
                // The fallback names the settings app's notification access screen as an explicit
                // component, with the :settings:show_fragment extra naming the fragment to open.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastManager.makeText(context, "对不起，您的手机暂不支持", Toast.LENGTH_SHORT).show();
            }
            // The first failure is printed only after the fallback has been tried, whether or not
            // the fallback succeeded.
            e.printStackTrace();
        }
    }


    /**
     * 打开权限引导页（小米、华为）
     *
     * @param activity    ：当前Activity
     * @param count ：作为 "count" 传给引导页
     */
    public static void jump(Activity activity, int count) {
        // The count argument becomes the "count" extra. The request code is always 1000, which
        // is what onActivityResult matches.
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        // MIUI is checked first, so a ROM passing both checks gets the MIUI guide; on any other
        // ROM no intent is started and onActivityResult receives nothing.
        if (RomUtils.checkIsMiuiRom()) {
            Intent intent = new Intent("miui.intent.action.PERM_GUIDE");
            // setClassName with this app's package makes the intent explicit, so the action string
            // travels along but does not choose the target.
            intent.setClassName(activity.getPackageName(), "com.renrimex.perm.MiUiPermissionGuideActivity");
            intent.putExtras(bundle);
            // Needs an Activity because the guide's reply is delivered to that activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 1000);
        } else if (RomUtils.checkIsHuaweiRom()) {

            Intent intent = new Intent("emui.intent.action.PERM_GUIDE");
            intent.setClassName(activity.getPackageName(), "com.renrimex.perm.EmuiPermissionGuideActivity");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * Same ROM choice as jump, but the bundle also carries guideType SMS and the guide is started
     * without a request code, so it accepts any Context and returns nothing.
     */
    public static void jumpSms(Context context, int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putSerializable("guideType", GuideType.SMS);
        if (RomUtils.checkIsMiuiRom()) {
            Intent intent = new Intent("miui.intent.action.PERM_GUIDE");
            intent.setClassName(context.getPackageName(), "com.renrimex.perm.MiUiPermissionGuideActivity");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (RomUtils.checkIsHuaweiRom()) {

            Intent intent = new Intent("emui.intent.action.PERM_GUIDE");
            intent.setClassName(context.getPackageName(), "com.renrimex.perm.EmuiPermissionGuideActivity");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1000 is read; other codes and cancelled guides
        // are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            System.out.println();
            // data, its extras and the key are checked before reading, so a reply without a result
            // extra is skipped rather than read as false.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("result")) {
                boolean result = data.getExtras().getBoolean("result");
                if (result) {
                }
            }
        }
    }

}
