// Stand-in for the TMSDK (Tencent) ad module's AdManager: takes the ad's life-cycle reports and,
// like the real one towards its vendor, only records them.
package com.tmsdk.module.ad;

import android.util.Log;

public class AdManager {

    private void report(String what, StyleAdEntity entity) {
        Log.d("TMSDK", what + " " + (entity == null ? null : entity.mUniqueKey));
    }

    public void onAdDisplay(StyleAdEntity entity) {
        report("display", entity);
    }

    public void onAdClick(StyleAdEntity entity) {
        report("click", entity);
    }

    public void onAdAppDownloadStart(StyleAdEntity entity) {
        report("downloadStart", entity);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity entity, String apkPath) {
        report("downloadSucceed " + apkPath, entity);
    }

    public void onAdAppInstall(StyleAdEntity entity) {
        report("install", entity);
    }

    public void onAdAppActive(StyleAdEntity entity) {
        report("active", entity);
    }
}
