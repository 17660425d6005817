// Stand-in for the app's backend: the statistics and tracker endpoints.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records every statistics event and tracker ping it gets; tests read them back.
 */
public class StatisticsRoutes {

  private static final List<Map<String, String>> sEvents = new ArrayList<>();
  private static final List<Map<String, String>> sPings = new ArrayList<>();

  static void register(StubServer server) {
    server.route("/statistics/event", params -> {
      synchronized (sEvents) {
        sEvents.add(new HashMap<>(params));
        return sEvents.size();
      }
    });
    server.route("/track", params -> {
      synchronized (sPings) {
        sPings.add(new HashMap<>(params));
        return sPings.size();
      }
    });
  }

  /** Events received so far, oldest first. */
  public static List<Map<String, String>> events() {
    synchronized (sEvents) {
      return new ArrayList<>(sEvents);
    }
  }

  /** Tracker pings (GET /track) received so far, oldest first. */
  public static List<Map<String, String>> pings() {
    synchronized (sPings) {
      return new ArrayList<>(sPings);
    }
  }
}
