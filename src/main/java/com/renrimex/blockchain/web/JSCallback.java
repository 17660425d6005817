/*
 * Keeps a static registry from numeric ids to callback records, so native code that was handed an
 * id can later call named JavaScript functions in the page. generate parses a JSON object of
 * type-to-function-name pairs, stores the record and returns its id. excute looks up the id, picks
 * the function for the given type and loads a javascript: URL whose argument is the information
 * serialized by Gson. Each record observes its LifecycleOwner, removes itself from the registry on
 * ON_DESTROY, and holds the WebView only through a weak reference.
 */
package com.renrimex.blockchain.web;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

//页面销毁时，把这个页面关联的回调移除。
//如果WebView已被回收，执行回调不做任何响应
public class JSCallback implements LifecycleObserver {

  public static final long ID_NO_CALLBACK = -1;
  private static Map<Long, JSCallback> callbacks = new HashMap<>();
  /**
   * Ids come from a static counter that starts at 1 and is incremented for each instance, so a
   * real id is never ID_NO_CALLBACK. An instance whose constructor throws while parsing still uses
   * up an id.
   */
  private static long nextCallbackId = 1;
  private long callbackId = nextCallbackId++;
  private Map<String, String> callbackNames;
  private WeakReference<WebView> webViewRef;

  /*
   * @param callback JSON object mapping callback types to JavaScript function names
   */
  public static long generate(WebView webView, String callback,
      LifecycleOwner lifecycleOwner) {
    long id = ID_NO_CALLBACK;
    // An empty callback string, JSON that fails to parse, or any other exception in the
    // constructor yields ID_NO_CALLBACK and registers nothing.
    if (!TextUtils.isEmpty(callback)) {
      try {
        JSCallback c = new JSCallback(webView, callback, lifecycleOwner);
        callbacks.put(c.getCallbackId(), c);
        id = c.getCallbackId();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return id;
  }

  private JSCallback(WebView webView, String callback,
      LifecycleOwner lifecycleOwner) {
    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    callbackNames = gson.fromJson(callback,
        new TypeToken<Map<String, String>>() {

        }.getType());
    this.webViewRef = new WeakReference<>(webView);

    //注册当前对象观察者模式，界面销毁后清除引用
    lifecycleOwner.getLifecycle().addObserver(this);
  }

  public long getCallbackId() {
    return callbackId;
  }

  //invoke JavaScript function with data parameter.
  public static void excute(long callbackId, String type, Object information) {
    JSCallback jsCallback = callbacks.get(callbackId);
    // Unknown ids, including ID_NO_CALLBACK and ids already removed on destroy, are ignored
    // silently.
    if (jsCallback != null && jsCallback.callbackNames != null) {
      String callback = jsCallback.callbackNames.get(type);
      if (!TextUtils.isEmpty(callback)) {
        WebView webView = jsCallback.webViewRef.get();
        if (webView != null) {
          // For the callback name onResult and information holding code 0, the script is
          // javascript:onResult({"code":0}). A String information arrives in JavaScript as a
          // quoted string.
          String toLoadScript =
              "javascript:" + callback + "(" + new Gson().toJson(information)
                  + ")";
          Log.i("JSCallback", "toLoadScript = " + toLoadScript);
          webView.loadUrl(toLoadScript);
        }
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    Log.i("LOG_TAG", "onDestroy " + getCallbackId());
    callbacks.remove(getCallbackId());
  }
}
