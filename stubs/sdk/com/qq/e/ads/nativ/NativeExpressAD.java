// Stand-in for com.qq.e.ads.nativ.NativeExpressAD of the GDT (Tencent ad) SDK, which no registry
// serves: loadAD() renders a plain text view as the ad on the main looper, or reports no ad for an
// empty position id. A tap on the view reports a click. The stand-in pays nothing itself.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(View view);

        void onNoAD(String message);

        void onADClicked();
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD("no ad");
                    return;
                }
                TextView view = new TextView(context);
                view.setTextColor(Color.DKGRAY);
                view.setPadding(24, 24, 24, 24);
                view.setText("广告 " + posId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADLoaded(view);
            }
        });
    }
}
