// Stand-in for com.smart.countdown (SmartCountDown library, not served by any registry): a
// countdown on the main looper. Length and interval are counted in units of setTimeUnit ms.
package com.smart.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SmartCountDown {

  private final long total;
  private final long interval;
  private final OnCountDownListener listener;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private long endTime;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      long left = endTime - SystemClock.elapsedRealtime();
      if (left <= 0) {
        if (listener != null) {
          listener.onFinish();
        }
        return;
      }
      if (listener != null) {
        listener.onTick(left);
        listener.onTickPercent(1f - left / (float) total);
      }
      handler.postDelayed(this, Math.min(interval, left));
    }
  };

  private SmartCountDown(Builder builder) {
    this.total = builder.millisInFuture * builder.timeUnit;
    this.interval = Math.max(1, builder.countdownInterval * builder.timeUnit);
    this.listener = builder.listener;
  }

  /** Starts again from the full length, also while running or from onFinish. */
  public void start() {
    handler.removeCallbacks(tick);
    endTime = SystemClock.elapsedRealtime() + total;
    handler.postDelayed(tick, Math.min(interval, total));
  }

  public void cancel() {
    handler.removeCallbacks(tick);
  }

  public static class Builder {
    private long millisInFuture;
    private long countdownInterval = 1;
    private long timeUnit = 1;
    private OnCountDownListener listener;

    public Builder setMillisInFuture(long millisInFuture) {
      this.millisInFuture = millisInFuture;
      return this;
    }

    public Builder setCountdownInterval(long countdownInterval) {
      this.countdownInterval = countdownInterval;
      return this;
    }

    public Builder setTimeUnit(long timeUnit) {
      this.timeUnit = timeUnit;
      return this;
    }

    public Builder setOnCountDownListener(OnCountDownListener listener) {
      this.listener = listener;
      return this;
    }

    public SmartCountDown build() {
      return new SmartCountDown(this);
    }
  }
}
