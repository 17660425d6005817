/*
 * Handles a page's TalkingData calls passed in as urls. execute checks the prefix, URL-decodes the
 * JSON after it and takes the first argument. It then calls the TCAgent method named in the JSON,
 * with the activity as context. The single shared instance holds no state.
 */
package com.renrimex.blockchain.thirdsdk.talkingdata;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TalkingData's bridge for pages: a page navigates to
 * talkingdata:{"functionName":"onEvent","arguments":["name"]} and the call goes to TCAgent.
 */
public class TalkingDataHTML {
    private static final String SCHEME = "talkingdata:";
    private static final TalkingDataHTML INSTANCE = new TalkingDataHTML();

    public static TalkingDataHTML GetInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether the url was a TalkingData call.
     */
    public boolean execute(Activity activity, String url, WebView webView) throws JSONException {
        // Returning false leaves any other url to the caller.
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        // Uri.decode undoes percent-encoding, e.g. %22 becomes a quote. Text that is not a JSON
        // object throws JSONException to the caller.
        JSONObject call = new JSONObject(Uri.decode(url.substring(SCHEME.length())));
        JSONArray args = call.optJSONArray("arguments");
        // Missing arguments give "", and so does optString(0) on an empty array.
        String arg = args == null ? "" : args.optString(0);
        switch (call.optString("functionName")) {
            case "onPageStart":
                TCAgent.onPageStart(activity, arg);
                break;
            case "onPageEnd":
                TCAgent.onPageEnd(activity, arg);
                break;
            case "onEvent":
                TCAgent.onEvent(activity, arg);
                break;
            default:
                // Unknown function names do nothing but are still reported as handled.
                break;
        }
        return true;
    }
}
