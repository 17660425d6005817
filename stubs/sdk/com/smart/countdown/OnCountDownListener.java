// Stand-in for com.smart.countdown (SmartCountDown library, not served by any registry): the
// listener LongPushService passes to SmartCountDown.Builder.
package com.smart.countdown;

public interface OnCountDownListener {

  void onTick(long millisUntilFinished);

  void onTickPercent(float percent);

  void onFinish();
}
