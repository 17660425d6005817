package com.renrimex.blockchain.apputils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;

/**
 * Device identifiers sent with requests.
 */
public class ParamsUtil {

  /** The IMEI when READ_PHONE_STATE is held and the system gives it, else "". */
  @SuppressLint("MissingPermission")
  public static String getIMEI(Context context) {
    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      return "";
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = tm == null ? null : tm.getImei();
      return imei == null ? "" : imei;
    } catch (SecurityException e) {
      return "";
    }
  }

  /** The device's id for this app (Android id), kept once read. */
  public static String getAuthenticationID(Context context) {
    String id = SharedPreferenceUtil.getString(context, SharedPreferencesUtil.SP_AUTH_ID, "");
    if (id.isEmpty()) {
      id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      id = id == null ? "" : id;
      SharedPreferenceUtil.putString(context, SharedPreferencesUtil.SP_AUTH_ID, id);
    }
    return id;
  }
}
