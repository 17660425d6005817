// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent: logs the page and event calls it gets.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void onPageStart(Context context, String page) {
        Log.d("TCAgent", "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("TCAgent", "onPageEnd " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.d("TCAgent", "onEvent " + event);
    }
}
