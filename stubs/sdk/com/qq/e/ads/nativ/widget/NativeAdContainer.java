// Stand-in for com.qq.e.ads.nativ.widget.NativeAdContainer of the GDT (Tencent ad) SDK, which no
// registry serves: the frame a native ad is shown in. Only the constructors the app uses.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
