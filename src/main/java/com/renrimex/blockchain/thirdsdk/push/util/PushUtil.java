package com.renrimex.blockchain.thirdsdk.push.util;

import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.thirdsdk.push.OppoPush;
import com.renrimex.common.tools.system.RomUtil;

public class PushUtil {

    /**
     * OPPO phones receive push through the OPPO channel.
     */
    public static boolean isOppoPushEnable() {
        return RomUtil.isOPPO();
    }

    /**
     * Refreshes the OPPO channel's notify switch, which follows the app's system notification
     * switch.
     */
    public static void oppoNotifyStatus() {
        if (isOppoPushEnable()) {
            OppoPush.setNotifyOpen(NotifyUtil.checkSystemNotifyState(DataSourceManager.getsApplication()));
        }
    }
}
