// Stand-in for the app's backend: the news feed and boring-ad endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Feeds pages per channel from seed.json's "feeds" items: "down" starts a channel over, "up" pages
 * on and is refused past the end. Each reader (guid) keeps its paging, dislikes (skipped) and read
 * marks. The page's ad goes at adpos. Boring ads per position id, checked against its token.
 */
public class FeedRoutes {

  static final int NO_MORE = 1001;

  static class Reader {
    final Map<String, Integer> offsets = new HashMap<>();
    final Set<String> disliked = new HashSet<>();
    final Set<String> read = new HashSet<>();
  }

  private static final Map<String, Reader> sReaders = new HashMap<>();

  static void register(StubServer server) {
    JsonObject seed = StubServer.seed().getAsJsonObject("feeds");
    JsonObject channels = StubServer.seed().getAsJsonObject("userCenter").getAsJsonObject("channels");
    int pageSize = seed.get("pageSize").getAsInt();
    JsonObject ext = new JsonObject();
    ext.add("coin", seed.get("coin"));
    ext.add("rotateTime", seed.get("rotateTime"));

    server.route("/feeds/list", p -> page(p, "list", channelItems(seed.getAsJsonArray("items"), p), seed, pageSize, ext));
    server.route("/feeds/adList", p -> page(p, "ad", channelItems(seed.getAsJsonArray("ads"), p), seed, pageSize, ext));
    server.route("/feeds/videoList", p -> {
      List<JsonObject> videos = new ArrayList<>();
      for (JsonObject item : channelItems(seed.getAsJsonArray("items"), p)) {
        if ("video".equals(item.get("type").getAsString())) {
          videos.add(item);
        }
      }
      return page(p, "video", videos, seed, pageSize, ext);
    });
    server.route("/feeds/search", p -> {
      String keyword = p.get("keyword");
      if (keyword == null || keyword.trim().isEmpty()) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "请输入关键词");
      }
      p.put("channelId", String.valueOf(channelId(channels, p.get("channelType"))));
      List<JsonObject> found = new ArrayList<>();
      synchronized (sReaders) {
        Reader r = reader(p);
        for (JsonObject item : channelItems(seed.getAsJsonArray("items"), p)) {
          if (item.has("title") && item.get("title").getAsString().contains(keyword.trim())
              && !r.disliked.contains(item.get("id").getAsString())) {
            found.add(mark(item, r));
          }
        }
      }
      return result(found, ext, "找到 " + found.size() + " 条相关内容");
    });
    server.route("/feeds/dislike", p -> {
      String id = p.get("listId");
      if (id == null || id.isEmpty()) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "listId");
      }
      synchronized (sReaders) {
        Reader r = reader(p);
        r.disliked.add(id);
        return r.disliked.size();
      }
    });
    server.route("/feeds/read", p -> {
      String id = p.get("id");
      if (id == null || id.isEmpty()) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "id");
      }
      synchronized (sReaders) {
        Reader r = reader(p);
        r.read.add(id);
        return r.read.size();
      }
    });
    server.route("/ad/boring", p -> {
      String posId = String.valueOf(p.get("posId"));
      if (!(posId + "_token").equals(p.get("token"))) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "bad token");
      }
      JsonElement ads = seed.getAsJsonObject("boringAds").get(posId);
      return ads == null ? new JsonArray() : ads;
    });
  }

  /** The seed items as one channel's items: ids and pages of their own. */
  private static List<JsonObject> channelItems(JsonArray templates, Map<String, String> p) {
    String channel = p.containsKey("channelId") ? p.get("channelId") : "0";
    List<JsonObject> items = new ArrayList<>();
    for (int i = 0; i < templates.size(); i++) {
      JsonObject item = templates.get(i).getAsJsonObject().deepCopy();
      String id = channel + "-" + item.get("type").getAsString() + "-" + i;
      item.addProperty("id", id);
      if (!item.has("url")) {
        item.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/h5/index.html?id=" + id);
      }
      items.add(item);
    }
    return items;
  }

  private static int channelId(JsonObject channels, String name) {
    for (String group : new String[] {"myChannels", "moreChannels"}) {
      for (JsonElement c : channels.getAsJsonArray(group)) {
        if (c.getAsJsonObject().get("name").getAsString().equals(name)) {
          return c.getAsJsonObject().get("id").getAsInt();
        }
      }
    }
    return 0;
  }

  private static Object page(Map<String, String> p, String kind, List<JsonObject> items, JsonObject seed,
      int pageSize, JsonObject ext) throws StubServer.Refusal {
    synchronized (sReaders) {
      Reader r = reader(p);
      String key = kind + p.get("channelId");
      int offset = "down".equals(p.get("direction")) ? 0 : r.offsets.getOrDefault(key, 0);
      if (offset >= items.size()) {
        throw new StubServer.Refusal(NO_MORE, "没有更多了");
      }
      List<JsonObject> page = new ArrayList<>();
      while (offset < items.size() && page.size() < pageSize) {
        JsonObject item = items.get(offset++);
        if (!r.disliked.contains(item.get("id").getAsString())) {
          page.add(mark(item, r));
        }
      }
      r.offsets.put(key, offset);
      int adpos = p.containsKey("adpos") ? Integer.parseInt(p.get("adpos")) : -1;
      JsonArray ads = seed.getAsJsonArray("ads");
      if (!"ad".equals(kind) && adpos >= 0 && adpos <= page.size() && ads.size() > 0) {
        List<JsonObject> channelAds = channelItems(ads, p);
        JsonObject ad = channelAds.get((offset / pageSize) % channelAds.size());
        if (!r.disliked.contains(ad.get("id").getAsString())) {
          page.add(adpos, mark(ad, r));
        }
      }
      return result(page, ext, "为你推荐了 " + page.size() + " 条内容");
    }
  }

  private static JsonObject mark(JsonObject item, Reader r) {
    item.addProperty("read", r.read.contains(item.get("id").getAsString()));
    return item;
  }

  private static Map<String, Object> result(List<JsonObject> items, JsonObject ext, String message) {
    JsonObject e = ext.deepCopy();
    e.addProperty("message", message);
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("data", items);
    result.put("ext", e);
    return result;
  }

  private static Reader reader(Map<String, String> p) {
    String guid = p.containsKey("guid") ? p.get("guid") : "";
    Reader r = sReaders.get(guid);
    if (r == null) {
      r = new Reader();
      sReaders.put(guid, r);
    }
    return r;
  }
}
