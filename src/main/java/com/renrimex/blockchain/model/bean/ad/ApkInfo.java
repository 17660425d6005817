/*
 * Holds one app download task: where to fetch it, its package and local file, the text shown for
 * it and the state kept in action. Its members are plain accessors. fromType can only be set,
 * while downloadType and package_md5 have no setter here.
 */
package com.renrimex.blockchain.model.bean.ad;

/**
 * An app download task as reported to the server (and as the server lists it).
 */
public class ApkInfo {

    /**
     * The task states by name. action is kept as a String, so it is not limited to these names.
     */
    public enum Action {
        task_invalid, success_download, success_install
    }

    private String uniqueKey;
    private String downloadUrl;
    private String pkg;
    private String apkPath;
    private String fromType;
    private String title;
    private String subTitle;
    private String iconUrl;
    private String action;
    private String downloadType;
    private String package_md5;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDownloadType() {
        return downloadType;
    }

    /**
     * Read-only here; the value comes from whatever built the object from the server data.
     */
    public String getPackage_md5() {
        return package_md5;
    }
}
