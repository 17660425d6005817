/*
 * Holds one app store entry and passes it between components as a Parcelable. The fields are
 * filled from the server's JSON by name, and the adapter reads itemType through ItemTypeEntity to
 * pick a row view. Because a Parcel carries no field names, the Parcel constructor and
 * writeToParcel must keep the same order: five ints, then 29 strings, then seven string lists.
 * Most other members are plain getters and setters, and several fields have only a getter.
 */
package com.renrimex.blockchain.model.bean.appstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.util.ArrayList;

/**
 * One app store row, as the server sends it (field names are the JSON names). An entry whose
 * placeHolder is "task" marks where SDK task rows go.
 */
public class AppStoreData implements Parcelable, ItemTypeEntity {

    /**
     * The download kinds by name. downloadType is stored as a String, so it is not limited to
     * these values.
     */
    public enum DownloadType {
        tx, tx_sdk, cpd, intwall
    }

    /**
     * Set through setItemType and read by the adapter to pick the row layout.
     */
    private int itemType;
    private int pullTimes;
    private int pullNumber;
    /**
     * The only int besides itemType and state with a setter.
     */
    private int app_down_count;
    private int state;
    private String placeHolder;
    private String package_name;
    private String uuid;
    private String icon;
    private String app_name;
    private String description;
    private String fromType;
    private String taskId;
    private String rewardDesc;
    private String downloadType;
    private String statsType;
    private String url;
    private String uniqueKey;
    private String rewardIcon;
    private String show;
    private String click;
    private String download;
    private String install;
    private String active;
    private String source;
    private String action;
    private String package_md5;
    private String pid;
    private String file_size;
    private String version;
    private String version_code;
    private String from;
    private String desc;
    private String coins;
    private ArrayList<String> image;
    private ArrayList<String> shows;
    private ArrayList<String> clicks;
    private ArrayList<String> startDownloads;
    private ArrayList<String> finishDownloads;
    private ArrayList<String> installs;
    private ArrayList<String> actives;

    /**
     * Leaves every field at its default: the ints 0, the strings and lists null.
     */
    public AppStoreData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field read out of place shifts every
     * later value, for example a string read where an int was written.
     */
    protected AppStoreData(Parcel in) {
        // The five ints come first.
        itemType = in.readInt();
        pullTimes = in.readInt();
        pullNumber = in.readInt();
        app_down_count = in.readInt();
        state = in.readInt();
        // The 29 strings, in field order. A null written by writeString reads back as null.
        placeHolder = in.readString();
        package_name = in.readString();
        uuid = in.readString();
        icon = in.readString();
        app_name = in.readString();
        description = in.readString();
        fromType = in.readString();
        taskId = in.readString();
        rewardDesc = in.readString();
        downloadType = in.readString();
        statsType = in.readString();
        url = in.readString();
        uniqueKey = in.readString();
        rewardIcon = in.readString();
        show = in.readString();
        click = in.readString();
        download = in.readString();
        install = in.readString();
        active = in.readString();
        source = in.readString();
        action = in.readString();
        package_md5 = in.readString();
        pid = in.readString();
        file_size = in.readString();
        version = in.readString();
        version_code = in.readString();
        from = in.readString();
        desc = in.readString();
        coins = in.readString();
        // The seven lists last. createStringArrayList returns null for a list written as null, so
        // a missing list stays null rather than becoming empty.
        image = in.createStringArrayList();
        shows = in.createStringArrayList();
        clicks = in.createStringArrayList();
        startDownloads = in.createStringArrayList();
        finishDownloads = in.createStringArrayList();
        installs = in.createStringArrayList();
        actives = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A new field must go in at the same place in
        // both methods.
        dest.writeInt(itemType);
        dest.writeInt(pullTimes);
        dest.writeInt(pullNumber);
        dest.writeInt(app_down_count);
        dest.writeInt(state);
        dest.writeString(placeHolder);
        dest.writeString(package_name);
        dest.writeString(uuid);
        dest.writeString(icon);
        dest.writeString(app_name);
        dest.writeString(description);
        dest.writeString(fromType);
        dest.writeString(taskId);
        dest.writeString(rewardDesc);
        dest.writeString(downloadType);
        dest.writeString(statsType);
        dest.writeString(url);
        dest.writeString(uniqueKey);
        dest.writeString(rewardIcon);
        dest.writeString(show);
        dest.writeString(click);
        dest.writeString(download);
        dest.writeString(install);
        dest.writeString(active);
        dest.writeString(source);
        dest.writeString(action);
        dest.writeString(package_md5);
        dest.writeString(pid);
        dest.writeString(file_size);
        dest.writeString(version);
        dest.writeString(version_code);
        dest.writeString(from);
        dest.writeString(desc);
        dest.writeString(coins);
        // For a null list, writeStringList writes a -1 length marker, which the constructor turns
        // back into null.
        dest.writeStringList(image);
        dest.writeStringList(shows);
        dest.writeStringList(clicks);
        dest.writeStringList(startDownloads);
        dest.writeStringList(finishDownloads);
        dest.writeStringList(installs);
        dest.writeStringList(actives);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable framework looks for a public static field named CREATOR to rebuild objects.
     */
    public static final Creator<AppStoreData> CREATOR = new Creator<AppStoreData>() {
        @Override
        public AppStoreData createFromParcel(Parcel in) {
            return new AppStoreData(in);
        }

        @Override
        public AppStoreData[] newArray(int size) {
            // The returned array is all nulls; the framework fills it.
            return new AppStoreData[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPullTimes() {
        return pullTimes;
    }

    public int getPullNumber() {
        return pullNumber;
    }

    public int getApp_down_count() {
        return app_down_count;
    }

    public void setApp_down_count(int app_down_count) {
        this.app_down_count = app_down_count;
    }

    public int getState() {
        return state;
    }

    /**
     * No range is checked; any int is kept.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getStatsType() {
        return statsType;
    }

    public void setStatsType(String statsType) {
        this.statsType = statsType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    /**
     * show, click, download, install and active have getters only, so they come only from the JSON
     * or the Parcel.
     */
    public String getShow() {
        return show;
    }

    public String getClick() {
        return click;
    }

    public String getDownload() {
        return download;
    }

    public String getInstall() {
        return install;
    }

    public String getActive() {
        return active;
    }

    public String getSource() {
        return source;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackage_md5() {
        return package_md5;
    }

    public String getPid() {
        return pid;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entry.
     */
    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    /**
     * The six tracker-style lists have no setters, so they come only from the JSON or the Parcel.
     * Each may be null.
     */
    public ArrayList<String> getShows() {
        return shows;
    }

    public ArrayList<String> getClicks() {
        return clicks;
    }

    public ArrayList<String> getStartDownloads() {
        return startDownloads;
    }

    public ArrayList<String> getFinishDownloads() {
        return finishDownloads;
    }

    public ArrayList<String> getInstalls() {
        return installs;
    }

    public ArrayList<String> getActives() {
        return actives;
    }
}
