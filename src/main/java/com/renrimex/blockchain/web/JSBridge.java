/*
 * Exposes one JavaScript entry point, execute. It looks up a registered native function by name,
 * registers a JSCallback for the page's callback names, and runs the function either on the
 * calling JavaScript thread or posted to the activity's UI thread. Functions are added by
 * subclasses through addNativeFunctionForJS or by callers through addFunctions. Both write into
 * the same name map, so a later entry replaces an earlier one with the same name.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class JSBridge {
  protected OnInterceptTouchListener mOnInterceptTouchListener;
  protected LifecycleOwner mLifecycleOwner;
  protected Activity mActivity;
  private WebView webView;
  protected Map<String, NativeFunctionForJS> mFunctions = new HashMap();

  public JSBridge(Activity activity, WebView webView,
      LifecycleOwner lifecycleOwner) {
    this.mActivity = activity;
    this.webView = webView;
    this.mLifecycleOwner = lifecycleOwner;
  }

  protected void addNativeFunctionForJS(String name,
      NativeFunctionForJS nativeFunctionForJS) {
    mFunctions.put(name, nativeFunctionForJS);
  }

  public void addFunctions(Map<String, NativeFunctionForJS> functions) {
    // A null or empty map is ignored.
    if (functions == null || functions.size() <= 0) {
      return;
    }
    mFunctions.putAll(functions);
  }

  @JavascriptInterface
  public Object execute(String url, final String request, String callback) {
    Log.i("JSBridge", "execute url + " + url);
    Log.i("JSBridge", "execute request + " + request);
    Log.i("JSBridge", "execute callback + " + callback);

    try {
      // Lookup is by exact name. An unknown name is only logged, and execute returns an empty
      // string.
      final NativeFunctionForJS function = mFunctions.get(url);

      // The callback is registered before invoke so the function can answer through
      // JSCallback.excute with callbackId. An empty callback string yields ID_NO_CALLBACK.
      if (function != null) {
        //new callback
        final long callbackId = JSCallback.generate(webView, callback,
            mLifecycleOwner);

        // Only functions that run off the main thread can return a value to JavaScript.
        // Main-thread functions run later, so the page gets an empty string right away.
        if (!function.isExecInMainThread()) {
          return function.invoke(request, callbackId);
        }

        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // This runs on the UI thread after execute has already returned, so exceptions can
            // only be printed.
            try {
              function.invoke(request, callbackId);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      } else {
        Log.e("JSBridge", "can not find funcation for url : " + url);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }

  public void setOnInterceptTouchListener(
      OnInterceptTouchListener onInterceptTouchListener) {
    this.mOnInterceptTouchListener = onInterceptTouchListener;
  }

  public interface OnInterceptTouchListener {

    void onIntercept(boolean disallowIntercept);
  }
}
