/*
 * Sends analytics and tracking URLs as fire-and-forget HTTP GET requests. The single shared
 * instance optionally appends common query parameters to a URL. It then replaces time, device and,
 * for ads, title, link and download placeholders. A key is checked against HttpCacheUtil so that a
 * key already marked is not sent again, and the key is marked before the request is queued on
 * AsyncTask's shared thread pool. The worker sends through the instance's OkHttpClient with the
 * app's User-Agent and no HTTP cache, and only closes the response. Two static helpers fire every
 * in-view or click URL of a VideoItem.
 */
package com.renrimex.blockchain.statistics;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.ad.AdSdkInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.local.HttpCacheUtil;
import com.renrimex.common.arch.http.HttpRequestManager;

import java.util.Iterator;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StatisticsManager {

    /**
     * Created when the class loads, and getInstance always returns this same object. Calls made
     * through it therefore share one OkHttpClient and one lock for the synchronized methods.
     */
    private static StatisticsManager inst = new StatisticsManager();

    //网络请求OkHttpClient
    OkHttpClient client = new OkHttpClient();


    public static StatisticsManager getInstance() {
        return inst;
    }

    /**
     * Sends the URL without appended parameters and deduplicates on the given key instead of the
     * URL. Two different URLs passed with the same key mean only the first is sent while that key
     * stays marked.
     */
    public synchronized boolean sendAyncHttpGetRequestNoSuffix(String url, String key) {
        return sendRequest(url, false, key);
    }

    /**
     * Appends the common parameters and uses the raw URL, taken before appending and placeholder
     * replacement, as the deduplication key.
     */
    public synchronized boolean sendAyncHttpGetRequest(String url) {
        return sendRequest(url, true, url);
    }

    /**
     * Same as the one-argument form, but the caller decides whether parameters are appended; the
     * raw URL is still the key.
     */
    public synchronized boolean sendAyncHttpGetRequest(String url, boolean appendParameter) {
        return sendRequest(url, appendParameter, url);
    }

    /**
     * Passes null ad info, so any ___TITLE___ or ___ISDOWNLOAD___ placeholder stays literal in the
     * URL.
     */
    private synchronized boolean sendRequest(String url, boolean appendParameter, String key) {
       return sendAyncHttpGetRequest(url, appendParameter, key, null);
    }

    /**
     * @param url             原生的请求地址
     * @param appendParameter 是否追加参数，true为追加
     * @param key             缓存的key
     * @param info            用于替换标题、下载地址等占位符的广告信息，可为null
     * @return 请求已提交时为true，key已缓存或url为空时为false
     */
    public synchronized boolean sendAyncHttpGetRequest(String url, boolean appendParameter, String key, AdSdkInfo info) {
        // Stays false when url is empty or the key is already marked; those two cases send
        // nothing.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            String requestUrl = url;
            if (appendParameter) {
                requestUrl = appendCommonParams(url);
            }
            // One clock reading feeds every time placeholder so they agree. For example, current
            // 12345 ms puts 12345 into ___TIMESTAMP___ and ___CLICK_UP_TS___, and 12 into
            // ___TIME_SECOND___.
            final long current = System.currentTimeMillis();
            final long currentSecond = current/1000;
            // String.replace swaps every occurrence, and it runs after appendCommonParams, so
            // placeholders inside appended values are replaced too. The inserted values are not
            // URL-encoded.
            requestUrl = requestUrl.replace("___TIMESTAMP___", "" + current).replace("___TIME_SECOND___", "" + currentSecond).replace("___CLICK_UP_TS___", "" + current)
                    .replace("__MCC__", Config.deviceMcc).replace("__DPI__", Config.deviceDpi)
                    .replace("__BSSID__",Config.deviceBssid)
                    .replace("__RESOLUTION__",Config.deviceResolution);
            // Title and link are replaced only when non-empty, otherwise their placeholders stay
            // in the URL. ___LDP___ always receives the string form of isDownload().
            if (info != null){
                if (!TextUtils.isEmpty(info.getTitle())) {
                    requestUrl = requestUrl.replace("___TITLE___", info.getTitle());
                }
                if (!TextUtils.isEmpty(info.getUrl())) {
                    requestUrl = requestUrl.replace("___ISDOWNLOAD___", info.getUrl());
                }
                requestUrl = requestUrl.replace("___LDP___", info.isDownload() + "");
            }
            // The method is synchronized, so on this instance two calls with the same key cannot
            // both pass this check before one of them marks it.
            if (!HttpCacheUtil.isCached(key)) {
                if (TransDialogFragment.isDebug()) {
                    Log.d("APP_TASK_STATS", "run: 001===url=" + requestUrl);
                }
                // Marked before the request is queued. A request that later fails is still not
                // sent again under this key while HttpCacheUtil reports it cached.
                HttpCacheUtil.markCached(key);
                try {
                    // requestUrl is reassigned above, so a final copy is needed for the anonymous
                    // Runnable to capture it.
                    final String finalRequestUrl = requestUrl;
                    // The network call runs on AsyncTask's shared pool, so the caller never waits
                    // for it. The lock is released once the task is queued, not when the request
                    // finishes.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // User-Agent is removed and then added, so exactly one User-Agent
                                // header, from HttpRequestManager, is sent. FORCE_NETWORK skips
                                // any HTTP cache, so every queued hit goes to the server.
                                Request request = new Request.Builder()
                                        .url(finalRequestUrl)
                                        .removeHeader("User-Agent")
                                        .addHeader("User-Agent", HttpRequestManager.getUserAgent())
                                        .cacheControl(CacheControl.FORCE_NETWORK)
                                        .build();
                                //调用execute方法发起同步请求
                                Response response = client.newCall(request).execute();
                                // The body is read only when debug is on; the success flag and
                                // code are never used to decide anything.
                                if (TransDialogFragment.isDebug()) {
                                    if (response != null) {
                                        int code = response.code();
                                        String body = response.body().string();
                                        Log.d("APP_TASK_STATS", "run: response===code=" + code + "=body=" + (TextUtils.isEmpty(body) ? "" : body) + "=successful=" + response.isSuccessful());
                                        Log.d("APP_TASK_STATS", "run: response===url=" + finalRequestUrl);
                                    } else {
                                        Log.d("APP_TASK_STATS", "run: response==null=url=" + finalRequestUrl);
                                    }
                                }
                                // Closing releases the connection back to the client's pool when
                                // the body was not read, which is the usual case outside debug.
                                if (response != null) {
                                    response.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (TransDialogFragment.isDebug()) {
                                    Log.d("APP_TASK_STATS", "run: error==001==" + e.getMessage());
                                    Log.d("APP_TASK_STATS", "run: url=" + finalRequestUrl);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (TransDialogFragment.isDebug()) {
                        Log.d("APP_TASK_STATS", "run: error==002==" + e.getMessage());
                        Log.d("APP_TASK_STATS", "run: url=" + requestUrl);
                    }
                }
                // Reached after the outer catch too, so true means the key was marked and a submit
                // was attempted, not that the request succeeded.
                result = true;
            } else {
                // A key that is already marked sends nothing and returns false.
                if (TransDialogFragment.isDebug()) {
                    Log.d("APP_TASK_STATS", "run: 002===url=" + requestUrl);
                }
            }
        }
        return result;
    }


    /**
     * For each key in RequestParamsManager.recommandParameter that is missing from, or empty in,
     * the URL's query, this appends "&key=value" to the original string. guid and deviceId are
     * then always appended. For example, "…/p?a=1" with parameters {a, b} gains only "&b=…",
     * followed by "&guid=…&deviceId=…". Values are appended without encoding.
     */
    private String appendCommonParams(String url) {
        UserLoginInfo userInfo = CommonSource.getUserInfo();
        String guid = userInfo.getGuid();
        String did = userInfo.getDeviceId();
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder(url);
        Iterator<String> iterator = RequestParamsManager.recommandParameter.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // An empty value counts as absent, so a URL holding "a=" gets a second "a" appended.
            String queryParameter = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(queryParameter)) {
                builder.append("&").append(key).append("=").append(RequestParamsManager.recommandParameter.get(key));
            }
        }

        builder.append("&guid=").append(guid).append("&deviceId=").append(did);
        return builder.toString();
    }

    /**
     * Sends every in-view URL of the item with common parameters appended, each deduplicated on
     * its own raw URL. A null model or a null or empty list sends nothing, and the returned
     * booleans are ignored.
     */
    public static void runInViewStatistic(VideoItem model) {
        if (model != null) {
            List<String> inview = model.getInView();
            if (inview != null && inview.size() > 0) {
                for (String url : inview) {
                    StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                }
            }
        }
    }

    /**
     * Same as runInViewStatistic but for the item's click URLs; each is skipped while its raw URL
     * is still marked in HttpCacheUtil.
     */
    public static void runClickStatistic(VideoItem model) {
        if (model != null) {
            List<String> clickDcstatis = model.getClickDc();
            if (clickDcstatis != null && clickDcstatis.size() > 0) {
                for (String httpRequest : clickDcstatis) {
                    StatisticsManager.getInstance().sendAyncHttpGetRequest(httpRequest);
                }
            }
        }
    }
}
