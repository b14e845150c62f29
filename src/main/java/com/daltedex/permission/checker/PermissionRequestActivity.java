/*
 * Asks the system for the permissions in EXTRA_PERMISSIONS, hands the answer to
 * PermissionUtil.onResult and closes.
 */
package com.daltedex.permission.checker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Invisible page that shows the system permission prompt for PermissionUtil and closes with the
 * answer.
 */
public class PermissionRequestActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking only on first creation keeps a recreated page, e.g. after rotation, from
        // prompting a second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is passed on before finish, so the listener hears it whether or not this page
        // is still showing.
        PermissionUtil.onResult(permissions, grantResults);
        finish();
    }
}
