/*
 * Tells whether an activity can still be used for UI work: not null, not finishing and not
 * destroyed.
 */
package com.renrimex.common.tools.system;

import android.app.Activity;

public class ActivityUtil {

  /** False for null, finishing or destroyed activities. */
  public static boolean validActivity(Activity activity) {
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  /**
   * Exact negation, so a null activity counts as invalid.
   */
  public static boolean inValidActivity(Activity activity) {
    return !validActivity(activity);
  }
}
