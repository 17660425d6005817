package com.bytedance.tea.crash.util;

import java.io.Closeable;

/**
 * Stand-in for the ByteDance crash SDK's IoUtils (not served by any registry): only closeQuietly,
 * which LogcatReader calls.
 */
public class IoUtils {

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception ignored) {
      }
    }
  }
}
