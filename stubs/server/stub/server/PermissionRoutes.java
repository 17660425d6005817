// Stand-in for the app's backend: the new-user permission task endpoint.
package stub.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The new-user permission task: once per user, it adds the task's coins to that user's wallet.
 */
public class PermissionRoutes {

  private static final Set<String> sDone = new HashSet<>();

  static void register(StubServer server) {
    JsonObject seed = StubServer.seed().getAsJsonObject("permission");
    server.route("/usertask/permissionComplete", params -> {
      String guid = params.get("guid");
      String type = params.get("type");
      if (!seed.get("taskType").getAsString().equals(type)) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "没有这个任务");
      }
      synchronized (sDone) {
        if (sDone.contains(guid)) {
          throw new StubServer.Refusal(UserCenterRoutes.ALREADY_DONE, "奖励已领取");
        }
        int coin = seed.get("coin").getAsInt();
        UserCenterRoutes.addCoins(guid, coin);
        sDone.add(guid);
        Map<String, Object> data = new HashMap<>();
        data.put("limit", coin);
        data.put("tips", "获得" + coin + "金币");
        return data;
      }
    });
  }
}
