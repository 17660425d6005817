/*
 * A Room database, schema version 3, holding the TotalStepData and AppDurationBean tables. It is
 * exposed as one lazily built instance per process, and registered migrations carry older files up
 * to version 3.
 */
package com.ixvoro.step.counter.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvoro.step.counter.bean.AppDurationBean;
import com.ixvoro.step.counter.bean.TotalStepData;
import com.ixvoro.step.counter.database.converter.BigDecimalConverter;
import com.ixvoro.step.counter.database.converter.DateConverter;
import com.ixvoro.step.counter.database.dao.DurationDao;
import com.ixvoro.step.counter.database.dao.StepDao;

@TypeConverters({BigDecimalConverter.class, DateConverter.class})
@Database(entities = {TotalStepData.class, AppDurationBean.class}, version = 3)
public abstract class StepDatabase extends RoomDatabase {
    private static volatile StepDatabase INSTANCE;

    public static StepDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock stops two threads from both building a database.
        if (INSTANCE == null) {
            synchronized (StepDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context, so the singleton keeps no reference to a
                    // shorter-lived context.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            StepDatabase.class, "steps.db")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            // LongPushService asks for today's steps on the main thread.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract StepDao stepDao();

    public abstract DurationDao durationDao();

    // Version 1 to 2 adds uploadedStep with DEFAULT 0, so existing rows satisfy NOT NULL; the
    // column must match what validation expects.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `TotalStepData` " +
                    "ADD `uploadedStep` INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Version 2 to 3 creates AppDurationBean; with both migrations registered, a version 1 file
    // upgrades through 2 to 3.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `AppDurationBean` (`date` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        }
    };
}
