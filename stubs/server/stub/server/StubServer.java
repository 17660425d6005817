// Stand-in for the app's backend: one small HTTP server on loopback that serves all its routes.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: one HTTP server on 127.0.0.1:18087 with in-memory state.
 * Each area registers its routes in the constructor. A route's value is wrapped as
 * {"code":1000,"msg":"ok","data":value}; a Refusal gives {"code":code,"msg":msg}.
 */
public class StubServer {

  public static final int PORT = 18087;

  public interface Route {
    Object answer(Map<String, String> params) throws Refusal;
  }

  public static class Refusal extends Exception {
    public final int code;

    public Refusal(int code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  /** A route answer sent as it is (files, images). */
  public static class Raw {
    public final String contentType;
    public final byte[] bytes;

    public Raw(String contentType, byte[] bytes) {
      this.contentType = contentType;
      this.bytes = bytes;
    }
  }

  private static StubServer sInstance;
  private static final Gson GSON = new Gson();
  /** device (udif) -> guid of its last request that named one. */
  private static final Map<String, String> DEVICE_USERS = new ConcurrentHashMap<>();
  /** The local address that the request being answered reached. */
  private static final ThreadLocal<InetSocketAddress> REACHED = new ThreadLocal<>();

  private final Map<String, Route> routes = new ConcurrentHashMap<>();

  private StubServer() {
    StatisticsRoutes.register(this);
    QrRoutes.register(this);
    PermissionRoutes.register(this);
    StepRoutes.register(this);
    WebRoutes.register(this);
    UserCenterRoutes.register(this);
    AppStoreRoutes.register(this);
    FeedRoutes.register(this);
  }

  /**
   * Robolectric loads this class once per sandbox, so the JDK server is kept in the system
   * properties and handed to the newest instance.
   */
  public static synchronized StubServer start() {
    if (sInstance != null && System.getProperties().get("stub.server.owner") != sInstance) {
      // another sandbox took the server since: this sandbox takes it back
      sInstance = null;
    }
    if (sInstance == null) {
      StubServer server = new StubServer();
      synchronized (System.class) {
        HttpServer http = (HttpServer) System.getProperties().get("stub.server.http");
        if (http == null) {
          try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
          } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind port " + PORT, e);
          }
          http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
          }));
          http.start();
          System.getProperties().put("stub.server.http", http);
        } else {
          http.removeContext("/");
        }
        http.createContext("/", server::handle);
        System.getProperties().put("stub.server.owner", server);
      }
      sInstance = server;
    }
    return sInstance;
  }

  /**
   * For tests: runs the main looper until done holds (HTTP answers arrive on other threads),
   * failing after 10 seconds.
   */
  public static void await(java.util.function.BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      org.robolectric.shadows.ShadowLooper.idleMainLooper();
      if (done.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public void route(String path, Route r) {
    routes.put(path.startsWith("/") ? path : "/" + path, r);
  }

  /** The guid that the request names, or else the one its device (udif) last named; null for none. */
  static String guidOf(Map<String, String> params) {
    String guid = params.get("guid");
    return guid != null && !guid.isEmpty() ? guid : DEVICE_USERS.get(params.getOrDefault("udif", ""));
  }

  /** The address that the request being answered reached. */
  static String reachedAddress() {
    return REACHED.get().getAddress().getHostAddress();
  }

  public static JsonObject seed() {
    try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
      if (in != null) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
            .getAsJsonObject();
      }
    } catch (IOException ignored) {
    }
    return new JsonObject();
  }

  private void handle(HttpExchange ex) throws IOException {
    Map<String, String> params = new LinkedHashMap<>();
    parse(ex.getRequestURI().getRawQuery(), params);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = ex.getRequestBody()) {
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) {
        body.write(buf, 0, n);
      }
    }
    parse(body.toString("UTF-8"), params);
    if (params.get("guid") != null && !params.get("guid").isEmpty()) {
      DEVICE_USERS.put(params.getOrDefault("udif", ""), params.get("guid"));
    }
    REACHED.set(ex.getLocalAddress());
    Route route = routes.get(ex.getRequestURI().getPath());
    String contentType = "application/json; charset=utf-8";
    byte[] out;
    int status = 200;
    if (route == null) {
      status = 404;
      out = "{\"code\":404,\"msg\":\"no route\"}".getBytes(StandardCharsets.UTF_8);
    } else {
      JsonObject json = new JsonObject();
      try {
        Object value = route.answer(params);
        if (value instanceof Raw) {
          contentType = ((Raw) value).contentType;
          json = null;
          out = ((Raw) value).bytes;
          // like a plain file server: the part a Range asks for
          String range = ex.getRequestHeaders().getFirst("Range");
          ex.getResponseHeaders().set("Accept-Ranges", "bytes");
          if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(ends[1]), out.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
            out = Arrays.copyOfRange(out, from, to + 1);
            status = 206;
          }
        } else {
          json.addProperty("code", 1000);
          json.addProperty("msg", "ok");
          json.add("data", GSON.toJsonTree(value));
          out = null;
        }
      } catch (Refusal r) {
        json.addProperty("code", r.code);
        json.addProperty("msg", r.getMessage());
        out = null;
      } catch (RuntimeException e) {
        status = 500;
        json.addProperty("code", 500);
        json.addProperty("msg", String.valueOf(e));
        out = null;
      }
      if (out == null) {
        out = json.toString().getBytes(StandardCharsets.UTF_8);
      }
    }
    ex.getResponseHeaders().set("Content-Type", contentType);
    if ("HEAD".equals(ex.getRequestMethod())) {
      ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
      ex.sendResponseHeaders(status, -1);
      ex.close();
      return;
    }
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private static void parse(String query, Map<String, String> into) throws IOException {
    if (query == null || query.isEmpty()) {
      return;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
    }
  }
}
