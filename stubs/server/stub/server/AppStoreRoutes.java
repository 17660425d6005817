// Stand-in for the app's backend: the app store, download reward and daily exchange endpoints.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App store endpoints: the app list (seed "appstore.apps", paged by issuedPkgs and source), the
 * APK files, download and video rewards into the user's wallet, the daily exchange judge, task
 * info, recent apps, and the reports (accepted). The user is the guid param; the reward posts
 * carry only the opaque blackParams, so there the user is the one the same device (udif) last
 * named in any request (StubServer.guidOf).
 */
public class AppStoreRoutes {

  private static final long DAY = 24L * 3600 * 1000;

  private static JsonObject seed;
  /** pkg -> last APK download time. */
  private static final Map<String, Long> sDownloads = new LinkedHashMap<>();
  /** guid -> times of the download rewards granted. */
  private static final Map<String, List<Long>> sRewards = new HashMap<>();
  /** guid|type -> reward videos counted. */
  private static final Map<String, Integer> sVideoCounts = new HashMap<>();

  static void register(StubServer server) {
    seed = StubServer.seed().getAsJsonObject("appstore");
    server.route("/appstore/downloadList", AppStoreRoutes::downloadList);
    server.route("/appstore/apk", p -> apk(p.get("pkg")));
    server.route("/appstore/appTaskInfo", p -> {
      for (JsonElement e : seed.getAsJsonArray("apps")) {
        JsonObject app = e.getAsJsonObject();
        if (app.has("taskId") && app.get("taskId").getAsString().equals(p.get("taskId"))) {
          return withUrl(app);
        }
      }
      throw new StubServer.Refusal(2001, "没有这个任务");
    });
    server.route("/appstore/downloadReward", AppStoreRoutes::reward);
    server.route("/appstore/incDownloadReward", AppStoreRoutes::reward);
    server.route("/appstore/incCount", p -> {
      String guid = user(p);
      synchronized (sVideoCounts) {
        String key = guid + "|" + p.get("type");
        int count = sVideoCounts.getOrDefault(key, 0) + 1;
        sVideoCounts.put(key, count);
        int coin = seed.get("videoReward").getAsInt();
        UserCenterRoutes.addCoins(guid, coin);
        Map<String, Object> out = new HashMap<>();
        out.put("count", count);
        out.put("coin", coin);
        return out;
      }
    });
    server.route("/exchange/judge", p -> {
      int used = rewardsToday(user(p));
      int max = seed.get("exchangeLimit").getAsInt();
      Map<String, Object> out = new HashMap<>();
      out.put("desc", "每日兑换次数 " + Math.min(used, max) + "/" + max);
      out.put("limit", used >= max ? 1 : 0);
      out.put("tips", "今日兑换次数已用完，明天再来吧");
      return out;
    });
    server.route("/appstore/incTodayDownload", p -> {
      List<Map<String, String>> out = new ArrayList<>();
      synchronized (sDownloads) {
        for (Map.Entry<String, Long> e : sDownloads.entrySet()) {
          if (today(e.getValue())) {
            Map<String, String> info = new HashMap<>();
            info.put("pkg", e.getKey());
            out.add(info);
          }
        }
      }
      return out;
    });
    server.route("/appstore/recentAppList", p -> {
      List<String> out = new ArrayList<>();
      synchronized (sDownloads) {
        for (Map.Entry<String, Long> e : sDownloads.entrySet()) {
          if (System.currentTimeMillis() - e.getValue() < 30 * DAY) {
            out.add(e.getKey());
          }
        }
      }
      return out;
    });
    for (String path : Arrays.asList("/appstore/incWallProgress", "/appstore/cpdReport", "/appstore/tmsdkInstallTask")) {
      server.route(path, p -> null);
    }
  }

  /** One page: the source's apps not yet issued, at most pageSize; placeholders on the first page only. */
  private static Object downloadList(Map<String, String> p) throws StubServer.Refusal {
    if (!p.getOrDefault("guid", "").isEmpty()) {
      user(p);
    }
    String issued = p.get("issuedPkgs");
    Set<String> skip = new HashSet<>();
    if (issued != null && !issued.isEmpty()) {
      skip.addAll(Arrays.asList(issued.split(",")));
    }
    int pageSize = seed.get("pageSize").getAsInt();
    List<JsonObject> page = new ArrayList<>();
    int apps = 0;
    for (JsonElement e : seed.getAsJsonArray("apps")) {
      JsonObject app = e.getAsJsonObject();
      if (!app.get("source").getAsString().equals(p.get("source"))) {
        continue;
      }
      if (app.has("placeHolder")) {
        if (skip.isEmpty()) {
          page.add(app);
        }
      } else if (!skip.contains(app.get("package_name").getAsString()) && apps < pageSize) {
        page.add(withUrl(app));
        apps++;
      }
    }
    return page;
  }

  private static JsonObject withUrl(JsonObject app) {
    JsonObject copy = app.deepCopy();
    copy.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/appstore/apk?pkg=" + app.get("package_name").getAsString());
    return copy;
  }

  /** A stand-in APK: sized bytes, so the download shows progress. */
  private static Object apk(String pkg) throws StubServer.Refusal {
    if (pkg == null || pkg.isEmpty()) {
      throw new StubServer.Refusal(404, "no apk");
    }
    synchronized (sDownloads) {
      sDownloads.remove(pkg);
      sDownloads.put(pkg, System.currentTimeMillis());
    }
    byte[] unit = ("APK " + pkg + "\n").getBytes(StandardCharsets.UTF_8);
    byte[] bytes = new byte[seed.get("apkSize").getAsInt()];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = unit[i % unit.length];
    }
    return new StubServer.Raw("application/vnd.android.package-archive", bytes);
  }

  private static Object reward(Map<String, String> p) throws StubServer.Refusal {
    String guid = user(p);
    if (p.get("blackParams") == null || p.get("blackParams").isEmpty()) {
      throw new StubServer.Refusal(2002, "参数错误");
    }
    int coin = seed.get("downloadReward").getAsInt();
    synchronized (sRewards) {
      sRewards.computeIfAbsent(guid, k -> new ArrayList<>()).add(System.currentTimeMillis());
    }
    UserCenterRoutes.addCoins(guid, coin);
    Map<String, Object> out = new HashMap<>();
    out.put("coin", coin);
    return out;
  }

  private static String user(Map<String, String> p) throws StubServer.Refusal {
    String guid = StubServer.guidOf(p);
    if (guid == null) {
      throw new StubServer.Refusal(1001, "请先登录");
    }
    return guid;
  }

  private static int rewardsToday(String guid) {
    int n = 0;
    synchronized (sRewards) {
      for (long t : sRewards.getOrDefault(guid, new ArrayList<>())) {
        if (today(t)) {
          n++;
        }
      }
    }
    return n;
  }

  private static boolean today(long time) {
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    return day.format(new Date(time)).equals(day.format(new Date()));
  }
}
