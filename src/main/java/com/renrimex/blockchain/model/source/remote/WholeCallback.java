/*
 * Adapts a parsed server answer to a GeneralCallback: onSuccess reads the code and message from a
 * ResponseResult or GeneralServerResult, sends any code other than 1000 to onFail, and otherwise
 * hands the same object on. A null callback makes both outcomes do nothing.
 */
package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;

/**
 * Like DataCallback, but a code-1000 answer goes on whole (a ResponseResult or a
 * GeneralServerResult with its own data).
 */
public abstract class WholeCallback<R> extends ACallback<R> {

  private final GeneralCallback<R> callback;

  public WholeCallback(GeneralCallback<R> callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(R response) {
    // Any other answer type, or a null answer, keeps -1 and "error", so it is reported as a
    // failure.
    int code = -1;
    String msg = "error";
    if (response instanceof ResponseResult) {
      code = ((ResponseResult<?>) response).getCode();
      msg = ((ResponseResult<?>) response).getMsg();
    } else if (response instanceof GeneralServerResult) {
      code = ((GeneralServerResult) response).getCode();
      msg = ((GeneralServerResult) response).getMsg();
    }
    if (code != 1000) {
      onFail(code, msg);
    } else if (callback != null) {
      callback.onSuccess(response);
    }
  }

  @Override
  public void onFail(int errCode, String errMsg) {
    if (callback != null) {
      callback.onFail(errCode, errMsg);
    }
  }
}
