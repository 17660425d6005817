package com.renrimex.blockchain.model.bean.video;

import java.util.List;

/**
 * A video feed item with its tracker URLs.
 */
public class VideoItem {

  private List<String> inView;
  private List<String> clickDc;

  public List<String> getInView() {
    return inView;
  }

  public List<String> getClickDc() {
    return clickDc;
  }
}
