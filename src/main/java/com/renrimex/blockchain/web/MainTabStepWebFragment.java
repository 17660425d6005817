/*
 * Hosts the step page in a main-tab WebView with StepJsBridge exposed as nativeHandler. It pauses
 * the WebView when the tab is hidden or the fragment pauses, and resumes it when the tab becomes
 * visible.
 */
package com.renrimex.blockchain.web;

import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;

public class MainTabStepWebFragment extends MainTabWebFragment {

  public static final String TAG = MainTabStepWebFragment.class.getName();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Unlike the game tab, web_view is used here without a null check, so the parent's
    // onViewCreated must have created it.
    web_view.addJavascriptInterface(new StepJsBridge(getActivity(), web_view, this), "nativeHandler");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      resumeWebView();
    } else {
      pauseWebView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseWebView();
  }

  private void pauseWebView() {
    if (web_view != null) {
      web_view.onPause();
    }
  }

  private void resumeWebView() {
    BuglyLog.d(TAG, "removeAudioFocus ");
    if (web_view != null) {
      web_view.onResume();
      web_view.resumeTimers();
    }
  }
}
