/*
 * Implements DurationDao against a RoomDatabase with hand-built SQL. Inserts go through an
 * EntityInsertionAdapter inside a transaction. The lookup binds the date and reads at most one row
 * from a cursor into a new AppDurationBean. It releases the cursor and the pooled statement
 * whether or not the read succeeds.
 */
package com.ixvoro.step.counter.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvoro.step.counter.bean.AppDurationBean;

/**
 * Written by hand in the style of Room 1.1.1 generated code; the columns match StepDatabase_Impl.
 */
public class DurationDao_Impl implements DurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAppDurationBean;

  public DurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppDurationBean = new EntityInsertionAdapter<AppDurationBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert for the same date overwrite that day's row, matching
        // the REPLACE strategy declared on the interface.
        return "INSERT OR REPLACE INTO `AppDurationBean`(`date`,`duration`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppDurationBean value) {
        stmt.bindString(1, value.getDate());
        stmt.bindLong(2, value.getDuration());
      }
    };
  }

  @Override
  public long insertStepData(AppDurationBean bean) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; the transaction commits only if the insert
      // returns without throwing.
      long _result = __insertionAdapterOfAppDurationBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppDurationBean queryTodayDuration(String date) {
    final String _sql = "SELECT * FROM AppDurationBean WHERE date = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null date is bound as NULL, and since date = NULL never matches in SQL, the result is then
    // null.
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final AppDurationBean _result;
      if (_cursor.moveToFirst()) {
        // The bean's constructor dates it today, so the stored date must be set over that default.
        _result = new AppDurationBean();
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
      } else {
        // A day with no row gives null, not a bean with zero duration.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
