package com.renrimex.common.tools.phone;

/**
 * Facts about the phone's system.
 */
public class PhoneInfo {

  public static class VIVO {

    /** Whether this is vivo's Funtouch OS 4 (read from the ro.vivo.os.version property). */
    public boolean vivoOS4() {
      String version = systemProperty("ro.vivo.os.version");
      return version.startsWith("4");
    }
  }

  static String systemProperty(String key) {
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Object value = c.getMethod("get", String.class, String.class).invoke(null, key, "");
      return value == null ? "" : value.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
