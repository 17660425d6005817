package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;

/**
 * Hands the data of a code-1000 answer on. Another code ends in onFail with the server's code
 * and message, a missing answer with -1 "error". HttpRequestManager parses the body into the
 * first type argument, R, of each anonymous subclass.
 */
public abstract class DataCallback<R extends ResponseResult<T>, T> extends ACallback<R> {

  private final GeneralCallback<T> callback;

  public DataCallback(GeneralCallback<T> callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(R response) {
    if (response != null && response.getCode() == 1000) {
      if (callback != null) {
        callback.onSuccess(response.getData());
      }
    } else if (response != null) {
      onFail(response.getCode(), response.getMsg());
    } else {
      onFail(-1, "error");
    }
  }

  @Override
  public void onFail(int errCode, String errMsg) {
    if (callback != null) {
      callback.onFail(errCode, errMsg);
    }
  }
}
