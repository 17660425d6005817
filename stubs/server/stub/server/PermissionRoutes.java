package stub.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * New-user permission task (type 4128): once per user, it adds the task's coins to that user.
 */
public class PermissionRoutes {

  static final String PERMISSION_TASK = "4128";
  static final int PERMISSION_TASK_COINS = 300;

  private static final Set<String> sDone = new HashSet<>();
  private static final Map<String, Integer> sCoins = new HashMap<>();

  static void register(StubServer server) {
    server.route("/usertask/permissionComplete", params -> {
      String guid = params.get("guid");
      if (guid == null || guid.isEmpty()) {
        throw new StubServer.Refusal(1001, "not logged in");
      }
      if (!PERMISSION_TASK.equals(params.get("type"))) {
        throw new StubServer.Refusal(1002, "unknown task " + params.get("type"));
      }
      synchronized (sDone) {
        if (!sDone.add(guid)) {
          throw new StubServer.Refusal(1003, "task already done");
        }
        sCoins.merge(guid, PERMISSION_TASK_COINS, Integer::sum);
      }
      Map<String, Object> data = new HashMap<>();
      data.put("limit", PERMISSION_TASK_COINS);
      data.put("tips", "获得" + PERMISSION_TASK_COINS + "金币");
      return data;
    });
  }

  /** Coins this stand-in gave the user. */
  public static int coins(String guid) {
    synchronized (sDone) {
      return sCoins.getOrDefault(guid, 0);
    }
  }
}
