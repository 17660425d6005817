package com.renrimex.blockchain.model.source;

/**
 * Answer of a data-source call.
 */
public interface GeneralCallback<T> {

  void onSuccess(T data);

  void onFail(int code, String msg);
}
