/*
 * Forwards page starts, page ends and named events unchanged to TCAgent, with no state or checks
 * of its own.
 */
package com.renrimex.blockchain.thirdsdk.stats;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * Page and event analytics, sent through TalkingData.
 */
public class QKStats {
    public static void onPageStart(Context context, String page) {
        TCAgent.onPageStart(context, page);
    }

    public static void onPageEnd(Context context, String page) {
        TCAgent.onPageEnd(context, page);
    }

    public static void onEvent(Context context, String event) {
        TCAgent.onEvent(context, event);
    }
}
