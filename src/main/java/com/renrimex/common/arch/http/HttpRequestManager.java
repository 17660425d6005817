/*
 * GET and POST each start a Builder. Its request merges the shared default params with the
 * builder's own, sends them as query or form fields through one OkHttpClient, and parses the body
 * into the callback's type argument. Every outcome goes through deliver, which posts to the main
 * thread: onFail with a code, or onPreSuccess followed by onSuccess.
 */
package com.renrimex.common.arch.http;

import android.os.Handler;
import android.os.Looper;

import com.renrimex.common.arch.GsonUtil;
import com.renrimex.common.arch.http.callback.ACallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds GET/POST requests as HttpRequestManager.GET(suffix).baseUrl(base).addParam(k, v)
 * .request(callback). The default static params go with every request.
 */
public class HttpRequestManager {

  /**
   * Sent with every request; setDefaultStaticParam and request both synchronize on this map.
   */
  public static final Map<String, String> sParameter = new LinkedHashMap<>();

  private static final OkHttpClient sClient = new OkHttpClient();

  public static void setDefaultStaticParam(String key, String value) {
    synchronized (sParameter) {
      // A null value is stored as "", so the key is still sent.
      sParameter.put(key, value == null ? "" : value);
    }
  }

  public static String getUserAgent() {
    String agent = System.getProperty("http.agent");
    // Falls back to a fixed agent string when the platform reports none.
    return agent == null || agent.isEmpty() ? "okhttp/3.14.9" : agent;
  }

  public static Builder GET(String suffix) {
    return new Builder("GET", suffix);
  }

  public static Builder POST(String suffix) {
    return new Builder("POST", suffix);
  }

  public static class Builder {

    private final String method;
    private final String suffix;
    private String baseUrl = "";
    private boolean httpCache = true;
    private final Map<String, String> params = new LinkedHashMap<>();

    Builder(String method, String suffix) {
      this.method = method;
      this.suffix = suffix;
    }

    public Builder baseUrl(String baseUrl) {
      this.baseUrl = baseUrl == null ? "" : baseUrl;
      return this;
    }

    /** A null value leaves the param out. */
    public Builder addParam(String key, Object value) {
      if (value != null) {
        params.put(key, String.valueOf(value));
      }
      return this;
    }

    public Builder setHttpCache(boolean httpCache) {
      this.httpCache = httpCache;
      return this;
    }

    public <T> void request(final ACallback<T> callback) {
      Map<String, String> all = new LinkedHashMap<>();
      synchronized (sParameter) {
        all.putAll(sParameter);
      }
      // Builder params go in after the defaults, so an equal key overrides the default's value
      // while keeping the default's place in the order.
      all.putAll(params);
      // baseUrl and suffix are joined as plain text; a result that fails to parse ends with code
      // -1 and nothing is sent.
      HttpUrl url = HttpUrl.parse(baseUrl + suffix);
      if (url == null) {
        deliver(callback, -1, "bad url: " + baseUrl + suffix, null);
        return;
      }
      Request.Builder request = new Request.Builder().header("User-Agent", getUserAgent());
      // FORCE_NETWORK makes OkHttp skip its cache for this request.
      if (!httpCache) {
        request.cacheControl(CacheControl.FORCE_NETWORK);
      }
      if ("GET".equals(method)) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
          urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        request.url(urlBuilder.build());
      } else {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
          form.add(e.getKey(), e.getValue());
        }
        request.url(url).post(form.build());
      }
      sClient.newCall(request.build()).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          deliver(callback, -1, String.valueOf(e.getMessage()), null);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          String body = response.body() == null ? "" : response.body().string();
          // A non-2xx answer fails with the HTTP status and message; for example, a 404 gives
          // onFail(404, ...).
          if (!response.isSuccessful()) {
            deliver(callback, response.code(), response.message(), null);
            return;
          }
          T parsed;
          try {
            parsed = parse(body, callback);
          } catch (RuntimeException e) {
            // The codes are -1 for a bad url or a network failure, -2 for a body that fails to
            // parse, the HTTP status for a non-2xx answer, and 0 on success.
            deliver(callback, -2, "parse error: " + e.getMessage(), null);
            return;
          }
          deliver(callback, 0, null, parsed);
        }
      });
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> T parse(String body, ACallback<T> callback) {
    Type type = Object.class;
    // Only the callback class's direct superclass is read: for an anonymous new ACallback<User>()
    // {} the type is User. A superclass without type arguments leaves the type as Object, and the
    // raw body is returned.
    Type superType = callback.getClass().getGenericSuperclass();
    if (superType instanceof ParameterizedType) {
      type = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }
    // Object and String both receive the raw body without parsing.
    if (type == Object.class || type == String.class) {
      return (T) body;
    }
    return GsonUtil.gson().fromJson(body, type);
  }

  private static <T> void deliver(final ACallback<T> callback, final int code, final String msg,
      final T result) {
    if (callback == null) {
      return;
    }
    // Posting to the main looper lets callbacks touch views.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // A non-null msg marks failure, and success always passes a null msg.
        if (msg != null) {
          callback.onFail(code, msg);
        } else {
          callback.onPreSuccess(result);
          callback.onSuccess(result);
        }
      }
    });
  }
}
