package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.game.matrix_gamecenter.R;

/**
 * Landing page: the app guide (extra_show_app_guide, on by default) or the channel splash
 * (extra_show_ads). Its button returns to the startup flow.
 */
public class LandingPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        boolean showGuide = getIntent().getBooleanExtra("extra_show_app_guide", true);
        findViewById(R.id.landing_guide).setVisibility(showGuide ? View.VISIBLE : View.GONE);
        findViewById(R.id.landing_enter).setOnClickListener(v -> {
            startActivity(new Intent(this, TPDStartupActivity.class));
            finish();
        });
    }
}
