package com.renrimex.blockchain.model.bean;

/**
 * A list item that tells its adapter which view type it is.
 */
public interface ItemTypeEntity {

  void setItemType(int itemType);

  int getItemType();
}
