/*
 * Opens an email app with a preset subject and no recipient, or shows a centred toast when no app
 * can handle it.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;

public class FeedbackUtil {

    public static void sendEmail(Context context) {
        // An empty mailto: with SENDTO limits the choice to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.benefit_feedback_subject));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessageInCenter(context, context.getString(R.string.benefit_feedback_no_mail));
        }
    }
}
