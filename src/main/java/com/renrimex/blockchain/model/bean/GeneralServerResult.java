package com.renrimex.blockchain.model.bean;

/**
 * Base of server answers that carry their own data field.
 */
public class GeneralServerResult {

  private int code;
  private String msg;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
