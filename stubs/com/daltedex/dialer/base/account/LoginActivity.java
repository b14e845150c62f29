// Stand-in for the sign-in service's screen: a plain screen that signs in and returns.
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;

import java.util.UUID;

/**
 * Stand-in for the sign-in service's screen: one button that signs in (a new token kept by
 * AccountUtil) and returns RESULT_OK.
 */
public class LoginActivity extends Activity {
    /** True while a LoginActivity is paused. */
    public static boolean sOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText("登录");
        login.setGravity(Gravity.CENTER);
        login.setOnClickListener(v -> {
            AccountUtil.login(UUID.randomUUID().toString().replace("-", ""));
            setResult(RESULT_OK);
            finish();
        });
        setContentView(login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sOnPause = true;
    }
}
