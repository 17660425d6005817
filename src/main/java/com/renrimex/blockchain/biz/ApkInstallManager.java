/*
 * Singleton that holds listeners, each watching one package, and calls those matching a reported
 * package change. Once per application instance, registration also sets up a package-added
 * receiver on the application context. That receiver feeds notifyAppInstallStateChange.
 */
package com.renrimex.blockchain.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renrimex.blockchain.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners watching a package that it was installed or removed.
 */
public class ApkInstallManager {

    public interface AppInstallStateListener {
        void onInstallStateChange(String pkgName, boolean success);

        String watchPackageName();
    }

    private static final ApkInstallManager sInstance = new ApkInstallManager();
    private final List<AppInstallStateListener> listeners = new ArrayList<>();
    private Context receiverContext;

    public static ApkInstallManager getsInstance() {
        return sInstance;
    }

    public synchronized void registerAppInstallStateChange(AppInstallStateListener listener) {
        if (receiverContext != MyApplication.getInstance()) {
            receiverContext = MyApplication.getInstance();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            receiverContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The broadcast's data is a package: uri, so its scheme-specific part is the
                    // package name; package:com.example.app gives com.example.app. This receiver
                    // always passes true.
                    notifyAppInstallStateChange(intent.getData().getSchemeSpecificPart(), true);
                }
            }, filter);
        }
        // A listener already present, by equals, is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterAppInstallStateChange(AppInstallStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyAppInstallStateChange(String pkgName, boolean installed) {
        List<AppInstallStateListener> copy;
        synchronized (this) {
            // listeners unregister themselves from inside the callback
            copy = new ArrayList<>(listeners);
        }
        for (AppInstallStateListener listener : copy) {
            // A null package, or a listener whose watched name is null, never matches.
            if (pkgName != null && pkgName.equals(listener.watchPackageName())) {
                listener.onInstallStateChange(pkgName, installed);
            }
        }
    }
}
