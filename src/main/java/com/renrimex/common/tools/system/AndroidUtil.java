/*
 * Reads the screen width in pixels or dp, and the Wi-Fi MAC address, from a Context.
 */
package com.renrimex.common.tools.system;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class AndroidUtil {

  /** Screen width in pixels. */
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int screenWidth(Context context) {
    return getScreenWidth(context);
  }

  public static int getScreenWidthDp(Context context) {
    // Converted through ViewUtil.px2dp: 1080 px at density 3.0 gives 360 dp.
    return ViewUtil.px2dp(context, getScreenWidth(context));
  }

  /** The Wi-Fi MAC address, "" when unknown. */
  public static String getMacAddress(Context context) {
    // The Wi-Fi service is looked up through the application context.
    WifiManager wifi = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
    // Each missing link, whether no service, no connection info or no address, ends in "".
    String mac = info == null ? null : info.getMacAddress();
    return mac == null ? "" : mac;
  }
}
