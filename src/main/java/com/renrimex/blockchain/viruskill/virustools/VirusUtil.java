/*
 * Builds the list of protection items to show the user, one for each missing permission or
 * setting, but only on MIUI or Huawei ROMs; on any other ROM the list is empty. Four checks run in
 * a fixed order: auto-start (or, on MIUI 8, whether the automatic accessibility setup succeeded),
 * SMS handling when checkSms is true, the phone permission guide when Config.isToolApp is set, and
 * system notification access. Each added item gets an icon, a title, a description and a type
 * string, and its id is its position in the list.
 */
package com.renrimex.blockchain.viruskill.virustools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.PrefsManager;
import com.renrimex.blockchain.model.bean.viruskill.VirusKillPermissionBean;
import com.renrimex.blockchain.thirdsdk.push.util.NotifyUtil;
import com.renrimex.common.tools.phone.PhoneUtil;
import com.renrimex.common.tools.rom.PermissionUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class VirusUtil {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static List<VirusKillPermissionBean> getPermissionStateList(Context context,
            boolean checkSms) {
        List<VirusKillPermissionBean> virusKillPermissionBeanList = new ArrayList<>();
        if (RomUtil.isMIUI() || RomUtil.isHUAWEI()) { //只做和手机厂商相关的
            VirusKillPermissionBean virusKillPermissionBeanTemp;
            // On MIUI 8 the auto-start permission is not queried at all; the stored result of the
            // accessibility-based setup decides instead.
            if ((!Config.MIUI8 && !PermissionUtil.hasAutoStartPermission(context)) || (
                    Config.MIUI8 && !PrefsManager.autoAccessibilitySuccess())) {
                virusKillPermissionBeanTemp = new VirusKillPermissionBean();
                virusKillPermissionBeanTemp.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_virus_time));
                virusKillPermissionBeanTemp.setTitle("实时漏洞防护未开启");
                virusKillPermissionBeanTemp.setContent("手机防御能力低，易受病毒攻击");
                // The type string tells callers which item this is: time, sms, phone or
                // notification.
                virusKillPermissionBeanTemp.setType("time");
                // Ids count from 0 in insertion order. If this first check passes, the SMS item
                // gets id 0 rather than 1.
                virusKillPermissionBeanTemp.setId(virusKillPermissionBeanList.size());
                virusKillPermissionBeanList.add(virusKillPermissionBeanTemp);
            }

            if (checkSms) {
                // Any one of three missing conditions adds the item: the app is not the default
                // SMS app, it lacks SMS read permission, or it lacks contacts read permission.
                if (!PhoneUtil.isDefaultSmsApp(context) || !PermissionUtil.hasReadSmsPermission(
                        context) || !PermissionUtil.hasReadContactsPermission(context)) {
                    virusKillPermissionBeanTemp = new VirusKillPermissionBean();
                    virusKillPermissionBeanTemp.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_virus_sms));
                    virusKillPermissionBeanTemp.setTitle("骚扰短信拦截未开启");
                    virusKillPermissionBeanTemp.setContent("存在支付风险、信息轰炸风险");
                    virusKillPermissionBeanTemp.setType("sms");
                    virusKillPermissionBeanTemp.setId(virusKillPermissionBeanList.size());
                    virusKillPermissionBeanList.add(virusKillPermissionBeanTemp);
                }
            }

            if (Config.isToolApp) {
                if (PhoneUtil.needShowPhonePermGuide(context)) {
                    virusKillPermissionBeanTemp = new VirusKillPermissionBean();
                    virusKillPermissionBeanTemp.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_virus_phone));
                    virusKillPermissionBeanTemp.setTitle("骚扰电话拦截未开启");
                    virusKillPermissionBeanTemp.setContent("陌生号码识别防骚扰、防诈骗");
                    virusKillPermissionBeanTemp.setType("phone");
                    virusKillPermissionBeanTemp.setId(virusKillPermissionBeanList.size());
                    virusKillPermissionBeanList.add(virusKillPermissionBeanTemp);
                }
            }

            if (!NotifyUtil.checkSystemNotifyState(context)) {
                virusKillPermissionBeanTemp = new VirusKillPermissionBean();
                virusKillPermissionBeanTemp.setIcon(
                        ContextCompat.getDrawable(context, R.drawable.ic_virus_notification));
                virusKillPermissionBeanTemp.setTitle("通知保护未开启");
                virusKillPermissionBeanTemp.setContent("清理垃圾通知，提升手机速度");
                virusKillPermissionBeanTemp.setType("notification");
                virusKillPermissionBeanTemp.setId(virusKillPermissionBeanList.size());
                virusKillPermissionBeanList.add(virusKillPermissionBeanTemp);
            }
        }
        // Returns a new list, which is empty when nothing is missing.
        return virusKillPermissionBeanList;
    }
}
