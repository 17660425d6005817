/*
 * Room type converters that store a BigDecimal as plain text and read it back, passing null
 * through unchanged.
 */
package com.ixvoro.step.counter.database.converter;

import android.arch.persistence.room.TypeConverter;

import java.math.BigDecimal;

public class BigDecimalConverter {

    @TypeConverter
    public static BigDecimal fromString(String value) {
        return value == null ? null : new BigDecimal(value);
    }

    @TypeConverter
    public static String toString(BigDecimal value) {
        // toPlainString avoids exponent form, e.g. 1E+3 is stored as "1000".
        return value == null ? null : value.toPlainString();
    }
}
