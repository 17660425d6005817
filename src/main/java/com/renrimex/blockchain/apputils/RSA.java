package com.renrimex.blockchain.apputils;

/**
 * Helpers of RSAClientUtil: cutting the input into blocks and writing cipher bytes as hex.
 */
public class RSA {

  /** Cuts the string into pieces of at most len characters. */
  public static String[] splitString(String string, int len) {
    int count = (string.length() + len - 1) / len;
    String[] strings = new String[count];
    for (int i = 0; i < count; i++) {
      strings[i] = string.substring(i * len, Math.min(string.length(), (i + 1) * len));
    }
    return strings;
  }

  /** Two upper-case hex digits per byte. */
  public static String bcd2Str(byte[] bytes) {
    char[] digits = "0123456789ABCDEF".toCharArray();
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      out[i * 2] = digits[(bytes[i] >> 4) & 0xf];
      out[i * 2 + 1] = digits[bytes[i] & 0xf];
    }
    return new String(out);
  }
}
