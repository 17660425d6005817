/*
 * Carries five download-setting strings across Android parcels, from url through requestToken.
 * writeToParcel writes them, and the protected constructor reads them back in the same order. The
 * class has getters but no setters.
 */
package com.renrimex.blockchain.model.bean.appstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App-store download parameters from the tab config: the start-list page, the TMSDK product and
 * task type, and the reward-video request.
 */
public class ClientDownloadParam implements Parcelable {

    private String url;
    private String taskProductId;
    private String taskType;
    private String requestId;
    private String requestToken;

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Since every field is a
     * String, swapping any two reads would not fail; it would quietly put one field's value into
     * another.
     */
    protected ClientDownloadParam(Parcel in) {
        url = in.readString();
        taskProductId = in.readString();
        taskType = in.readString();
        requestId = in.readString();
        requestToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(taskProductId);
        dest.writeString(taskType);
        dest.writeString(requestId);
        dest.writeString(requestToken);
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by name to rebuild instances. createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<ClientDownloadParam> CREATOR = new Creator<ClientDownloadParam>() {
        @Override
        public ClientDownloadParam createFromParcel(Parcel in) {
            return new ClientDownloadParam(in);
        }

        @Override
        public ClientDownloadParam[] newArray(int size) {
            return new ClientDownloadParam[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getTaskProductId() {
        return taskProductId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestToken() {
        return requestToken;
    }
}
