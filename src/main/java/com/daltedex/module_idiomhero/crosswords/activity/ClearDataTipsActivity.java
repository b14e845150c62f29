/*
 * Shows the account-deletion tips page in the full-screen base activity. Its only control is the
 * back button, which finishes the activity.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;

import com.daltedex.module_idiomhero.R;

/**
 * Explains how to delete the account (注销账号); its button goes back.
 */
public class ClearDataTipsActivity extends FullScreenBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or back_btn is not found and the listener
        // call below throws.
        setContentView(R.layout.activity_clear_data_tips);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
