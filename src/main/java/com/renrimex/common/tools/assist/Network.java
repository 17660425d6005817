/*
 * Classifies the active connection as NONE, WIFI or MOBILE, each carrying a lower-case name in
 * value.
 */
package com.renrimex.common.tools.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

  public enum NetType {
    NONE("none"), WIFI("wifi"), MOBILE("mobile");

    public final String value;

    NetType(String value) {
      this.value = value;
    }
  }

  public static NetType getNetworkType(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // No connectivity service, no active network, or a network that isn't connected all give NONE.
    if (info == null || !info.isConnected()) {
      return NetType.NONE;
    }
    // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
    return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
  }
}
