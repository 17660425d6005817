package com.renrimex.perm;

/**
 * The same guide on EMUI; SystemSettingIntent picks the Huawei settings page.
 */
public class EmuiPermissionGuideActivity extends MiUiPermissionGuideActivity {
}
