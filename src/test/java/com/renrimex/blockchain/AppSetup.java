package com.renrimex.blockchain;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.ixvoro.step.counter.StepStatisticsService;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.StubServer;
import stub.server.UserCenterRoutes;

/** Set-up the tests share. */
public final class AppSetup {

    private AppSetup() {
    }

    /** Lets the main screen's step tab bind the step counter service, as the system would. */
    public static ServiceController<StepStatisticsService> bindStepService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<StepStatisticsService> steps = Robolectric.buildService(StepStatisticsService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, StepStatisticsService.class),
                new ComponentName(app, StepStatisticsService.class), steps.get().onBind(null));
        return steps;
    }

    /**
     * Points the process-wide parts (data sources, the flavour's guide) at this test's application
     * and lets the step service bind. Notification access survives a test, so it is cleared.
     */
    public static Application fresh() {
        Application app = RuntimeEnvironment.getApplication();
        DataSourceManager.init(app);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        MyApplication.multiAppsConfig = null;
        MyApplication.loadMultiAppsConfig();
        bindStepService();
        return app;
    }

    /** Signs a user in by phone and the SMS code the server stand-in sent. */
    public static void login(String phone) {
        Result<GetSmsValidateCodeResult> sms = new Result<>();
        UserCenterRepository.getsInstance().getSmsValidateCode(phone, "", false, sms);
        String sid = sms.get().getSid();
        Result<LoginResult> login = new Result<>();
        UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, UserCenterRoutes.lastSmsCode(phone), sid, login);
        assertNotNull(login.get());
    }

    /** A callback whose answer a test waits for; null when the call failed, with its code. */
    public static class Result<T> implements GeneralCallback<T> {
        private T data;
        private int code;
        private boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            done = true;
        }

        public T get() {
            StubServer.await(() -> done);
            return data;
        }

        public int code() {
            StubServer.await(() -> done);
            return code;
        }
    }
}
