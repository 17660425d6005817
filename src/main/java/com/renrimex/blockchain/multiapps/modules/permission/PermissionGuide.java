/*
 * Describes a flavour's first-run permission guide: the permissions it asks for, the activity that
 * shows it with an optional extra intent, and whether and how a coin dialog is shown.
 */
package com.renrimex.blockchain.multiapps.modules.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * First-run permission guide of a flavour, given by MultiAppsConfig.getPermissionGuide().
 */
public interface PermissionGuide {

    String[] getRequirePermissions();

    Class<? extends Activity> getGuidActivity();

    @Nullable
    Intent getExtrasIntent();

    boolean isNeedShowCoinDialog();

    boolean isAllowAllPermission();

    void showCoinDialog(Activity activity);
}
