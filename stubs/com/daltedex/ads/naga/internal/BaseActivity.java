// Stand-in for the naga ad SDK (not to be had): its activity base, a plain AppCompatActivity.
package com.daltedex.ads.naga.internal;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the naga ad SDK's activity base (the SDK can't be had): a plain AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
