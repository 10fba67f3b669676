/*
 * Compares the installed versionName with the newest version reported by the service. The caller
 * chains with(), onUpdateNeeded() and check(). check() posts an empty form through ApiService with
 * this object as the callback. The reply is compared with isOlder, and the listener receives the
 * update URL and priority only when the installed version is lower. Set the listener before
 * check(), or the reply is dropped. Network, JSON, package and number errors are only logged.
 */
package com.ixrinia.android.apps.oppomkt.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the service for the newest app version and calls the listener only when the installed
 * versionName is older than it.
 */
public class ForceUpdateChecker implements ApiComInterface {
    private static final String TAG = "ForceUpdateChecker";

    /**
     * The callback receives the "Url" and "Priority" strings from the reply exactly as the service
     * sent them.
     */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String priorityValue);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new checker, so a listener set on one checker is not shared with another.
     */
    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener listener) {
        this.onUpdateNeededListener = listener;
        return this;
    }

    public void check() {
        // The request carries no parameters; the service gets only the bare POST.
        ApiService.getInstance(context).postStringData(this, Config.GET_APK_STATUS_NEW,
                new HashMap<String, String>(), TAG, "apk_status");
    }

    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        try {
            // A non-success reply ends the check silently, and the listener is not called.
            if (!response.getString("status").equalsIgnoreCase("Success")) {
                return;
            }
            JSONObject result = response.getJSONObject("result");
            String installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // With no listener, the && short-circuits and isOlder is not called, so a malformed
            // version in the reply goes unnoticed.
            if (onUpdateNeededListener != null && isOlder(installed, result.getString("VersionName"))) {
                onUpdateNeededListener.onUpdateNeeded(result.getString("Url"), result.getString("Priority"));
            }
        } catch (JSONException | PackageManager.NameNotFoundException | NumberFormatException e) {
            Log.e(TAG, "Cannot check the app version", e);
        }
    }

    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        Log.e(TAG, "Cannot check the app version: " + error);
    }

    /** Compares dotted version numbers part by part, so "1.5" is older than "1.10". */
    static boolean isOlder(String installed, String latest) {
        // The dot is escaped because split takes a regular expression.
        String[] a = installed.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "1.5" and "1.5.0" compare equal; "2.0" against "1.9"
            // stops at the first part, and 2 > 1 gives false.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y;
            }
        }
        // Equal versions are not older, so no update is offered.
        return false;
    }
}
