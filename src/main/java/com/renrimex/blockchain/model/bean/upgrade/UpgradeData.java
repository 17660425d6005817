package com.renrimex.blockchain.model.bean.upgrade;

/**
 * The newest version; upgrade tells whether it is newer than the one asking.
 */
public class UpgradeData {
    public boolean upgrade;
    public int versionCode;
    public String versionName;
    public String url;
    public String desc;
    public boolean force;
}
