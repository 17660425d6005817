/*
 * Runs the app's start-up work in each process. startInit calls lazyInit, which fills static
 * Config fields from the package, resources and telephony service and then copies some of them
 * into HttpRequestManager's default parameters. It must therefore run before any request needs
 * them. isMainProcess caches whether this is the package-named process, which alone fetches the
 * long-push data. initUDIF and loginTourist are separate entry points, called once the permissions
 * they need are held.
 */
package com.renrimex.blockchain.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.lockscreen.LongPushService;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.ixvoro.step.counter.StepDurationCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import cn.disinfection.netearn.R;

/**
 * What the app sets up at launch: Config, the request defaults, the data sources, and the
 * services it starts.
 */
public class ProcessInit {

    private static final ProcessInit sInstance = new ProcessInit();
    /**
     * Set before the work starts, so an exception partway through lazyInit is not followed by a
     * second run.
     */
    private boolean initialized;
    /**
     * Stays null while the process name cannot be found, so the lookup runs again on the next
     * call.
     */
    private Boolean mainProcess;

    public static ProcessInit getInstance() {
        return sInstance;
    }

    public void startInit(Application app) {
        lazyInit(app);
        // Step-counter builds track time spent in activities through lifecycle callbacks.
        if (Config.isStepApp) {
            app.registerActivityLifecycleCallbacks(new StepDurationCallback(app));
        }
        if (isMainProcess()) {
            LongPushService.fetchLongPushData(app);
        }
    }

    /**
     * Sets up Config and the request defaults once per process; later calls do nothing.
     */
    public synchronized void lazyInit(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        DataSourceManager.init(app);
        Config.appPackage = app.getPackageName();
        try {
            Config.appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Config.appVersion = "";
        }
        Config.publishId = app.getString(R.string.publish_id);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Config.deviceDpi = String.valueOf(metrics.densityDpi);
        // For example, 1080 by 1920 pixels gives "1080*1920".
        Config.deviceResolution = metrics.widthPixels + "*" + metrics.heightPixels;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        // The network operator string starts with the 3-digit MCC, e.g. "310260" gives "310". A
        // missing or shorter string gives "".
        Config.deviceMcc = operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        MyApplication.multiAppsConfig.setConfigServerUrls();
        TransDialogFragment.init(app, null);

        // These read the Config fields set above, so this block must stay below those assignments.
        HttpRequestManager.setDefaultStaticParam("appVersion", Config.appVersion);
        HttpRequestManager.setDefaultStaticParam("chanId", Config.publishId);
        HttpRequestManager.setDefaultStaticParam("packName", Config.appPackage);
        HttpRequestManager.setDefaultStaticParam("os", RequestParamsManager.getOS());
        HttpRequestManager.setDefaultStaticParam("osVersion", Build.VERSION.RELEASE);
        RequestParamsManager.recommandParameter.put("appVersion", Config.appVersion);
        RequestParamsManager.recommandParameter.put("chanId", Config.publishId);
    }

    public boolean isMainProcess() {
        if (mainProcess == null) {
            Application app = MyApplication.getInstance();
            String name = null;
            ActivityManager am = app == null ? null : (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null. The loop keeps the name of the entry whose
            // pid is this process.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
            // An unknown name is treated as the main process but is not cached.
            if (name == null) {
                return true;
            }
            // Only the process whose name equals the package name counts as the main one; a
            // process declared with another name does not.
            mainProcess = name.equals(app.getPackageName());
        }
        return mainProcess;
    }

    /**
     * Keeps a device id in a file on the shared storage, so that it outlives a reinstall, and sends
     * it with every request. Called once the storage permission is held.
     */
    public static synchronized void initUDIF(Context context) {
        // The leading dot hides the file in the storage root. Without storage access, an
        // IOException leaves the id unset.
        File file = new File(Environment.getExternalStorageDirectory(), ".udif");
        try {
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                }
            }
            // Reads the whole file, whose length is cast to int. On an empty file read returns -1,
            // and Math.max turns that into an empty id.
            byte[] buffer = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = in.read(buffer);
                HttpRequestManager.setDefaultStaticParam("udif", new String(buffer, 0, Math.max(read, 0), "UTF-8"));
            }
        } catch (IOException e) {
            // the id stays unset until the next call
        }
    }

    /**
     * Signs the device in as a tourist by its IMEI when nobody is signed in, then shows the guest
     * hint, which offers to bind a phone to that account. Called once the phone state permission
     * is held.
     */
    public static void loginTourist(final Context context) {
        String imei = ParamsUtil.getIMEI(context);
        // Does nothing when someone is already signed in or no IMEI can be read.
        if (CommonSource.hadLogined() || TextUtils.isEmpty(imei)) {
            return;
        }
        UserCenterRepository.getsInstance().requestTouristLogin(imei, new GeneralCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                // After a successful sign-in, opens the guest hint page. Failures are ignored, and
                // the next call tries again.
                TargetPage page = new TargetPage();
                page.setType("guestHint");
                ActivityRouter.jumpPage(context, page, null, null);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }
}
