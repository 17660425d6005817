package com.renrimex.common.tools.convert;

import org.json.JSONObject;

import java.util.Map;

public class JSONUtil {

  /** The map as one JSON object string. */
  public static String mapToJsonString(Map<String, String> map) {
    return new JSONObject(map).toString();
  }
}
