package com.renrimex.common.tools.system;

import android.os.Build;

public class AppUtil {

  /** The Android release name, such as "15". */
  public static String getOSVersionName() {
    return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
  }
}
