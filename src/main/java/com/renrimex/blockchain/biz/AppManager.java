package com.renrimex.blockchain.biz;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created.
 */
public class AppManager {

  private static final AppManager INSTANCE = new AppManager();
  private final List<Activity> activities = new ArrayList<>();

  public static AppManager getInstance() {
    return INSTANCE;
  }

  public synchronized void addActivity(Activity activity) {
    activities.add(activity);
  }

  /** Forgets the activity and finishes it if it is still running. */
  public synchronized void finishActivity(Activity activity) {
    if (activity != null && activities.remove(activity) && !activity.isFinishing()) {
      activity.finish();
    }
  }
}
