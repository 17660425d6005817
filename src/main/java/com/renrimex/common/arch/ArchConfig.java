package com.renrimex.common.arch;

import android.os.Environment;

import java.io.File;

public class ArchConfig {

  /** Folder of downloaded files on external storage, created when missing. */
  public static String getSDCardDownloadPath() {
    File dir = new File(Environment.getExternalStorageDirectory(), "netearn/download");
    dir.mkdirs();
    return dir.getAbsolutePath();
  }
}
