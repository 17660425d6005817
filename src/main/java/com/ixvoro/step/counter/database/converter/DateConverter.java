/*
 * Room type converters that store a Date as its epoch-millisecond Long and read it back, mapping
 * null to null both ways.
 */
package com.ixvoro.step.counter.database.converter;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
