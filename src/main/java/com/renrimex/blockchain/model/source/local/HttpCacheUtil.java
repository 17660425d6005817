package com.renrimex.blockchain.model.source.local;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keys of tracker pings already sent in this process.
 */
public class HttpCacheUtil {

  private static final Set<String> sCached = Collections.synchronizedSet(new HashSet<String>());

  public static boolean isCached(String key) {
    return sCached.contains(key);
  }

  public static void markCached(String key) {
    sCached.add(key);
  }
}
