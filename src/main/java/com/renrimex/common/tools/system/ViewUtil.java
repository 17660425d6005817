/*
 * Converts pixels to dp and reads the status-bar height in pixels.
 */
package com.renrimex.common.tools.system;

import android.content.Context;

public class ViewUtil {

  public static int px2dp(Context context, int px) {
    // Float division, then rounding: 1080 px at density 2.75 is 392.7, giving 393.
    return Math.round(px / context.getResources().getDisplayMetrics().density);
  }

  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
