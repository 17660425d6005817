/*
 * Holds one day's step record, keyed by a date string, as a Room row that can also be sent through
 * a Parcel or serialized. Besides the daily total it keeps the raw sensor count (stepOffset) and
 * the SystemClock.elapsedRealtime value (offsetSaveTime) from the last merge. The calculator uses
 * those two values to turn later cumulative sensor readings into steps for the day. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.ixvoro.step.counter.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Locale;

@Entity
public class TotalStepData implements Parcelable, Serializable {

    /**
     * Primary key, so the table holds at most one row per date string; it is final and set only by
     * the constructors.
     */
    @PrimaryKey
    @NonNull
    private final String date;
    /**
     * total steps today
     */
    private int steps;
    private boolean isUploaded;
    /**
     * Raw cumulative sensor count seen at the last merge; a later reading minus this value gives
     * the steps taken since then.
     */
    private int stepOffset;
    /**
     * SystemClock.elapsedRealtime at the last merge; because that clock restarts at boot, a stored
     * value above the current clock signals a reboot.
     */
    private long offsetSaveTime;
    /**
     * Starts as the country of Locale.CHINA; the Parcel constructor replaces it with whatever was
     * written.
     */
    private String countryCode = Locale.CHINA.getCountry();
    private int uploadedStep;

    /**
     * Field order here mirrors writeToParcel, including uploadedStep before countryCode; swapping
     * either side would load values into the wrong fields.
     */
    protected TotalStepData(Parcel in) {
        date = in.readString();
        steps = in.readInt();
        isUploaded = in.readByte() != 0;
        stepOffset = in.readInt();
        offsetSaveTime = in.readLong();
        uploadedStep = in.readInt();
        countryCode = in.readString();
    }

    public TotalStepData(@NonNull String date) {
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(steps);
        // The boolean travels as one byte (1 or 0), and the Parcel constructor turns any nonzero
        // byte back into true.
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeInt(stepOffset);
        dest.writeLong(offsetSaveTime);
        dest.writeInt(uploadedStep);
        dest.writeString(countryCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public int getStepOffset() {
        return stepOffset;
    }

    public void setStepOffset(int stepOffset) {
        this.stepOffset = stepOffset;
    }

    public long getOffsetSaveTime() {
        return offsetSaveTime;
    }

    public void setOffsetSaveTime(long offsetSaveTime) {
        this.offsetSaveTime = offsetSaveTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<TotalStepData> CREATOR = new Creator<TotalStepData>() {
        @Override
        public TotalStepData createFromParcel(Parcel in) {
            return new TotalStepData(in);
        }

        @Override
        public TotalStepData[] newArray(int size) {
            return new TotalStepData[size];
        }
    };

    public int getUploadedStep() {
        return uploadedStep;
    }

    public void setUploadedStep(int uploadedStep) {
        this.uploadedStep = uploadedStep;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares steps, upload flag, offset, save time and date; uploadedStep and countryCode
        // are not compared, so records differing only in those are equal.
        if (obj instanceof TotalStepData) {
            TotalStepData data = (TotalStepData) obj;
            return this.getSteps() == data.getSteps() &&
                    this.isUploaded() == data.isUploaded() &&
                    this.getStepOffset() == data.getStepOffset() &&
                    this.getOffsetSaveTime() == data.getOffsetSaveTime() &&
                    this.getDate().equals(data.getDate());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields equals compares, so equal records hash alike; the long save
        // time is folded into an int by XOR-ing its high and low 32 bits.
        int result = getDate().hashCode();
        result = 31 * result + getSteps();
        result = 31 * result + (isUploaded() ? 1 : 0);
        result = 31 * result + getStepOffset();
        result = 31 * result + (int) (getOffsetSaveTime() ^ (getOffsetSaveTime() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TotalStepData{" +
                "date='" + date + '\'' +
                ", steps=" + steps +
                ", isUploaded=" + isUploaded +
                ", stepOffset=" + stepOffset +
                ", offsetSaveTime=" + offsetSaveTime +
                ", uploadedStep=" + uploadedStep +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }
}
