package stub.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The new-user permission task: once per signed-in user, it adds the task's coins to that user's
 * wallet.
 */
public class PermissionRoutes {

  static void register(StubServer server) {
    JsonObject seed = StubServer.seed().getAsJsonObject("permission");
    server.route("/usertask/permissionComplete", params -> {
      UserCenterRoutes.User user = UserCenterRoutes.user(params);
      String type = params.get("type");
      if (!seed.get("taskType").getAsString().equals(type)) {
        throw new StubServer.Refusal(UserCenterRoutes.NOT_ALLOWED, "没有这个任务");
      }
      if (!user.rewardedTasks.add(type)) {
        throw new StubServer.Refusal(UserCenterRoutes.ALREADY_DONE, "奖励已领取");
      }
      int coin = seed.get("coin").getAsInt();
      UserCenterRoutes.add(user, coin);
      Map<String, Object> data = new HashMap<>();
      data.put("limit", coin);
      data.put("tips", "获得" + coin + "金币");
      return data;
    });
  }
}
