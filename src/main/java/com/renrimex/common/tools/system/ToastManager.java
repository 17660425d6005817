package com.renrimex.common.tools.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread from any thread.
 */
public class ToastManager {

  public static void toast(final Context context, final String text) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
