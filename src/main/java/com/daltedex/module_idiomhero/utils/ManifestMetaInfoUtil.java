package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values from the application's manifest meta-data.
 */
public class ManifestMetaInfoUtil {
    private static final String KEY_TU_PREFIX = "MATRIX_TU_PREFIX";

    /**
     * The ad slot (tu) prefix; 0 when the manifest names none.
     */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(KEY_TU_PREFIX, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
