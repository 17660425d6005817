/*
 * Room implementation of StepDatabase. Its open helper creates both tables and the master table on
 * a fresh install, and checks after migrations that each table matches the expected columns. It
 * forwards create and open events to registered callbacks and sets up invalidation tracking for
 * both tables. DAO instances are created on first request and reused after that.
 */
package com.ixvoro.step.counter.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ixvoro.step.counter.database.dao.DurationDao;
import com.ixvoro.step.counter.database.dao.DurationDao_Impl;
import com.ixvoro.step.counter.database.dao.StepDao;
import com.ixvoro.step.counter.database.dao.StepDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class StepDatabase_Impl extends StepDatabase {
  private volatile StepDao _stepDao;

  private volatile DurationDao _durationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version must match the @Database version. The hash written to
    // room_master_table is what Room checks to decide whether the stored schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Mirrors the TotalStepData fields; date is the primary key, and countryCode is the only
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TotalStepData` (`date` TEXT NOT NULL, `steps` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, `stepOffset` INTEGER NOT NULL, `offsetSaveTime` INTEGER NOT NULL, `countryCode` TEXT, `uploadedStep` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppDurationBean` (`date` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"03a803a7ce99f18ba6da7bd5f4511631\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TotalStepData`");
        _db.execSQL("DROP TABLE IF EXISTS `AppDurationBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards database creation to any callbacks registered with the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and starts invalidation tracking before the registered
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTotalStepData = new HashMap<String, TableInfo.Column>(7);
        _columnsTotalStepData.put("date", new TableInfo.Column("date", "TEXT", true, 1));
        _columnsTotalStepData.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0));
        _columnsTotalStepData.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsTotalStepData.put("stepOffset", new TableInfo.Column("stepOffset", "INTEGER", true, 0));
        _columnsTotalStepData.put("offsetSaveTime", new TableInfo.Column("offsetSaveTime", "INTEGER", true, 0));
        _columnsTotalStepData.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsTotalStepData.put("uploadedStep", new TableInfo.Column("uploadedStep", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTotalStepData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTotalStepData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTotalStepData = new TableInfo("TotalStepData", _columnsTotalStepData, _foreignKeysTotalStepData, _indicesTotalStepData);
        final TableInfo _existingTotalStepData = TableInfo.read(_db, "TotalStepData");
        // For example, a migration that added uploadedStep without NOT NULL would fail here and
        // report the expected and found table descriptions.
        if (! _infoTotalStepData.equals(_existingTotalStepData)) {
          throw new IllegalStateException("Migration didn't properly handle TotalStepData(com.ixvoro.step.counter.bean.TotalStepData).\n"
                  + " Expected:\n" + _infoTotalStepData + "\n"
                  + " Found:\n" + _existingTotalStepData);
        }
        final HashMap<String, TableInfo.Column> _columnsAppDurationBean = new HashMap<String, TableInfo.Column>(2);
        _columnsAppDurationBean.put("date", new TableInfo.Column("date", "TEXT", true, 1));
        _columnsAppDurationBean.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppDurationBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppDurationBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppDurationBean = new TableInfo("AppDurationBean", _columnsAppDurationBean, _foreignKeysAppDurationBean, _indicesAppDurationBean);
        final TableInfo _existingAppDurationBean = TableInfo.read(_db, "AppDurationBean");
        if (! _infoAppDurationBean.equals(_existingAppDurationBean)) {
          throw new IllegalStateException("Migration didn't properly handle AppDurationBean(com.ixvoro.step.counter.bean.AppDurationBean).\n"
                  + " Expected:\n" + _infoAppDurationBean + "\n"
                  + " Found:\n" + _existingAppDurationBean);
        }
      }
    }, "03a803a7ce99f18ba6da7bd5f4511631", "c024c7ce191dc644a45d72cf53d2ef7d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Queries and observers are invalidated when either of these tables changes.
    return new InvalidationTracker(this, "TotalStepData","AppDurationBean");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, even though the builder allows main-thread queries
    // elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TotalStepData`");
      _db.execSQL("DELETE FROM `AppDurationBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, checkpoints the write-ahead log; VACUUM runs only when no
      // outer transaction is open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StepDao stepDao() {
    // The volatile read avoids the lock once the DAO exists; the check under the lock on this
    // stops two threads from creating separate instances.
    if (_stepDao != null) {
      return _stepDao;
    } else {
      synchronized(this) {
        if(_stepDao == null) {
          _stepDao = new StepDao_Impl(this);
        }
        return _stepDao;
      }
    }
  }

  @Override
  public DurationDao durationDao() {
    if (_durationDao != null) {
      return _durationDao;
    } else {
      synchronized(this) {
        if(_durationDao == null) {
          _durationDao = new DurationDao_Impl(this);
        }
        return _durationDao;
      }
    }
  }
}
