/*
 * Room access to per-day app durations: look up one day's row by its date string, or insert a row,
 * replacing any existing row for that date.
 */
package com.ixvoro.step.counter.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.ixvoro.step.counter.bean.AppDurationBean;

@Dao
public interface DurationDao {

    @Query("SELECT * FROM AppDurationBean WHERE date = :date LIMIT 1")
    AppDurationBean queryTodayDuration(String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStepData(AppDurationBean bean);
}
