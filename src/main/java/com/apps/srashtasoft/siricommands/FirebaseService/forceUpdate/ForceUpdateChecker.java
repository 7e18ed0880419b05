/*
 * Reads the latest version name, the update URL and a force flag from Firebase Remote Config and
 * hands all three to a listener in one call. Callers chain with(context), then
 * onUpdateNeeded(listener), then check(). check() reads only the values Remote Config already
 * holds and fetches nothing itself, and it calls whichever listener was set before it.
 */
package com.apps.srashtasoft.siricommands.FirebaseService.forceUpdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the latest version published in Remote Config with the app's versionName and always
 * tells the listener the outcome.
 */
public class ForceUpdateChecker {
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(boolean fileUpdate, String updateUrl, boolean forceUpdateNeed);
    }

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String latestVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        // Any difference counts, not only a higher version: latest "1.2" against app "1.1" gives
        // true, and so does "1.1" against "1.2". An empty Remote Config value gives false, and
        // when the app version comes back as "" every non-empty value differs from it.
        boolean fileUpdate = !TextUtils.isEmpty(latestVersion) && !latestVersion.equals(getAppVersion());
        onUpdateNeededListener.onUpdateNeeded(fileUpdate, remoteConfig.getString(KEY_UPDATE_URL),
                remoteConfig.getBoolean(KEY_UPDATE_REQUIRED));
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
