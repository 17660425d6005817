/*
 * Thin aliases that pass straight through to RomUtil's maker checks and add no logic of their own.
 */
package com.renrimex.common.tools.rom.utils;

import com.renrimex.common.tools.system.RomUtil;

public class RomUtils {

  public static boolean checkIsMiuiRom() {
    return RomUtil.isMIUI();
  }

  public static boolean checkIsHuaweiRom() {
    return RomUtil.isHUAWEI();
  }
}
