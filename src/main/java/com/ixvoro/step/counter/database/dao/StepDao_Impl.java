/*
 * Implements StepDao with hand-written Room adapters and queries over the TotalStepData table.
 * Insert and update share bindRow, which fills the seven column parameters in a fixed order; the
 * update adapter then binds the date again as its WHERE key. Each write runs in a transaction that
 * commits only when the adapter call returns normally. Both reads go through queryOne, which maps
 * the first cursor row to a TotalStepData or returns null.
 */
package com.ixvoro.step.counter.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvoro.step.counter.bean.TotalStepData;

/**
 * Written by hand in the style of Room 1.1.1 generated code; the columns match StepDatabase_Impl.
 */
public class StepDao_Impl implements StepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTotalStepData;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTotalStepData;

  public StepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalStepData = new EntityInsertionAdapter<TotalStepData>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bindRow's parameter indexes, 1 for date through 7 for
        // uploadedStep.
        return "INSERT OR REPLACE INTO `TotalStepData`(`date`,`steps`,`isUploaded`,`stepOffset`,`offsetSaveTime`,`countryCode`,`uploadedStep`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalStepData value) {
        bindRow(stmt, value);
      }
    };
    this.__updateAdapterOfTotalStepData = new EntityDeletionOrUpdateAdapter<TotalStepData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by date, and SET writes the same date back, so an update never moves a
        // row to another key.
        return "UPDATE OR ABORT `TotalStepData` SET `date` = ?,`steps` = ?,`isUploaded` = ?,`stepOffset` = ?,`offsetSaveTime` = ?,`countryCode` = ?,`uploadedStep` = ? WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TotalStepData value) {
        bindRow(stmt, value);
        // Parameter 8 is the WHERE key and carries the same date as parameter 1.
        stmt.bindString(8, value.getDate());
      }
    };
  }

  private static void bindRow(SupportSQLiteStatement stmt, TotalStepData value) {
    stmt.bindString(1, value.getDate());
    stmt.bindLong(2, value.getSteps());
    // Booleans are stored as 1 or 0; queryOne reads any nonzero value back as true.
    stmt.bindLong(3, value.isUploaded() ? 1 : 0);
    stmt.bindLong(4, value.getStepOffset());
    stmt.bindLong(5, value.getOffsetSaveTime());
    // The null check stores a missing country code as SQL NULL instead of passing null to
    // bindString.
    if (value.getCountryCode() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCountryCode());
    }
    stmt.bindLong(7, value.getUploadedStep());
  }

  @Override
  public long insertStepData(TotalStepData data) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTotalStepData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStepData(TotalStepData data) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, 0 when no row has this date, so an update never
      // creates a missing day.
      _total += __updateAdapterOfTotalStepData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TotalStepData queryTodaySteps(String date) {
    final String _sql = "SELECT * FROM TotalStepData WHERE date = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    return queryOne(_statement);
  }

  @Override
  public TotalStepData queryLastSavedStepsData() {
    final String _sql = "SELECT * FROM TotalStepData ORDER BY date DESC LIMIT 1";
    // No arguments are bound, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryOne(_statement);
  }

  private TotalStepData queryOne(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSteps = _cursor.getColumnIndexOrThrow("steps");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("isUploaded");
      final int _cursorIndexOfStepOffset = _cursor.getColumnIndexOrThrow("stepOffset");
      final int _cursorIndexOfOffsetSaveTime = _cursor.getColumnIndexOrThrow("offsetSaveTime");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfUploadedStep = _cursor.getColumnIndexOrThrow("uploadedStep");
      final TotalStepData _result;
      if (_cursor.moveToFirst()) {
        // The date goes through the constructor; the other columns are set on the new object
        // afterwards.
        _result = new TotalStepData(_cursor.getString(_cursorIndexOfDate));
        _result.setSteps(_cursor.getInt(_cursorIndexOfSteps));
        _result.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
        _result.setStepOffset(_cursor.getInt(_cursorIndexOfStepOffset));
        _result.setOffsetSaveTime(_cursor.getLong(_cursorIndexOfOffsetSaveTime));
        _result.setCountryCode(_cursor.getString(_cursorIndexOfCountryCode));
        _result.setUploadedStep(_cursor.getInt(_cursorIndexOfUploadedStep));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when getColumnIndexOrThrow
      // throws on a missing column.
      _cursor.close();
      _statement.release();
    }
  }
}
