// Stand-in for the app's backend: the user-center endpoints (logins, wallet, sign-ins, tasks, configs).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The user-center endpoints under /user/: SMS codes, logins (phone and code, tourist, local
 * phone) that make users with a guid and token, the wallet that coin updates, red packs, sign-ins,
 * shares, steps and tasks add to, and the configs of seed.json's "userCenter" part. A request for
 * a user must carry that user's guid and token.
 */
public class UserCenterRoutes {

  static final int NOT_LOGGED_IN = 1001;
  static final int WRONG_CODE = 1002;
  static final int ALREADY_DONE = 1003;
  static final int NOT_ALLOWED = 1004;

  static class User {
    String guid = UUID.randomUUID().toString().replace("-", "");
    String token = UUID.randomUUID().toString();
    String phone;
    String imei;
    String nickName;
    String headIcon;
    String masterGuid;
    String created = today();
    int coin;
    int earned;
    int level;
    int signDays;
    String lastSignDay;
    long lastRedPack;
    String stepDay;
    long exchangedStep;
    Map<String, Integer> todayCounts = new HashMap<>();
    String countsDay = today();
    Set<String> rewardedTasks = new HashSet<>();
    boolean firstCheckIn;
    Map<String, Map<String, Object>> pushDialogs = new HashMap<>();
    String channelOrder;
    int reports;
  }

  private static final Random RANDOM = new Random();
  private static final Map<String, User> USERS = new HashMap<>();
  private static final Map<String, String[]> SMS = new HashMap<>();
  private static final Map<String, String> LAST_SMS_CODE = new HashMap<>();
  private static final Map<String, String> WX_TOKENS = new HashMap<>();

  static void register(StubServer server) {
    JsonObject seed = StubServer.seed().getAsJsonObject("userCenter");
    server.route("/user/tabConfig", p -> seed.get("tabConfig"));
    server.route("/user/minorConfig", p -> seed.get("minorConfig"));
    server.route("/user/channels", p -> seed.get("channels"));
    server.route("/user/bbsChannels", p -> seed.get("bbsChannels"));
    server.route("/user/presetComment", p -> seed.get("presetComments"));
    server.route("/user/splash", p -> seed.get("splash"));
    server.route("/user/lockScreenMaterial", p -> seed.get("lockScreenMaterials"));
    server.route("/user/commonDialog", p -> seed.get("commonDialog"));
    server.route("/user/splashIp", p -> map("ip", StubServer.reachedAddress()));
    server.route("/user/sdkDownloadList", p -> {
      JsonElement list = seed.getAsJsonObject("sdkDownloads").get(p.get("name"));
      if (list == null) {
        throw new StubServer.Refusal(NOT_ALLOWED, "no list " + p.get("name"));
      }
      return list;
    });
    server.route("/user/upgrade", p -> {
      JsonObject latest = seed.getAsJsonObject("upgrade");
      Map<String, Object> answer = map("versionCode", latest.get("versionCode").getAsInt(),
          "versionName", latest.get("versionName").getAsString(), "url", latest.get("url").getAsString(),
          "desc", latest.get("desc").getAsString(), "force", latest.get("force").getAsBoolean());
      answer.put("upgrade", newer(latest.get("versionName").getAsString(), p.get("appVersion")));
      return answer;
    });
    server.route("/user/miniCode", p -> map("url", "http://127.0.0.1:" + StubServer.PORT
        + "/qr?text=" + p.get("page") + "%3Fscene%3D" + p.get("scene")));

    server.route("/user/smsCode", p -> {
      String phone = p.get("phone");
      if (phone == null || !phone.matches("1\\d{10}")) {
        throw new StubServer.Refusal(NOT_ALLOWED, "手机号格式不正确");
      }
      String code = String.format("%06d", RANDOM.nextInt(1000000));
      String sid = UUID.randomUUID().toString();
      synchronized (SMS) {
        SMS.put(sid, new String[] {phone, code});
        LAST_SMS_CODE.put(phone, code);
      }
      System.out.println("stub server: SMS code for " + phone + " is " + code);
      return map("sid", sid);
    });
    server.route("/user/picCode", p -> {
      if (!seed.get("captcha").getAsString().equalsIgnoreCase(p.get("imageCode"))) {
        throw new StubServer.Refusal(WRONG_CODE, "图形验证码错误");
      }
      return null;
    });
    server.route("/user/loginBySms", p -> loginOrCreate(checkSms(p), null));
    server.route("/user/loginTourist", p -> loginOrCreate(null, require(p, "imei")));
    server.route("/user/bindPhone", p -> {
      String phone = checkSms(p);
      String imei = require(p, "imei");
      User user = find(u -> imei.equals(u.imei));
      if (user == null) {
        throw new StubServer.Refusal(NOT_LOGGED_IN, "游客未登录");
      }
      if (find(u -> phone.equals(u.phone)) != null) {
        throw new StubServer.Refusal(NOT_ALLOWED, "手机号已绑定其他账号");
      }
      user.phone = phone;
      return login(user, false);
    });
    server.route("/user/loginLocalPhone", p -> {
      require(p, "achromatic");
      return loginOrCreate(require(p, "maskPhone"), null);
    });
    server.route("/user/wxAccessToken", p -> {
      String code = require(p, "code");
      String token = UUID.randomUUID().toString();
      synchronized (WX_TOKENS) {
        WX_TOKENS.put(token, "wx_" + Integer.toHexString(code.hashCode()));
        return map("access_token", token, "openid", WX_TOKENS.get(token));
      }
    });
    server.route("/user/wxUserInfo", p -> {
      synchronized (WX_TOKENS) {
        String openid = WX_TOKENS.get(p.get("access_token"));
        if (openid == null || !openid.equals(p.get("openid"))) {
          throw new StubServer.Refusal(NOT_LOGGED_IN, "微信授权已失效");
        }
        return map("openid", openid, "nickname", "微信用户" + openid.substring(3, 7), "headimgurl", "");
      }
    });

    server.route("/user/validateLogin", p -> map("valid", userOrNull(p) != null));
    server.route("/user/info", p -> userInfo(user(p)));
    server.route("/user/logout", p -> {
      user(p).token = UUID.randomUUID().toString();
      return null;
    });
    server.route("/user/updateInfo", p -> {
      User user = user(p);
      user.nickName = p.getOrDefault("nickName", user.nickName);
      user.headIcon = p.getOrDefault("headIcon", user.headIcon);
      return userInfo(user);
    });
    server.route("/user/headIcon", p -> {
      User user = user(p);
      user.headIcon = "data:image/png;base64," + require(p, "image");
      return user.headIcon;
    });
    server.route("/user/device", p -> {
      user(p).reports++;
      return null;
    });
    server.route("/user/pushChannel", p -> {
      user(p).reports++;
      return null;
    });
    server.route("/user/reportApps", p -> String.valueOf(report(user(p), require(p, "apps"))));
    server.route("/user/reportContacts", p -> String.valueOf(report(user(p), require(p, "contacts"))));
    server.route("/user/channelOrder", p -> {
      user(p).channelOrder = require(p, "channelIds");
      return user(p).channelOrder;
    });
    server.route("/user/pushState", p -> {
      User user = user(p);
      return pushDialog(user, require(p, "key"), "config", p.get("config"));
    });
    server.route("/user/pushDialog", p -> {
      User user = user(p);
      return pushDialog(user, require(p, "key"), "state", Integer.parseInt(require(p, "state")));
    });

    server.route("/user/wallet", p -> wallet(user(p), seed));
    server.route("/user/coinRatio", p -> {
      int ratio = seed.get("coinsPerYuan").getAsInt();
      int coin = Math.min(Integer.parseInt(require(p, "goldCoin")), Integer.parseInt(require(p, "amount")));
      return map("ratio", ratio, "money", money(coin, ratio));
    });
    server.route("/user/withdrawList", p -> {
      User user = user(p);
      List<Object> list = new ArrayList<>();
      for (JsonElement e : seed.getAsJsonArray("withdraw")) {
        int coin = e.getAsJsonObject().get("coin").getAsInt();
        list.add(map("money", e.getAsJsonObject().get("money").getAsString(), "coin", coin,
            "enable", user.coin >= coin));
      }
      return list;
    });
    server.route("/user/updateCoin", p -> {
      User user = user(p);
      String type = require(p, "type");
      JsonObject rules = seed.getAsJsonObject("coinRules");
      int base = (rules.has(type) ? rules.get(type) : rules.get("default")).getAsInt();
      double multi = Double.parseDouble(p.getOrDefault("coinMulti", "1"));
      int coin = (int) Math.round(base * Math.max(1, multi));
      count(user, "coin_" + type, coin);
      add(user, coin);
      return map("coin", coin, "description", "领取成功，恭喜您获得" + coin + "金币", "tips", "当前金币 " + user.coin);
    });
    server.route("/user/cleanDaily", p -> {
      User user = user(p);
      return map("times", count(user, "times_coin_1011", 0), "coin", count(user, "coin_1011", 0));
    });
    server.route("/user/timeRedPack", p -> {
      User user = user(p);
      long waitMs = seed.get("redPackMinutes").getAsLong() * 60000 - (System.currentTimeMillis() - user.lastRedPack);
      if (waitMs > 0) {
        throw new StubServer.Refusal(ALREADY_DONE, "红包还需等待" + (waitMs / 60000 + 1) + "分钟");
      }
      user.lastRedPack = System.currentTimeMillis();
      int coin = seed.get("redPackCoin").getAsInt();
      add(user, coin);
      return coinResult(1, coin, "定时红包");
    });
    server.route("/user/signIn", p -> {
      User user = user(p);
      int coin = signIn(user, seed);
      return map("coin", coin, "days", user.signDays);
    });
    server.route("/user/signInNew", p -> {
      User user = user(p);
      int coin = signIn(user, seed);
      return coinResult(3, coin, "签到成功，已连续签到" + user.signDays + "天");
    });
    server.route("/user/signInState", p -> {
      User user = user(p);
      boolean signed = today().equals(user.lastSignDay);
      boolean running = signed || LocalDate.now().minusDays(1).toString().equals(user.lastSignDay);
      return map("signed", signed, "days", running ? user.signDays : 0);
    });
    server.route("/user/share", p -> {
      User user = user(p);
      int coin = seed.get("shareCoin").getAsInt();
      int count = count(user, "share", 1);
      add(user, coin);
      count(user, "shareCoin", coin);
      return map("coin", coin, "count", count);
    });
    server.route("/user/shareIncome", p -> String.valueOf(count(user(p), "shareCoin", 0)));
    server.route("/user/addWater", p -> {
      User user = user(p);
      long steps = Long.parseLong(require(p, "step"));
      if (!today().equals(user.stepDay)) {
        user.stepDay = today();
        user.exchangedStep = 0;
      }
      int perCoin = seed.get("stepsPerCoin").getAsInt();
      int coin = (int) ((steps - user.exchangedStep) / perCoin);
      if (coin <= 0) {
        throw new StubServer.Refusal(NOT_ALLOWED, "再走" + (perCoin - (steps - user.exchangedStep)) + "步可兑换");
      }
      user.exchangedStep += (long) coin * perCoin;
      StepRoutes.uploaded(p.get("guid"), steps, user.exchangedStep);
      add(user, coin);
      return map("coin", coin, "exchangedStep", user.exchangedStep);
    });
    server.route("/user/tasks", p -> {
      User user = userOrNull(p);
      List<Object> list = new ArrayList<>();
      for (JsonElement e : seed.getAsJsonArray("tasks")) {
        JsonObject task = e.getAsJsonObject();
        if (user == null && task.get("needLogin").getAsBoolean() && !"all".equals(p.get("needLoginType"))) {
          continue;
        }
        String id = task.get("id").getAsString();
        list.add(map("id", id, "title", task.get("title").getAsString(), "coin", task.get("coin").getAsInt(),
            "url", task.get("url").getAsString(), "done", user != null && count(user, id, 0) > 0));
      }
      return list;
    });
    server.route("/user/newUserTasks", p -> {
      User user = user(p);
      List<Object> list = new ArrayList<>();
      for (JsonElement e : seed.getAsJsonArray("newUserTasks")) {
        JsonObject task = e.getAsJsonObject();
        String id = task.get("id").getAsString();
        int state = user.rewardedTasks.contains(id) ? 2 : newUserTaskDone(user, id) ? 1 : 0;
        list.add(map("id", id, "title", task.get("title").getAsString(), "coin", task.get("coin").getAsInt(),
            "state", state));
      }
      return list;
    });
    server.route("/user/newUserTaskReward", p -> {
      User user = user(p);
      String id = require(p, "taskId");
      for (JsonElement e : seed.getAsJsonArray("newUserTasks")) {
        if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
          if (!newUserTaskDone(user, id)) {
            throw new StubServer.Refusal(NOT_ALLOWED, "任务未完成");
          }
          if (!user.rewardedTasks.add(id)) {
            throw new StubServer.Refusal(ALREADY_DONE, "奖励已领取");
          }
          add(user, e.getAsJsonObject().get("coin").getAsInt());
          return null;
        }
      }
      throw new StubServer.Refusal(NOT_ALLOWED, "没有这个任务");
    });
    server.route("/user/newUser", p -> map("newUser", today().equals(user(p).created)));
    server.route("/user/firstCheckIn", p -> {
      User user = user(p);
      boolean first = !user.firstCheckIn;
      user.firstCheckIn = true;
      return first;
    });
    server.route("/user/followMaster", p -> {
      User user = user(p);
      String masterId = require(p, "masterId");
      User master = find(u -> masterId.equals(u.guid));
      if (master == null || master == user) {
        throw new StubServer.Refusal(NOT_ALLOWED, "邀请码无效");
      }
      if (user.masterGuid != null) {
        throw new StubServer.Refusal(ALREADY_DONE, "已绑定过邀请人");
      }
      user.masterGuid = master.guid;
      int coin = seed.get("followMasterCoin").getAsInt();
      add(user, coin);
      add(master, coin);
      return map("masterGuid", master.guid, "coin", coin);
    });
    server.route("/user/level", p -> {
      User user = user(p);
      int level = level(user, seed);
      return map("level", level, "upgrade", level > user.level);
    });
    server.route("/user/levelUpgrade", p -> {
      User user = user(p);
      int level = level(user, seed);
      if (level <= user.level) {
        throw new StubServer.Refusal(NOT_ALLOWED, "还未达到下一等级");
      }
      int coin = (level - user.level) * seed.get("levelUpCoin").getAsInt();
      user.level = level;
      add(user, coin);
      return map("level", level, "coin", coin);
    });
    server.route("/user/exit", p -> {
      User user = userOrNull(p);
      JsonObject exit = seed.getAsJsonObject("exit");
      String content = user == null ? "登录后可领取新人红包" : "您还有" + user.coin + "金币（约"
          + money(user.coin, seed.get("coinsPerYuan").getAsInt()) + "元）可提现";
      return map("title", exit.get("title").getAsString(), "content", content, "url", exit.get("url").getAsString());
    });
  }

  /** The code last sent to a phone (tests and the start read it, as a user reads an SMS). */
  public static String lastSmsCode(String phone) {
    synchronized (SMS) {
      return LAST_SMS_CODE.get(phone);
    }
  }

  /** Forgets all users and codes, for tests that start from nobody. */
  public static void reset() {
    synchronized (USERS) {
      USERS.clear();
    }
    synchronized (SMS) {
      SMS.clear();
      LAST_SMS_CODE.clear();
    }
  }

  private interface Match {
    boolean test(User user);
  }

  private static User find(Match match) {
    synchronized (USERS) {
      for (User user : USERS.values()) {
        if (match.test(user)) {
          return user;
        }
      }
      return null;
    }
  }

  private static User add(User user) {
    synchronized (USERS) {
      USERS.put(user.guid, user);
    }
    return user;
  }

  private static User userOrNull(Map<String, String> p) {
    synchronized (USERS) {
      User user = USERS.get(p.get("guid"));
      return user != null && user.token.equals(p.get("token")) ? user : null;
    }
  }

  private static User user(Map<String, String> p) throws StubServer.Refusal {
    User user = userOrNull(p);
    if (user == null) {
      throw new StubServer.Refusal(NOT_LOGGED_IN, "请先登录");
    }
    return user;
  }

  private static String require(Map<String, String> p, String key) throws StubServer.Refusal {
    String value = p.get(key);
    if (value == null || value.isEmpty()) {
      throw new StubServer.Refusal(NOT_ALLOWED, key + " missing");
    }
    return value;
  }

  /** Checks a code against the sid it was sent under and returns its phone; a code works once. */
  private static String checkSms(Map<String, String> p) throws StubServer.Refusal {
    synchronized (SMS) {
      String[] sent = SMS.get(p.get("sid"));
      if (sent == null || !sent[0].equals(p.get("phone")) || !sent[1].equals(p.get("code"))) {
        throw new StubServer.Refusal(WRONG_CODE, "验证码错误");
      }
      SMS.remove(p.get("sid"));
      return sent[0];
    }
  }

  /** Signs in the user with this phone, or else this IMEI; a new user when there is none. */
  private static Map<String, Object> loginOrCreate(String phone, String imei) {
    User user = find(u -> phone != null ? phone.equals(u.phone) : imei.equals(u.imei));
    boolean created = user == null;
    if (created) {
      user = add(new User());
      user.phone = phone;
      user.imei = imei;
    }
    return login(user, created);
  }

  private static Map<String, Object> login(User user, boolean created) {
    user.token = UUID.randomUUID().toString();
    return map("userInfo", userInfo(user), "newUser", created);
  }

  private static Map<String, Object> userInfo(User user) {
    return map("guid", user.guid, "token", user.token, "deviceId", user.imei == null ? "" : user.imei,
        "phone", user.phone == null ? "" : user.phone, "nickName", user.nickName == null ? "" : user.nickName,
        "headIcon", user.headIcon == null ? "" : user.headIcon);
  }

  private static Map<String, Object> wallet(User user, JsonObject seed) {
    return map("coin", user.coin, "amount", money(user.coin, seed.get("coinsPerYuan").getAsInt()));
  }

  private static String money(int coin, int coinsPerYuan) {
    return String.format("%.2f", coin / (double) coinsPerYuan);
  }

  /** Adds coin to the wallet of the user with this guid (rewards of other areas). */
  static void addCoins(String guid, int coin) throws StubServer.Refusal {
    User user;
    synchronized (USERS) {
      user = USERS.get(guid);
    }
    if (user == null) {
      throw new StubServer.Refusal(NOT_LOGGED_IN, "请先登录");
    }
    add(user, coin);
  }

  private static synchronized void add(User user, int coin) {
    user.coin += coin;
    user.earned += coin;
  }

  /** Adds to one of today's counters (and counts the call) and returns its new value. */
  private static synchronized int count(User user, String key, int add) {
    if (!today().equals(user.countsDay)) {
      user.countsDay = today();
      user.todayCounts.clear();
    }
    if (add != 0) {
      user.todayCounts.merge("times_" + key, 1, Integer::sum);
    }
    return user.todayCounts.merge(key, add, Integer::sum);
  }

  /** Once a day; the days run on only from yesterday's sign-in. */
  private static synchronized int signIn(User user, JsonObject seed) throws StubServer.Refusal {
    if (today().equals(user.lastSignDay)) {
      throw new StubServer.Refusal(ALREADY_DONE, "今天已经签到过了");
    }
    boolean running = LocalDate.now().minusDays(1).toString().equals(user.lastSignDay);
    JsonArray coins = seed.getAsJsonArray("signInCoins");
    user.signDays = running ? user.signDays % coins.size() + 1 : 1;
    user.lastSignDay = today();
    count(user, "signIn", 1);
    int coin = coins.get(user.signDays - 1).getAsInt();
    add(user, coin);
    return coin;
  }

  private static boolean newUserTaskDone(User user, String id) {
    switch (id) {
      case "bindPhone":
        return user.phone != null;
      case "signIn":
        return user.lastSignDay != null;
      case "firstCheckIn":
        return user.firstCheckIn;
      default:
        return user.earned > 0;
    }
  }

  private static int level(User user, JsonObject seed) {
    int level = 0;
    for (JsonElement e : seed.getAsJsonArray("levels")) {
      if (user.earned >= e.getAsInt()) {
        level++;
      }
    }
    return level;
  }

  private static int report(User user, String text) {
    user.reports++;
    return text.split(",").length;
  }

  private static Map<String, Object> pushDialog(User user, String key, String field, Object value) {
    Map<String, Object> bean = user.pushDialogs.computeIfAbsent(key, k -> map("key", k, "state", 0, "times", 0));
    bean.put(field, value);
    bean.put("times", (Integer) bean.get("times") + 1);
    return bean;
  }

  private static Map<String, Object> coinResult(int type, int coin, String tips) {
    return map("type", type, "coin", coin, "coinStr", String.valueOf(coin), "coinUnit", "金币", "tips", tips,
        "btnDesc", "看视频翻倍", "cancelDesc", "知道了");
  }

  /** True when version a (dotted numbers) is above b; a missing b counts as 0. */
  static boolean newer(String a, String b) {
    String[] x = a.split("\\.");
    String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
      int v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
      if (u != v) {
        return u > v;
      }
    }
    return false;
  }

  private static String today() {
    return LocalDate.now().toString();
  }

  private static Map<String, Object> map(Object... keyValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      map.put((String) keyValues[i], keyValues[i + 1]);
    }
    return map;
  }
}
