package com.renrimex.blockchain.web;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * Step tab that pauses its WebView while hidden and resumes it and its timers when visible, like
 * the game tab.
 */
public class MainTabStepWebFragment extends MainTabWebFragment {

  public static final String TAG = MainTabStepWebFragment.class.getName();

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      openImageChooser();
    } else {
      buildUrlWithParams();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    buildUrlWithParams();
  }

  private void buildUrlWithParams() {
    if (webView != null) {
      webView.onPause();
    }
  }

  private void openImageChooser() {
    BuglyLog.d(TAG, "removeAudioFocus ");
    if (webView != null) {
      webView.onResume();
      webView.resumeTimers();
    }
  }
}
