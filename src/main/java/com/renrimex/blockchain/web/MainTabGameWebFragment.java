/*
 * Hosts a mini-game page in a main-tab WebView. It exposes MiniGameJsBridge as nativeHandler,
 * serves game files from the APK assets instead of the network, and sends messages into the page
 * through its onPostMsg function. The WebView is paused when the tab is hidden or the fragment
 * pauses, and resumed when the tab is visible again. A GameToPageFinishEvent from EventBus becomes
 * a second-page-finish message only while the selected main tab is a game tab. If this fragment is
 * hidden at that moment, the message waits in pendingPageFinish until the next resume. Any change
 * in the view's bottom edge sends a navigation message.
 */
package com.renrimex.blockchain.web;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.event.GameToPageFinishEvent;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.game.MiniGameActionBean;
import com.renrimex.common.arch.GsonUtil;
import com.renrimex.common.tools.system.ActivityUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabGameWebFragment extends MainTabWebFragment {

  public static final String TAG = MainTabGameWebFragment.class.getName();
  private boolean pendingPageFinish = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disallowTouchIntercept = true;
    // Registered in onCreate and unregistered in onDestroy, so the subscription lasts as long as
    // the fragment instance rather than its view.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (view != null) {
      view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          // Fires only when the bottom coordinate changes, so a relayout that moves only the left
          // or right edge sends nothing.
          if (bottom != oldBottom) {
            postNavigation();
          }
        }
      });
    }

    if (web_view != null) {
      web_view.addJavascriptInterface(new MiniGameJsBridge(getActivity(), web_view, this), "nativeHandler");
      WebSettings webSettings = web_view.getSettings();
      String appCachePath = getContext().getFilesDir().getAbsolutePath()
          + "cache/";

      webSettings.setAppCachePath(appCachePath);
      webSettings.setAppCacheMaxSize(20 * 1024 * 1024); //设置缓冲大小，我们设定 20MB
      webSettings.setAppCacheEnabled(true);
      // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale and goes to the network
      // only when nothing is cached.
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Reads the hint back after super has stored it. This can run before the view exists, which
    // the null checks in the pause and resume helpers cover.
    if (getUserVisibleHint()) {
      resumeWebView();
    } else {
      pauseWebView();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    BuglyLog.d(TAG, "current state is onResume");
    // The hint is checked again on resume because a resumed fragment can still be a hidden tab.
    if (getUserVisibleHint()) {
      resumeWebView();
    } else {
      pauseWebView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    BuglyLog.d(TAG, "current state is onPause");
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
    // A page-finish event that arrived while hidden is delivered once the page runs again, then
    // cleared.
    if (pendingPageFinish) {
      postSecondPageFinish();
      pendingPageFinish = false;
    }
  }

  @Override
  protected WebResourceResponse tryLoadLocalResource(WebView view,
      String url) {
    BuglyLog.d(TAG, "current load resource " + url);
    String matchKey = url;
    // The lookup key is the last path segment. For .../res/bg.png the key is bg.png, which is
    // looked up as img/bg.png. A slash only at index 0 leaves the whole URL as the key.
    int index = url.lastIndexOf("/");
    if (index > 0) {
      matchKey = url.substring(index + 1);
    }
    FragmentActivity activity = getActivity();
    WebResourceResponse webResourceResponse = null;
    if (activity != null && !TextUtils.isEmpty(matchKey)) {
      AssetManager assets = activity.getAssets();
      try {
        // The branch is chosen by the URL's ending only. For example, a.js?v=2 ends in 2, matches
        // no branch and falls through to the parent class.
        if (url.endsWith("js")) {
          webResourceResponse = findFileInAssets(assets, "js/", matchKey,
              "application/x-javascript");
        } else if (url.endsWith("png") || url.endsWith("jpg")) {
          webResourceResponse = findFileInAssets(assets, "img/", matchKey,
              "image/*");
        } else if (url.endsWith("mp3") || url.endsWith("wav")) {
          webResourceResponse = findFileInAssets(assets, "audio/", matchKey,
              "audio/*");
        } else if (url.endsWith("txt") || url.endsWith("altas")) {
          webResourceResponse = findFileInAssets(assets, "txt/", matchKey,
              "text/plain");
        }
      } catch (IOException e) {
        BuglyLog.e(TAG, " IOException ", e);
      }
      if (webResourceResponse != null) {
        BuglyLog.d(TAG, "current load success fileName " + matchKey);
      } else {
        BuglyLog.d(TAG, "current load failure fileName " + matchKey);
      }
    }

    if (webResourceResponse != null) {
      return webResourceResponse;
    }

    return super.tryLoadLocalResource(view, url);
  }


  public WebResourceResponse findFileInAssets(AssetManager assetManager,
      String relativePath, String fileName, String mimeTypes)
      throws IOException {
    FileInputStream inputStream = assetManager.openFd(relativePath + fileName)
        .createInputStream();
    // The returned stream is handed to the WebView, which reads the response body from it.
    return inputStream != null ? new WebResourceResponse(mimeTypes, "utf-8",
        inputStream) : null;
  }


  private void postNavigation() {
    MiniGameActionBean miniGameActionBean = new MiniGameActionBean();
    miniGameActionBean.setAction("system");
    // getData() is used without a null check, so MiniGameActionBean must create its data map
    // itself.
    miniGameActionBean.getData().put("method", "navigation");
    try {
      String miniGameActionBeanStr = GsonUtil.gson()
          .toJson(miniGameActionBean);
      BuglyLog.d("game navigation", " post json " + miniGameActionBeanStr);
      // The JSON is passed as an object literal. A null web_view throws inside the try and is only
      // logged.
      web_view.loadUrl("javascript:onPostMsg(" + miniGameActionBeanStr + ")");
    } catch (Exception e) {
      BuglyLog.e("game navigation", " error ", e);
    }
  }

  private void postSecondPageFinish() {
    // Unlike postNavigation, a null web_view is checked first and nothing is sent.
    if (web_view != null) {
      MiniGameActionBean miniGameActionBean = new MiniGameActionBean();
      miniGameActionBean.setAction("native-event");
      miniGameActionBean.getData().put("type", "second-page-finish");
      try {
        String miniGameActionBeanStr = GsonUtil.gson()
            .toJson(miniGameActionBean);
        BuglyLog
            .d("game postCurrentTabConfig", " post tab json "
                + miniGameActionBeanStr);
        // Unlike postNavigation, the JSON is wrapped in single quotes, so onPostMsg receives a
        // string here and must accept both forms.
        web_view.loadUrl(
            "javascript:onPostMsg('" + miniGameActionBeanStr + "')");
      } catch (Exception e) {
        BuglyLog.e("game postCurrentCityMsg", " error ", e);
      }
    }
  }

  @Override
  public void onFragmentSelected() {
    super.onFragmentSelected();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveWebFinish(GameToPageFinishEvent event) {
    FragmentActivity activity = getActivity();
    // Checks only that the selected tab holds some game fragment, not this one, so every
    // registered game fragment that receives the event acts on it, and its own visibility decides
    // whether it sends or defers.
    if (!ActivityUtil.inValidActivity(activity) && (activity instanceof MainActivity)) {
      int currentTabIndex = ((MainActivity) activity).getCurrentTabIndex();
      ArrayList<Fragment> mainTabFragments = MainActivityViewModel
          .getsInstance().getMainTabFragments();
      // The size check guards the index. A current tab index of 3 with three fragments fails the
      // check, and nothing is sent.
      if (mainTabFragments != null && mainTabFragments.size() > currentTabIndex
          && mainTabFragments
          .get(currentTabIndex) instanceof MainTabGameWebFragment) {
        // Hidden tabs defer the message until the tab shows instead of posting to a paused page.
        if (getUserVisibleHint()) {
          postSecondPageFinish();
        } else {
          pendingPageFinish = true;
        }
      }
    }
  }
}
