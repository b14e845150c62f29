package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Borrowed by the host area (its exit dialog opens it): the benefit area owns this screen.
 */
public class BenefitCenterActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
