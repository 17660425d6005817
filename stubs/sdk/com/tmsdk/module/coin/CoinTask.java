// Stand-in for the TMSDK (Tencent) coin module's CoinTask: one app-download task and its ads.
package com.tmsdk.module.coin;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.List;

public class CoinTask {
    public int mTaskType;
    public List<StyleAdEntity> mAds = new ArrayList<>();
}
