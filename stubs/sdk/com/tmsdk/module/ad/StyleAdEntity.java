// Stand-in for the TMSDK (Tencent) ad module's StyleAdEntity: one app-download ad of a coin task.
package com.tmsdk.module.ad;

public class StyleAdEntity {
    public String mIconUrl;
    public String mMainTitle;
    public String mSubTitle;
    public String mPkgName;
    public String mUniqueKey;
    public String mDownloadUrl;
}
