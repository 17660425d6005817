package com.ixvoro.step.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.ixvoro.step.counter.database.StepDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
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
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
    sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensorManager).addSensor(sensor);
  }

  @After
  public void tearDown() {
    StepDatabase.getInstance(app).close();
    ReflectionHelpers.setStaticField(StepDatabase.class, "INSTANCE", null);
  }

  @Test
  public void sensorStepsAreCountedAndKeptAcrossAServiceRestart() throws Exception {
    ServiceController<StepStatisticsService> first = Robolectric.buildService(StepStatisticsService.class).create();
    walk(first, 100);
    walk(first, 600);
    first.destroy();

    ServiceController<StepStatisticsService> second = Robolectric.buildService(StepStatisticsService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(app, StepStatisticsService.class),
        new ComponentName(app, StepStatisticsService.class), second.get().onBind(null));
    final StepCounterCallback counter = StepStatisticsService.bindService(app);
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(counter.supportStepCounter());
    assertEquals(600, (int) onWorker(counter::queryTodayStepsData));
    walk(second, 650);
    assertEquals(650, (int) onWorker(counter::queryTodayStepsData));
    counter.onManualUnbind();
    second.destroy();
  }

  private void walk(ServiceController<StepStatisticsService> service, int raw) {
    shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {raw}).build());
    Handler handler = ReflectionHelpers.getField(service.get(), "mBackgroundHandler");
    shadowOf(handler.getLooper()).idle();
  }

  private static <T> T onWorker(Callable<T> call) throws Exception {
    return Executors.newSingleThreadExecutor().submit(call).get();
  }
}
