/*
 * Checks RoomStepsCalculatorImpl's rules for turning a cumulative sensor reading into today's
 * steps, each test over a fresh in-memory StepDatabase seeded through store. A row holds the day's
 * steps, the raw reading kept as offset and the uptime at which that offset was saved. The tests
 * cover the same day, a later day, a reboot and an empty database.
 */
package com.ixvoro.step.counter.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.os.SystemClock;

import com.ixvoro.step.counter.TimeUtils;
import com.ixvoro.step.counter.bean.TotalStepData;
import com.ixvoro.step.counter.database.StepDatabase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepsCalculatorRulesTest {
  private static final long HOUR = 3600000L;
  private StepDatabase db;
  private RoomStepsCalculatorImpl calculator;

  @Before
  public void setUp() {
    // In memory and with main-thread queries allowed, so each test starts empty and calls the DAO
    // directly.
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StepDatabase.class)
        .allowMainThreadQueries().build();
    calculator = new RoomStepsCalculatorImpl(db);
  }

  @After
  public void tearDown() {
    db.close();
  }

  @Test
  public void sameDayAddsTheStepsSinceTheStoredOffset() {
    store(TimeUtils.getDefaultDate(), 3000, 10000, 50);
    // 3000 stored + (10500 - 10000) = 3500.
    assertEquals(3500, calculator.calculateStepsData(10500).getSteps());
    // a reading at or below the offset leaves the day as it was
    assertEquals(3500, calculator.calculateStepsData(10400).getSteps());
    // The new total is written back to today's row, not just returned.
    assertEquals(3500, db.stepDao().queryTodaySteps(TimeUtils.getDefaultDate()).getSteps());
  }

  @Test
  public void aNewDayGetsAShareOfTheStepsSinceTheLastSavedDay() {
    store("2020-01-01", 8000, 1000, 1000);
    // Sets the uptime to exactly 53 h after the stored save time of 1000 ms, whatever it was
    // before.
    ShadowSystemClock.advanceBy(Duration.ofMillis(1000 - SystemClock.elapsedRealtime() + 53 * HOUR));
    // 9000 steps over 2 days 5 h: 9000 / 3, halved for the 6th hour
    assertEquals(1500, calculator.calculateStepsData(10000).getSteps());
    TotalStepData today = db.stepDao().queryTodaySteps(TimeUtils.getDefaultDate());
    assertEquals(1500, today.getSteps());
    // Today's new row takes the reading 10000 as its offset.
    assertEquals(10000, today.getStepOffset());
  }

  @Test
  public void aRebootAddsTheWholeReadingOnlyOnTheFirstCalculation() {
    // Offset 20000 and a save time of 240 h, which lies past the test's current uptime.
    store(TimeUtils.getDefaultDate(), 5000, 20000, 240 * HOUR);
    // 300 is below the offset 20000, so all of it is added: 5000 + 300 = 5300.
    assertEquals(5300, calculator.calculateStepsData(300).getSteps());
    // This time only the 100 since 300 is added, giving 5400.
    assertEquals(5400, calculator.calculateStepsData(400).getSteps());
    // a later reboot, found by a reading below the stored offset when the uptime is past the save time
    ShadowSystemClock.advanceBy(Duration.ofMillis(HOUR));
    // A new calculator over the same database: 5400 + 50 = 5450.
    assertEquals(5450, new RoomStepsCalculatorImpl(db).calculateStepsData(50).getSteps());
  }

  @Test
  public void theFirstEverReadingIsCappedByTheHourOfTheDay() {
    // With an empty database, 50000 is not counted whole and becomes the offset for later
    // readings.
    TotalStepData first = calculator.calculateStepsData(50000);
    assertTrue(first.getSteps() < 5000);
    assertEquals(50000, first.getStepOffset());
  }

  /**
   * saveTime is in elapsed-realtime milliseconds, the clock these tests advance.
   */
  private void store(String date, int steps, int offset, long saveTime) {
    TotalStepData data = new TotalStepData(date);
    data.setSteps(steps);
    data.setStepOffset(offset);
    data.setOffsetSaveTime(saveTime);
    db.stepDao().insertStepData(data);
  }
}
