package com.renrimex.blockchain.model.bean;

import java.io.Serializable;

/**
 * The kind of page ActivityRouter.jumpPage opens ("web", ...).
 */
public class TargetPage implements Serializable {

  private String type;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
