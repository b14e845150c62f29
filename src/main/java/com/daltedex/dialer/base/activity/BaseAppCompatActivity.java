/*
 * Adds nothing to AppCompatActivity; the benefit screens extend it.
 */
package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
