package com.lordavex.firstrun_guide_netearn;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lordavex.firstrun_guide_netearn.activity.OpenPermissionActivity;
import com.lordavex.firstrun_guide_netearn.bean.PermissionBase;
import com.lordavex.firstrun_guide_netearn.bean.PermissionData;
import com.lordavex.firstrun_guide_netearn.dialog.PermissionSucceedDialogFragment;
import com.renrimex.blockchain.biz.PermissionManager;
import com.renrimex.blockchain.callphone.permission.PermissionUtil;
import com.renrimex.blockchain.multiapps.modules.permission.PermissionGuide;
import com.renrimex.blockchain.thirdsdk.push.NPushManager;
import com.renrimex.blockchain.thirdsdk.push.OppoPush;
import com.renrimex.blockchain.thirdsdk.push.util.NotifyUtil;
import com.renrimex.blockchain.thirdsdk.push.util.PushUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限集合
 *
 */

public class GeniusPermissionGuide implements PermissionGuide {

    private Context context;

    public GeniusPermissionGuide(Context con) {

        context = con;

    }

    @Override
    public String[] getRequirePermissions() {
        // These codes must match the permission codes built in getRequestPermission, so
        // SCREEN_LOCK is listed only on the ROMs that get that item.
        if (RomUtil.isVIVO() || RomUtil.isOPPO()) {
            return new String[] { "LOCATION", "EXTERNAL_STORAGE",
                    "PHONE_STATE", "PUSH_NOTIFICATION", "USE_NOTIFICATION",
                    "SCREEN_LOCK" };
        }
        return new String[] { "LOCATION", "EXTERNAL_STORAGE",
                "PHONE_STATE", "PUSH_NOTIFICATION", "USE_NOTIFICATION" };
    }

    @Override
    public Class<? extends Activity> getGuidActivity() {
        return OpenPermissionActivity.class;
    }

    @Nullable
    @Override
    public Intent getExtrasIntent() {
        return null;
    }

    @Override
    public boolean isNeedShowCoinDialog() {
        return true;
    }

    /**
     * Rebuilds and re-checks the list on each call, so the result reflects the current state.
     */
    @Override
    public boolean isAllowAllPermission() {

        for (PermissionBase base : getRequestPermission()) {
            if (!base.isHave()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showCoinDialog(Activity activity) {
        // isNeedShowCoinDialog always returns true, so the dialog is always shown.
        if (isNeedShowCoinDialog()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            new PermissionSucceedDialogFragment().show(fragmentManager, "PermissionSucceedDialogFragment");
        }
    }

    private void updatePushPermission(PermissionData permissionData) {

        PushUtil.oppoNotifyStatus();
        boolean oppoEnable = PushUtil.isOppoPushEnable();
        boolean oppoOpen = OppoPush.isNotifyOpen();
        boolean isSdOpen = NPushManager.isOpen();
        boolean isSysOpen = NotifyUtil.checkSystemNotifyState(context);

        // When OPPO push is enabled, the OPPO notify switch decides along with the system setting;
        // otherwise the NPushManager state does. Granted and open type 1 always go together.
        if (oppoEnable) {
            permissionData.setHave(isSysOpen && oppoOpen);
            permissionData.setOpenType(isSysOpen && oppoOpen ? 1 : 0);
        } else {
            permissionData.setOpenType(isSdOpen && isSysOpen ? 1 : 0);
            permissionData.setHave(isSdOpen && isSysOpen);

        }
    }

    private void updateNotificationPermission(PermissionData permissionData) {

        // The open type is left as given when this is not granted, which is 0 for items built in
        // getRequestPermission.
        if (PermissionUtil.hasNotificationPermission(context)) {
            permissionData.setHave(true);
            permissionData.setOpenType(1);
        } else {
            permissionData.setHave(false);
        }
    }

    private void updateScreenLockPermission(PermissionData permissionData) {
        // Granted only from the stored flag, which defaults to false when never saved.
        if (SharedPreferenceUtil.getBoolean(context, "permission_guide_lock", false)) {
            permissionData.setOpenType(1);
            permissionData.setHave(true);
        } else {
            permissionData.setHave(false);
        }
    }

    public List<PermissionData> getRequestPermission() {

        List<PermissionData> list = new ArrayList<>();
        String[] LOCATION = { android.Manifest.permission.ACCESS_FINE_LOCATION };
        String[] EXTERNAL_STORAGE = { android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
        String[] PHONE_STATE = { android.Manifest.permission.READ_PHONE_STATE };
        list.add(new PermissionData("LOCATION", "定位", false, LOCATION, 0));
        list.add(new PermissionData("EXTERNAL_STORAGE", "读写", false, EXTERNAL_STORAGE, 0));
        list.add(new PermissionData("PHONE_STATE", "设备信息", false, PHONE_STATE, 0));
        list.add(new PermissionData("PUSH_NOTIFICATION", "推送通知", false, null, 0));
        list.add(new PermissionData("USE_NOTIFICATION", "通知栏使用", false, null, 0));

        boolean isVivo = RomUtil.isVIVO();
        boolean isOppo = RomUtil.isOPPO();
        boolean isXiaomi = RomUtil.isMIUI();

        // The screen-lock item is added only on vivo or OPPO, so on other ROMs it is never shown
        // and never counted by isAllowAllPermission.
        if (isVivo || isOppo) {
            list.add(new PermissionData("SCREEN_LOCK", "锁屏阅读", false, null, 0));
        }
        // Every item starts as not granted with open type 0, so each check below only has to mark
        // the granted case. Items with an Android permission array are checked directly; the
        // others, with a null array, go by their code.
        for (int i = 0; i < list.size(); i++) {
            PermissionData Pd = list.get(i);
            if (Pd.getPermissions() != null) {
                if (PermissionManager.hasPermission(context, Pd.getPermissions())) {
                    Pd.setOpenType(1);
                    Pd.setHave(true);
                } else {
                    Pd.setHave(false);
                }
            } else {
                if ("PUSH_NOTIFICATION".equalsIgnoreCase(Pd.getPermissionCode())) {
                    updatePushPermission(Pd);
                } else if ("USE_NOTIFICATION".equalsIgnoreCase(Pd.getPermissionCode())) {
                    updateNotificationPermission(Pd);
                } else if ("SCREEN_LOCK".equalsIgnoreCase(Pd.getPermissionCode())) {
                    updateScreenLockPermission(Pd);
                }
            }
        }
        return list;
    }


}
