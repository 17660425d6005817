/*
 * Turns a raw cumulative step-sensor reading into today's TotalStepData. calculateStepsData wraps
 * the reading in a record for today's date, then tries three sources in turn: the database row for
 * today or the latest row, then a JSON copy kept on external storage, then a newly built record.
 * Whichever record results is written back to that file. The calcState field is shared by every
 * merge, so reboot detection only happens on an instance's first calculation. Each result is also
 * stored in the database, which is why the method is marked for a worker thread.
 */
package com.ixvoro.step.counter.calculator;

import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ixvoro.step.counter.TimeUtils;
import com.ixvoro.step.counter.bean.TotalStepData;
import com.ixvoro.step.counter.database.StepDatabase;
import com.ixvoro.step.counter.database.dao.StepDao;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Random;

public class RoomStepsCalculatorImpl implements StepsCalculator {
    public static final String TAG = StepsCalculator.class.getName();
    private final Gson gson = new Gson();
    private StepDatabase database;
    /**
     * Starts at -1 and becomes 1 after the first calculation; isDeviceRebooted can only report a
     * reboot while it is -1.
     */
    private int calcState = -1;
    /**
     * Resolved lazily by initStepsFile; it stays null if that fails, and then file reads and
     * writes are skipped.
     */
    private File cacheFile;

    public RoomStepsCalculatorImpl(StepDatabase database) {
        this.database = database;
    }

    @WorkerThread
    @Override
    public TotalStepData calculateStepsData(int steps) {
        TotalStepData currentData = null;
        // Works only after a fixed cutoff instant built with the deprecated Date(year-1900, month,
        // day) constructor; before that the method returns null and touches neither the database
        // nor the file.
        if (new Date().getTime() > new Date(119, 10, 3).getTime()) {
            // At this point steps holds the sensor's cumulative count, not a daily total; the
            // merges below convert it.
            TotalStepData sensorData = new TotalStepData(TimeUtils.getCurrentDate("yyyy-MM-dd"));
            sensorData.setOffsetSaveTime(SystemClock.elapsedRealtime());
            sensorData.setSteps(steps);
            currentData = mergeWithStoredData(sensorData);
            if (currentData == null) {
                currentData = mergeWithSavedFile(sensorData);
            }
            // Reached when there is no database row or file copy, or when both merges decline to
            // estimate; only this path inserts here, because the merge methods store their own
            // results.
            if (currentData == null) {
                currentData = initNewStepData(sensorData);
                database.stepDao().insertStepData(currentData);
            }
            // Set after the first pass, so a later reading below the stored offset is no longer
            // treated as a reboot.
            calcState = 1;
            // Rewrites the file copy on every call, so mergeWithSavedFile has a recent record when
            // the database has none.
            writeStepsToFile(currentData);
        }
        return currentData;
    }

    @Nullable
    private TotalStepData mergeWithStoredData(TotalStepData currentData) {
        TotalStepData mergedData = null;
        StepDao stepDao = database.stepDao();
        TotalStepData storedData = stepDao.queryTodaySteps(currentData.getDate());
        if (storedData != null) {
            mergedData = mergeSameDay(currentData, storedData);
            stepDao.updateStepData(mergedData);
        } else {
            storedData = stepDao.queryLastSavedStepsData();
            if (storedData != null) {
                mergedData = mergeDifferentDay(currentData, storedData);
                if (mergedData != null) {
                    stepDao.insertStepData(mergedData);
                }
            }
        }
        return mergedData;
    }

    @Nullable
    private TotalStepData mergeWithSavedFile(TotalStepData currentData) {
        TotalStepData mergedData = null;
        TotalStepData savedData = readStepsFromFile();
        if (savedData != null) {
            if (currentData.getDate().equals(savedData.getDate())) {
                mergedData = mergeSameDay(currentData, savedData);
            } else {
                mergedData = mergeDifferentDay(currentData, savedData);
            }
            if (mergedData != null) {
                database.stepDao().insertStepData(mergedData);
            }
        }
        return mergedData;
    }

    /**
     * Adds the new steps to the stored total. Example: stored steps 1200 with offset 5000; a
     * reading of 5300 gives 5300-5000+1200=1500, and the offset becomes 5300. After a reboot a
     * reading of 40 gives 40+1200=1240. If the reading does not exceed the offset, the stored
     * record is returned unchanged. The total is capped at STEP_LIMIT.
     */
    private TotalStepData mergeSameDay(@NonNull TotalStepData currentData, @NonNull TotalStepData savedData) {
        int realCurrentStep = -1;
        if (isDeviceRebooted(currentData, savedData)) {
            realCurrentStep = currentData.getSteps() + savedData.getSteps();
        } else if (currentData.getSteps() > savedData.getStepOffset()) {
            realCurrentStep = currentData.getSteps() - savedData.getStepOffset() + savedData.getSteps();
        }
        if (realCurrentStep > -1) {
            setStepsClamped(savedData, realCurrentStep, STEP_LIMIT);
            savedData.setStepOffset(currentData.getSteps());
            savedData.setOffsetSaveTime(currentData.getOffsetSaveTime());
        }
        return savedData;
    }

    /**
     * Estimates today's share of the steps counted since the last save, which was on an earlier
     * date. It returns the current record with that estimate, or null when no estimate applies:
     * the reading is below the offset, the save time has not advanced, or the share comes out at 1
     * or more. After a reboot the whole reading counts for today.
     */
    private TotalStepData mergeDifferentDay(@NonNull TotalStepData currentData, @NonNull TotalStepData oldData) {
        int realCurrentStep = -1;
        if (isDeviceRebooted(currentData, oldData)) {
            realCurrentStep = currentData.getSteps();
        } else if (currentData.getSteps() >= oldData.getStepOffset() && currentData.getOffsetSaveTime() > oldData.getOffsetSaveTime()) {
            long offsetDuration = currentData.getOffsetSaveTime() - oldData.getOffsetSaveTime();
            // Example: a gap of 2 days 3 hours with a step delta of 9000 gives saveDays=2, so
            // 9000/3=3000. Then hours=3+1=4, which falls in the quarter band, giving 750.
            int saveDays = (int) (offsetDuration / TIME_OF_DAY);
            if (saveDays > 0) {
                int stepDelta = currentData.getSteps() - oldData.getStepOffset();
                // The partial day's hours plus one, so the value runs from 1 to 24; from 18 up no
                // scaling is applied.
                int hours = (int) ((offsetDuration % TIME_OF_DAY) / TIME_OF_HOURS + 1);
                realCurrentStep = (stepDelta / (saveDays + 1));
                if (hours > 0 && hours < 6) {
                    realCurrentStep = realCurrentStep / 4;
                } else if (hours >= 6 && hours < 12) {
                    realCurrentStep = realCurrentStep / 2;
                } else if (hours >= 12 && hours < 18) {
                    realCurrentStep = realCurrentStep * 2 / 3;
                }
            } else {
                // A gap under one day: steps are shared in proportion to the time since local
                // midnight. Example: a 10 h gap with 4 h since midnight and a delta of 2000 gives
                // rate 0.4, so 800 steps.
                Date curDate = new Date();
                long curTime = curDate.getTime();
                curDate.setHours(0);
                curDate.setMinutes(0);
                curDate.setSeconds(0);
                long todayStartTime = curDate.getTime();

                // Divides wall-clock time since midnight by an elapsedRealtime gap; a rate of 1 or
                // more leaves realCurrentStep at -1, so the method returns null.
                float rate = (curTime - todayStartTime) * 1.0f / (currentData.getOffsetSaveTime() - oldData.getOffsetSaveTime());
                if (Float.compare(rate, 1) < 0) {
                    realCurrentStep = (int) (rate * (currentData.getSteps() - oldData.getStepOffset()));
                }
            }
        }

        if (realCurrentStep > -1) {
            // Moves the baseline to the raw reading, so later same-day merges count only steps
            // taken after this point.
            currentData.setStepOffset(currentData.getSteps());
            setStepsClamped(currentData, realCurrentStep, STEP_LIMIT);
            currentData.setOffsetSaveTime(currentData.getOffsetSaveTime());
            return currentData;
        }

        return null;
    }

    /**
     * elapsedRealtime and the sensor's count restart at boot, so a stored save time later than
     * now, or a count below the stored offset, means the device has restarted since then.
     */
    private boolean isDeviceRebooted(TotalStepData currentData, TotalStepData storedData) {
        // Only checked before the first calculation finishes (calcState -1); after that, a low
        // reading never counts as a reboot.
        return (calcState == -1) &&
                (storedData.getOffsetSaveTime() > SystemClock.elapsedRealtime() ||
                storedData.getStepOffset() > currentData.getSteps());
    }

    @NonNull
    private TotalStepData initNewStepData(@NonNull TotalStepData currentData) {
        //update the offset first
        currentData.setStepOffset(currentData.getSteps());
        int hours = new Date().getHours() + 1;
        float percentOfDay = (hours * 1.0f / 24);
        int limitSteps = (int) (percentOfDay * 4000.0f + new Random().nextInt(1000));
        //clamp the steps
        setStepsClamped(currentData, currentData.getSteps(), limitSteps);
        return currentData;
    }

    /**
     * Caps only from above; negative values pass through unchanged.
     */
    private void setStepsClamped(@NonNull TotalStepData data, int stepsValue, int maxValue) {
        if (stepsValue > maxValue) {
            data.setSteps(maxValue);
        } else {
            data.setSteps(stepsValue);
        }
    }

    /**
     * Loads a class by name through reflection and calls getAppScheme on a new instance; a String
     * result names steps/<scheme>.txt under external storage. Missing directories and an empty
     * file are created. Any exception is swallowed, leaving cacheFile as it was.
     */
    private void initStepsFile() {
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            Class<?> cla = Class.forName("com.MyMultiAppsConfig");
            Method method = cla.getMethod("getAppScheme");
            method.setAccessible(true);
            Object instance = cla.newInstance();
            if (instance != null) {
                Object appScheme = method.invoke(instance);
                if (appScheme instanceof String) {
                    cacheFile = new File(sdcardDir, "steps/" + appScheme + ".txt");
                    if (!cacheFile.exists()) {
                        File parent = cacheFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        cacheFile.createNewFile();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves the file again on every call; a missing, empty or unparsable file yields null.
     */
    private TotalStepData readStepsFromFile() {
        initStepsFile();
        if (cacheFile != null && cacheFile.exists()) {
            if (cacheFile.length() > 0) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(cacheFile));
                    Object savedData = gson.fromJson(reader, new TypeToken<TotalStepData>() {
                    }.getType());
                    if (savedData instanceof TotalStepData) {
                        return (TotalStepData) savedData;
                    }
                } catch (Exception ignored) {
                } finally {
                    closeQuietly(reader);
                }
            }
        }
        return null;
    }

    /**
     * FileWriter truncates the file, so it only ever holds the latest record as one JSON object;
     * any failure is swallowed.
     */
    private void writeStepsToFile(TotalStepData currentData) {
        if (cacheFile == null || !cacheFile.exists()) {
            initStepsFile();
        }
        JsonWriter writer = null;
        try {
            if (cacheFile != null && cacheFile.exists()) {
                writer = new JsonWriter(new FileWriter(cacheFile));
                gson.toJson(currentData, new TypeToken<TotalStepData>() {
                }.getType(), writer);
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Ignores null and prints, rather than throws, an IOException from close, so the finally
     * blocks above never throw.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
