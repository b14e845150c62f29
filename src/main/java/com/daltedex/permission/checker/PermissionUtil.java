/*
 * Splits the requested permissions into those already held and those missing, and keeps the held
 * ones and the listener in static fields. It then either reports at once or starts
 * PermissionRequestActivity for the missing ones. onResult merges the held list with the prompt's
 * answers and notifies the listener a single time. Only one request is tracked: a second
 * requestPermission before the first answer replaces both the listener and the held list.
 */
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests without an Activity at hand: permissions already held are reported
 * at once, the rest are asked for by PermissionRequestActivity, which reports back here.
 */
public class PermissionUtil {

    private static PermissionListener sListener;
    private static final List<String> sGranted = new ArrayList<>();

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        Context context = BaseUtil.getAppContext();
        // Cleared on each request so permissions held for an earlier request are not reported
        // again.
        sGranted.clear();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                sGranted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        sListener = listener;
        if (missing.isEmpty()) {
            // Nothing is missing, so results are reported with empty arrays and the listener hears
            // only the held permissions, all as granted.
            onResult(new String[0], new int[0]);
            return;
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        // Starting an activity from the application context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void onResult(String[] permissions, int[] results) {
        PermissionListener listener = sListener;
        // Cleared before the callbacks run, so a repeated result is ignored and a request started
        // from inside a callback keeps its own listener.
        sListener = null;
        if (listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>(sGranted);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied; e.g. permissions {A, B} with
            // results {GRANTED} give A granted and B denied.
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (String permission : granted) {
            listener.onPermissionGranted(permission);
        }
        for (String permission : denied) {
            listener.onPermissionDenied(permission);
        }
        listener.onRequestComplete(granted, denied);
    }
}
