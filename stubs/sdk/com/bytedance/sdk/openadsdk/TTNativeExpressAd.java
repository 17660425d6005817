// Stand-in for the ByteDance ad SDK's (com.bytedance.sdk.openadsdk) express (template) ad: a load
// renders a plain text view as the ad on the main looper, or reports no ad for an empty code id.
// A tap on the view reports a click. The stand-in pays nothing itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdListener {
        void onRenderSuccess(View view);

        void onError(int code, String message);

        void onAdClicked();
    }

    public static void load(final Context context, final String codeId, int widthDp, final ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(20001, "no ad");
                    return;
                }
                TextView view = new TextView(context);
                view.setTextColor(Color.DKGRAY);
                view.setPadding(24, 24, 24, 24);
                view.setText("广告 " + codeId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                listener.onRenderSuccess(view);
            }
        });
    }
}
