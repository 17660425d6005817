package com.renrimex.blockchain.model.bean;

/**
 * The server's wrapped answer: {"code":..,"msg":..,"data":..}; code 1000 is success.
 */
public class ResponseResult<T> {

  private int code;
  private String msg;
  private T data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public T getData() {
    return data;
  }
}
