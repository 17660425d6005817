package com.renrimex.logger;

import android.content.Context;
import android.util.Log;

/**
 * Writes one line per event of the given kind to the device log.
 */
public class LoggerService {

  public static void commitLogger(Context context, LogType type, int code, String msg,
      String publishId) {
    Log.i("LoggerService", type + " code=" + code + " msg=" + msg + " publishId=" + publishId);
  }
}
