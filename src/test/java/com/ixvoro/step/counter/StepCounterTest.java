/*
 * Runs StepStatisticsService under Robolectric with a fake step-counter sensor. Raw readings go to
 * the service's sensor listeners, the service's background handler is drained, and totals are read
 * back through the StepCounterCallback that bindService returns. One test checks that today's
 * total survives destroying one service and creating another over the same StepDatabase. The other
 * checks that StepDurationCallback adds each span between resume and pause to the stored duration.
 */
package com.ixvoro.step.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ixvoro.step.counter.database.StepDatabase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepCounterTest {
  private Application app;
  private SensorManager sensorManager;
  private Sensor sensor;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Declaring the feature and adding a TYPE_STEP_COUNTER sensor gives the service a step counter
    // to find, which supportStepCounter confirms later.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
    sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensorManager).addSensor(sensor);
  }

  @After
  public void tearDown() {
    StepDatabase.getInstance(app).close();
    // Clearing the singleton field makes the next test open a new database instead of reusing the
    // closed one.
    ReflectionHelpers.setStaticField(StepDatabase.class, "INSTANCE", null);
  }

  @Test
  public void sensorStepsAreCountedAndKeptAcrossAServiceRestart() throws Exception {
    ServiceController<StepStatisticsService> first = Robolectric.buildService(StepStatisticsService.class).create();
    // Raw readings are cumulative, so 100 and then 600 leave today at 600.
    walk(first, 100);
    walk(first, 600);
    // Once the first service is destroyed, only the database carries the total into the second.
    first.destroy();

    ServiceController<StepStatisticsService> second = Robolectric.buildService(StepStatisticsService.class).create();
    StepCounterCallback counter = bind(second);

    assertTrue(counter.supportStepCounter());
    // read on the main thread, as LongPushService does
    assertEquals(600, counter.queryTodayStepsData());
    // 650 is 50 above the last raw value, so today rises from 600 to 650.
    walk(second, 650);
    assertEquals(650, counter.queryTodayStepsData());
    counter.onManualUnbind();
    second.destroy();

    // an activity's binding unbound by hand is not unbound again when the activity goes
    ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
    // Counts the unbinds so far, so the check below sees only this binding's.
    int unbound = shadowOf(app).getUnboundServiceConnections().size();
    StepStatisticsService.bindService(page.get()).onManualUnbind();
    page.destroy();
    assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test
  public void foregroundSessionsAddUpToTheAppDuration() throws Exception {
    StepCounterCallback counter = bind(Robolectric.buildService(StepStatisticsService.class).create());
    // Any duration already stored is kept here and subtracted at the end.
    long before = counter.queryStepDuration();
    StepDurationCallback duration = new StepDurationCallback(app);
    app.registerActivityLifecycleCallbacks(duration);
    ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
    ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
    // Pausing ends the first 12 s session, and resuming starts the second.
    page.pause().resume();
    ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
    page.pause();
    Handler handler = ReflectionHelpers.getField(duration, "handler");
    // Drains the callback's handler so the duration is stored before it is read.
    shadowOf(handler.getLooper()).idle();

    // the 12 s and the 70 s sessions
    long millis = counter.queryStepDuration() - before;
    // 12 000 + 70 000 = 82 000 ms; the upper bound leaves under a second of slack.
    assertTrue(String.valueOf(millis), millis >= 82000 && millis < 83000);
  }

  private StepCounterCallback bind(ServiceController<StepStatisticsService> service) {
    // The service's binder must be registered with the shadow app before bindService, or the
    // connection receives nothing.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(app, StepStatisticsService.class),
        new ComponentName(app, StepStatisticsService.class), service.get().onBind(null));
    StepCounterCallback counter = StepStatisticsService.bindService(app);
    // Idling the main looper delivers the connection callback before the counter is used.
    shadowOf(Looper.getMainLooper()).idle();
    return counter;
  }

  private void walk(ServiceController<StepStatisticsService> service, int raw) {
    shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {raw}).build());
    // Reads the private field by name; idling this handler's looper finishes the work the sensor
    // event queued there.
    Handler handler = ReflectionHelpers.getField(service.get(), "mBackgroundHandler");
    shadowOf(handler.getLooper()).idle();
  }
}
