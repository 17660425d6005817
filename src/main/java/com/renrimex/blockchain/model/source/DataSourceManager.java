package com.renrimex.blockchain.model.source;

import android.app.Application;

/**
 * Holds the application that the data sources read and write through.
 */
public class DataSourceManager {

  private static Application sApplication;

  public static void init(Application application) {
    sApplication = application;
  }

  public static Application getsApplication() {
    return sApplication;
  }
}
