/*
 * Carries a set of statistics fields as one Android Parcelable, so they can be handed between
 * components together. All fifteen fields are nullable strings with plain getters and setters, and
 * no setter validates or transforms its input. The Parcel constructor and writeToParcel must read
 * and write the fields in exactly the same order. The CREATOR is what Android uses to rebuild an
 * instance from a Parcel.
 */
package com.renrimex.blockchain.model.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据统计相关字段、方便统一传递
 */

public class StatsParams implements Parcelable {

    private String mPageId;
    private String mSource;
    private String mNewsId;
    private String mRef;
    private String mChannelId;
    private String mTag;
    private String mDocType;
    private String mExt;
    private String mRequestId;
    private String mRequestToken;
    private String mRewardType;
    /**
     * Starts as an empty string only for objects made with the no-arg constructor; the Parcel
     * constructor overwrites it, and if null was set and parcelled, null comes back.
     */
    private String mTaskId = "";
    private String mStep;
    private String mVideoType;
    private String mSourceRef;

    /**
     * Leaves every field except mTaskId null until a setter is called.
     */
    public StatsParams() {
    }

    /**
     * Reads strings in the same order that writeToParcel writes them; adding, removing or
     * reordering a field in only one of the two shifts every later value into the wrong field.
     */
    protected StatsParams(Parcel in) {
        mPageId = in.readString();
        mSource = in.readString();
        mNewsId = in.readString();
        mRef = in.readString();
        mChannelId = in.readString();
        mTag = in.readString();
        mDocType = in.readString();
        mExt = in.readString();
        mRequestId = in.readString();
        mRequestToken = in.readString();
        mRewardType = in.readString();
        mTaskId = in.readString();
        mStep = in.readString();
        mVideoType = in.readString();
        mSourceRef = in.readString();
    }

    /**
     * Android uses this static field to unparcel instances; it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<StatsParams> CREATOR = new Creator<StatsParams>() {
        @Override
        public StatsParams createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so reading order is defined in one place.
            return new StatsParams(in);
        }

        @Override
        public StatsParams[] newArray(int size) {
            // Returns an array of nulls; the framework fills it afterwards.
            return new StatsParams[size];
        }
    };

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public void setNewsId(String newsId) {
        mNewsId = newsId;
    }

    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        mRef = ref;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getDocType() {
        return mDocType;
    }

    public void setDocType(String docType) {
        mDocType = docType;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getExt() {
        return mExt;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestToken() {
        return mRequestToken;
    }

    public void setRequestToken(String requestToken) {
        mRequestToken = requestToken;
    }

    public String getRewardType() {
        return mRewardType;
    }

    public void setRewardType(String rewardType) {
        mRewardType = rewardType;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getStep() {
        return this.mStep;
    }

    public void setStep(String step) {
        this.mStep = step;
    }

    public String getVideoType() {
        return this.mVideoType;
    }

    public void setVideoType(String videoType) {
        this.mVideoType = videoType;
    }

    public String getSourceRef() {

        return mSourceRef;
    }

    public void setSourceRef(String sourceRef) {
        mSourceRef = sourceRef;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true here because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must match the Parcel constructor field for field;
        // writeString also accepts null.
        dest.writeString(mPageId);
        dest.writeString(mSource);
        dest.writeString(mNewsId);
        dest.writeString(mRef);
        dest.writeString(mChannelId);
        dest.writeString(mTag);
        dest.writeString(mDocType);
        dest.writeString(mExt);
        dest.writeString(mRequestId);
        dest.writeString(mRequestToken);
        dest.writeString(mRewardType);
        dest.writeString(mTaskId);
        dest.writeString(mStep);
        dest.writeString(mVideoType);
        dest.writeString(mSourceRef);
    }
}
