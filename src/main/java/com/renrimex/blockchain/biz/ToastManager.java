package com.renrimex.blockchain.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; showing happens on the main thread.
 */
public class ToastManager {

  public static class ToastWrapper {

    /** Made at once on a looper thread, else when shown. */
    public Toast toast;
    private final Context context;
    private final CharSequence text;
    private final int duration;

    ToastWrapper(Context context, CharSequence text, int duration) {
      this.context = context.getApplicationContext();
      this.text = text;
      this.duration = duration;
      if (Looper.myLooper() != null) {
        toast = Toast.makeText(this.context, text, duration);
      }
    }

    public void show() {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (toast == null) {
            toast = Toast.makeText(context, text, duration);
          }
          toast.show();
        }
      });
    }
  }

  public static ToastWrapper makeText(Context context, CharSequence text, int duration) {
    return new ToastWrapper(context, text, duration);
  }

  public static void toast(Context context, String text) {
    com.renrimex.common.tools.system.ToastManager.toast(context, text);
  }
}
