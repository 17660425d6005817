/*
 * Each maker check matches one name against both the manufacturer and the brand, so a phone passes
 * if either field names that maker.
 */
package com.renrimex.common.tools.system;

import android.os.Build;

/**
 * Phone maker checks from the build's brand and manufacturer.
 */
public class RomUtil {

  public static String getBrand() {
    return Build.BRAND == null ? "" : Build.BRAND;
  }

  private static boolean is(String name) {
    // Case is ignored and either field is enough: manufacturer "Xiaomi" with brand "Redmi" makes
    // isMIUI true. A null manufacturer just fails that half of the test.
    return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(getBrand());
  }

  public static boolean isMIUI() {
    return is("xiaomi") || is("redmi");
  }

  public static boolean isHUAWEI() {
    return is("huawei") || is("honor");
  }

  public static boolean isOPPO() {
    return is("oppo");
  }

  public static boolean isVIVO() {
    return is("vivo");
  }
}
