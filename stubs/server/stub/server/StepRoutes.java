// Stand-in for the app's backend: the step push data, home data and remind message endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Step exchange state per guid: steps exchanged, reward steps from tasks and extra coins; and the
 * remind message, taken in turn from the seed and filled with that user's numbers.
 */
public class StepRoutes {

  static class Walker {
    int steps;
    int exchangedStep;
    int rewardStep;
    int coin;
    int reminds;
  }

  private static final Map<String, Walker> sWalkers = new HashMap<>();

  static void register(StubServer server) {
    JsonObject seed = StubServer.seed().getAsJsonObject("step");
    int plus = seed.get("plus").getAsInt();
    int taskRewardStep = seed.get("taskRewardStep").getAsInt();
    JsonArray reminds = seed.getAsJsonArray("reminds");

    server.route("/step/pushExchangeCoin", p -> {
      synchronized (sWalkers) {
        Walker w = walker(p);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("steps", w.steps);
        bean.put("mileage", w.steps * 0.0005f);
        bean.put("coin", w.coin);
        bean.put("rewardStep", w.rewardStep);
        bean.put("exchangedStep", w.exchangedStep);
        bean.put("plus", plus);
        return bean;
      }
    });
    server.route("/step/home", p -> {
      synchronized (sWalkers) {
        Walker w = walker(p);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("walkExchanged", w.exchangedStep > 0 ? 1 : 0);
        bean.put("exchangedStep", w.exchangedStep);
        bean.put("remainStep", remain(w));
        return bean;
      }
    });
    server.route("/step/taskReward", p -> {
      synchronized (sWalkers) {
        Walker w = walker(p);
        w.rewardStep += taskRewardStep;
        return w.rewardStep;
      }
    });
    server.route("/feeds/remindMessage", p -> {
      synchronized (sWalkers) {
        Walker w = walker(p);
        JsonObject message = reminds.get(w.reminds++ % reminds.size()).getAsJsonObject().deepCopy();
        int number = message.getAsJsonObject("target").get("type").getAsString().equals("tab")
            ? taskRewardStep : remain(w);
        message.addProperty("content", String.format(message.get("content").getAsString(), number));
        return message;
      }
    });
  }

  /** Steps a user uploaded (UserCenterRoutes' addWater) and how many of them are exchanged. */
  static void uploaded(String guid, long steps, long exchangedStep) {
    synchronized (sWalkers) {
      Walker w = walker(java.util.Collections.singletonMap("guid", guid));
      w.steps = (int) steps;
      w.exchangedStep = (int) exchangedStep;
    }
  }

  private static Walker walker(Map<String, String> p) {
    String guid = p.containsKey("guid") ? p.get("guid") : "";
    Walker w = sWalkers.get(guid);
    if (w == null) {
      w = new Walker();
      sWalkers.put(guid, w);
    }
    return w;
  }

  private static int remain(Walker w) {
    return Math.max(0, Math.min(w.steps, 10000) + w.rewardStep - w.exchangedStep);
  }
}
