/*
 * Reads an int from the app's manifest meta-data, falling back to 0, so callers can't tell a
 * missing value from a stored 0.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestMetaInfoUtil {

    private static final String KEY_TU_PREFIX = "TU_PREFIX";

    /** The ad slot (tu) prefix from the manifest's meta-data, 0 when it is missing. */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt also returns 0 when the key is absent or holds a non-int value.
            return info.metaData == null ? 0 : info.metaData.getInt(KEY_TU_PREFIX);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
