/*
 * A parcelable list entry whose only state is its item type, written to and restored from a Parcel
 * so it can pass between Android components.
 */
package com.renrimex.blockchain.model.bean.dailycash;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

public class DailyCashData implements Parcelable, ItemTypeEntity {

    /**
     * Reads itemType back in the order writeToParcel wrote it; CREATOR calls this to rebuild the
     * object.
     */
    public DailyCashData(Parcel in) {
        itemType = in.readInt();
    }

    public DailyCashData() {
    }

    public static final Creator<DailyCashData> CREATOR = new Creator<DailyCashData>() {
        @Override
        public DailyCashData createFromParcel(Parcel in) {
            return new DailyCashData(in);
        }

        @Override
        public DailyCashData[] newArray(int size) {
            return new DailyCashData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 marks the contents as holding no file descriptors.
        return 0;
    }

    /**
     * Writes itemType, which the Parcel constructor reads. Any field added later must be written
     * here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
    }

    /**
     * Stays 0 for objects made with the no-argument constructor until setItemType is called.
     */
    private int itemType;

    @Override
    public void setItemType(final int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
