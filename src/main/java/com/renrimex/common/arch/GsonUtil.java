/*
 * Hands every caller the same Gson instance, built once when the class loads.
 */
package com.renrimex.common.arch;

import com.google.gson.Gson;

public class GsonUtil {

  private static final Gson GSON = new Gson();

  public static Gson gson() {
    return GSON;
  }
}
