package com.ixvoro.step.counter.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.ixvoro.step.counter.TimeUtils;

/**
 * Foreground time of the app on one day, in milliseconds. A new bean is dated today.
 */
@Entity
public class AppDurationBean {

    @PrimaryKey
    @NonNull
    private String date;
    private long duration;

    public AppDurationBean() {
        date = TimeUtils.getDefaultDate();
    }

    @NonNull
    public String getDate() {
        return date;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
