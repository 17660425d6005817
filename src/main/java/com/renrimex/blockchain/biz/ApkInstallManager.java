package com.renrimex.blockchain.biz;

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

    public static ApkInstallManager getsInstance() {
        return sInstance;
    }

    public synchronized void registerAppInstallStateChange(AppInstallStateListener listener) {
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
            if (pkgName != null && pkgName.equals(listener.watchPackageName())) {
                listener.onInstallStateChange(pkgName, installed);
            }
        }
    }
}
