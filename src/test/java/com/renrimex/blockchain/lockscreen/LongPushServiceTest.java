/*
 * Tests the LongPushService notifications against the StubServer, with a shadowed step-counter
 * sensor feeding StepStatisticsService. setUp adds the sensor, binds the step service, logs in a
 * new tourist and sends a zero reading. startService then builds the service from the intent the
 * app already queued and advances the clock until the tools notification appears. Notifications
 * are read by inflating their RemoteViews, either to read a view's text or to click a view and
 * take the activity intent it starts. Tests cover the step line and its coins, the timed remind
 * messages and their targets, the screen-on redraw, and starting nothing when both pushes are off.
 */
package com.renrimex.blockchain.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.step.counter.StepStatisticsService;
import com.ixvoro.step.counter.database.StepDatabase;
import com.renrimex.blockchain.AppSetup;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.apputils.SharedPreferencesUtil;
import com.renrimex.blockchain.main.MainActivityViewModel;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.bean.usercenter.AddWaterData;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.web.MainTabStepWebFragment;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import cn.disinfection.netearn.R;
import stub.server.StubServer;

/** The persistent notifications of LongPushService, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class LongPushServiceTest {
  private Application app;
  private NotificationManager notifications;
  private SensorManager sensors;
  private Sensor sensor;
  private ServiceController<StepStatisticsService> steps;
  private LongPushService service;

  @Before
  public void setUp() {
    StubServer.start();
    app = RuntimeEnvironment.getApplication();
    notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The step-counter feature and sensor are set up before the step service is bound, so the
    // readings sent by walk have a sensor and a listener.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
    sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensors).addSensor(sensor);
    steps = AppSetup.bindStepService();
    AppSetup.Result<LoginResult> login = new AppSetup.Result<>();
    // A nanoTime suffix on the IMEI logs in a new tourist each time, so no steps or coins carry
    // over between tests.
    UserCenterRepository.getsInstance().requestTouristLogin("imei-walker-" + System.nanoTime(), login);
    assertNotNull(login.get());
    // A first reading of 0 means later raw values equal the steps shown: walk(2550) shows 2550
    // steps.
    walk(0);
  }

  @After
  public void tearDown() {
    steps.destroy();
    StepDatabase.getInstance(app).close();
    ReflectionHelpers.setStaticField(StepDatabase.class, "INSTANCE", null);
  }

  /** ProcessInit started the service as the app started; the step notification comes a second later. */
  private void startService() {
    // Takes the service start that app startup already queued. Building from it runs onCreate and
    // one onStartCommand with start id 1.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(LongPushService.class.getName(), started.getComponent().getClassName());
    service = Robolectric.buildService(LongPushService.class, started).create().startCommand(0, 1).get();
    // Each poll advances the main looper by one second, so the wait also moves the clock forward.
    StubServer.await(() -> {
      idle(1);
      return text(R.id.tv_long_push_step) != null;
    });
  }

  @Test
  public void stepNotificationShowsTheCountedStepsWithTheUploadsCoinsAndOpensTheStepTab() {
    walk(2550);
    // the upload: 2500 steps become 25 coins; the rest are shown as coins still to get
    AppSetup.Result<AddWaterData> water = new AppSetup.Result<>();
    UserCenterRepository.getsInstance().addWater(2550, water);
    assertEquals(25, water.get().coin);
    // the next start caches the server's step data before the service shows it
    LongPushService.fetchLongPushData(app);
    StubServer.await(() -> LongPushUtils.getLongPushList(app) != null
        && ((StepLongPushBean) LongPushUtils.getLongPushList(app).get(0)).getExchangedStep() == 2500);

    startService();
    // The step and mileage lines come from the 2550 counted steps.
    assertEquals("运动步数：  2550步", text(R.id.tv_long_push_step));
    assertEquals("合计公里：  1.28公里", text(R.id.tv_long_push_mileage));
    assertEquals("3", text(R.id.iv_long_push_gold));

    // Tapping the step area opens MainActivity on tab 0, whose code is "17" and whose fragment is
    // the step web page.
    Intent click = click(LongPushUtils.ID_TOOLS, R.id.rl_long_push_step_container);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, click).setup().get();
    StubServer.await(() -> main.getCurrentTabIndex() == 0 && MainActivityViewModel.getsInstance().mMainTabInfos != null);
    assertEquals("17", MainActivityViewModel.getsInstance().mMainTabInfos.get(0).code);
    assertTrue(MainActivityViewModel.getsInstance().getMainTabFragments().get(0) instanceof MainTabStepWebFragment);
  }

  @Test
  public void remindNotificationsShowTheServersMessagesAndOpenTheirTargets() {
    startService();
    // Ten minutes of clock time brings the first remind message. For this new user it reports 0
    // steps to exchange and links to the main screen.
    idle(600);
    StubServer.await(() -> notification(LongPushUtils.ID_REMIND) != null);
    assertEquals("还有 0 步待兑换，快去领取", text(LongPushUtils.ID_REMIND, R.id.tv_long_push_remind_content));
    assertEquals("netearn://main?type=main&from=longRemindPush",
        click(LongPushUtils.ID_REMIND, R.id.ll_long_push_remind_container).getDataString());

    // The next ten minutes bring a different message, whose link carries tid=17.
    idle(600);
    StubServer.await(() -> !text(LongPushUtils.ID_REMIND, R.id.tv_long_push_remind_content).contains(" 0 "));
    assertTrue(click(LongPushUtils.ID_REMIND, R.id.ll_long_push_remind_container).getDataString()
        .startsWith("netearn://main?type=main&tid=17&"));

    // The third message is a web link, and its url query parameter points at the local h5 page
    // with day=1.
    idle(600);
    StubServer.await(() -> text(LongPushUtils.ID_REMIND, R.id.tv_long_push_remind_content).startsWith("看看怎么用"));
    assertEquals("http://127.0.0.1:18087/h5/index.html?from=remind&day=1",
        click(LongPushUtils.ID_REMIND, R.id.ll_long_push_remind_container).getData().getQueryParameter("url"));
  }

  @Test
  public void aDestroyedServiceFetchesNoMoreRemindMessages() throws InterruptedException {
    startService();
    // After onDestroy, ten minutes of clock time, a real one-second pause for any background
    // request and one more idle must still leave no remind notification.
    service.onDestroy();
    idle(600);
    Thread.sleep(1000);
    idle(1);
    assertNull(notification(LongPushUtils.ID_REMIND));
  }

  @Test
  public void theNotificationIsRedrawnEveryThirtySecondsWhileTheScreenIsOn() {
    startService();
    assertEquals("运动步数：  0步", text(R.id.tv_long_push_step));
    // While the screen is off, neither 300 new steps nor 60 seconds of clock change the displayed
    // count.
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    walk(300);
    idle(60);
    assertEquals("运动步数：  0步", text(R.id.tv_long_push_step));

    // After screen-on, 31 seconds is enough for a redraw to show the 300 steps.
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    idle(31);
    assertEquals("运动步数：  300步", text(R.id.tv_long_push_step));
  }

  @Test
  public void withBothPushesOffTheAppStartsNoService() {
    // Clearing earlier starts means only a start made by fetchLongPushData would be seen here.
    shadowOf(app).clearStartedServices();
    SharedPreferenceUtil.putBoolean(app, SharedPreferencesUtil.LONG_PUSH_TOOLS, false);
    SharedPreferenceUtil.putBoolean(app, SharedPreferencesUtil.LONG_PUSH_NEWS, false);
    LongPushService.fetchLongPushData(app);
    assertNull(shadowOf(app).getNextStartedService());
  }

  /**
   * Sends a raw counter value to the sensor listeners. It then drains the step service's
   * background handler so the reading is handled before the test goes on.
   */
  private void walk(int raw) {
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {raw}).build());
    Handler handler = ReflectionHelpers.getField(steps.get(), "mBackgroundHandler");
    shadowOf(handler.getLooper()).idle();
  }

  private static void idle(long seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
  }

  private Notification notification(int id) {
    return shadowOf(notifications).getNotification(id);
  }

  private String text(int id) {
    return text(LongPushUtils.ID_TOOLS, id);
  }

  /**
   * Returns null when the notification is absent and an empty string when the view is hidden, so
   * callers can tell the two apart.
   */
  private String text(int notificationId, int viewId) {
    Notification n = notification(notificationId);
    if (n == null) {
      return null;
    }
    // apply inflates the notification's RemoteViews in the app context with no parent, giving a
    // view tree that can be read like a normal layout.
    TextView view = n.contentView.apply(app, null).findViewById(viewId);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
  }

  private Intent click(int notificationId, int viewId) {
    // Clicks inflated from the RemoteViews fire its pending intents, so the started activity
    // intent is the notification's target.
    notification(notificationId).contentView.apply(app, null).findViewById(viewId).performClick();
    return shadowOf(app).getNextStartedActivity();
  }
}
