package com.renrimex.common.arch.http.callback;

/**
 * Answer of one HttpRequestManager request, on the main thread. T is read from the subclass's
 * type argument: the body is parsed into it (Object or String gets the raw body).
 */
public abstract class ACallback<T> {

  /** Called with the parsed body just before onSuccess. */
  public void onPreSuccess(T preParseResponse) {
  }

  public abstract void onSuccess(T response);

  public abstract void onFail(int errCode, String errMsg);
}
