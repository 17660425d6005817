// Stand-in for com.qq.e.ads.nativ.NativeExpressADView of the GDT (Tencent ad) SDK, which no
// registry serves: a rendered feed ad. Here it is a plain labelled box; clicks reach the
// listener set on it. It pays nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        TextView label = new TextView(getContext());
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(160);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
