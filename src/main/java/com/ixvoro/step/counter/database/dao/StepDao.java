/*
 * Room access to daily step records keyed by a date string: fetch one day, fetch the latest day,
 * insert with replace, or update an existing row.
 */
package com.ixvoro.step.counter.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ixvoro.step.counter.bean.TotalStepData;

@Dao
public interface StepDao {

    @Query("SELECT * FROM TotalStepData WHERE date = :date LIMIT 1")
    TotalStepData queryTodaySteps(String date);

    /**
     * "Latest" is the greatest date string, which matches calendar order only when the stored date
     * format sorts that way.
     */
    @Query("SELECT * FROM TotalStepData ORDER BY date DESC LIMIT 1")
    TotalStepData queryLastSavedStepsData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStepData(TotalStepData data);

    @Update
    int updateStepData(TotalStepData data);
}
