package com.renrimex.blockchain.apputils;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values sent along with server and tracker requests.
 */
public class RequestParamsManager {

  /** Params appended to tracker URLs that lack them. */
  public static Map<String, String> recommandParameter = new LinkedHashMap<>();

  public static String getOS() {
    return "android";
  }

  public static String getAtomVersion() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }
}
