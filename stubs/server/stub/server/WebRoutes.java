// Stand-in for the app's backend: the h5 pages that the web tabs and pages load.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The h5 pages the web, game and step tabs (and WebActivity) load. Each greets the user the
 * request names and talks to the app through window.nativeHandler. The game page's game.js is
 * served by the game tab from the app's assets.
 */
public class WebRoutes {

  static void register(StubServer server) {
    server.route("/h5/index.html", params -> page(params, "Web", "",
        "function onLogin(s){show('login: '+s);}"
            + "nativeHandler.execute('observeLogin','{}','{\"loginState\":\"onLogin\"}');"
            // the reward dialogs' bridge functions, one button each
            + "['signIn','timeRedPack','firstReadNewsReward','cleanComplete'].forEach(function(f){"
            + "var b=document.createElement('button');b.innerText=f;b.onclick=function(){"
            + "nativeHandler.execute(f,'{}','{\"error\":\"show\"}');};document.body.appendChild(b);});"));
    server.route("/h5/game.html", params -> page(params, "Game",
        "<script src=\"game.js\"></script>", "nativeHandler.execute('onSendMsg','{\"action\":\"onInit\"}','');"));
    server.route("/h5/step.html", params -> page(params, "Step", "",
        "show('steps today: '+nativeHandler.execute('queryCurrentSteps','','').getResult());"));
    // the app store's withdraw page offers the daily exchange screen
    server.route("/h5/withdraw.html", params -> page(params, "withdraw", "",
        "var b=document.createElement('button');b.innerText='每日兑换';b.onclick=function(){"
            + "nativeHandler.execute('jumpPage','{\"type\":\"dailyExchange\"}','');};document.body.appendChild(b);"));
    for (String name : new String[] {"firstReadNews", "moneyWithdraw", "protocol", "privacy", "startList"}) {
      server.route("/h5/" + name + ".html", params -> page(params, name, "", ""));
    }
  }

  private static StubServer.Raw page(Map<String, String> params, String title, String head,
      String script) {
    String guid = params.get("guid");
    String html = "<html><head><title>" + title + "</title>" + head + "</head><body><h3>" + title + "</h3>"
        + "<p>" + (guid == null ? "guest" : "user " + guid) + "</p><p id=\"out\"></p>"
        + "<script>function show(t){document.getElementById('out').innerText=t;}" + script
        + "</script></body></html>";
    return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
  }
}
