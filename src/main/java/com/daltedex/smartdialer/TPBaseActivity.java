package com.daltedex.smartdialer;

import android.app.Activity;

/**
 * Base of the app's plain (non-AppCompat) pages.
 */
public class TPBaseActivity extends Activity {
}
