/*
 * Builds a dialog that lists one text row per permission item and routes the player's choice to a
 * ClickCallback. The constructor is private, so the dialog is created and shown only through the
 * static helper.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * Explains, before the system prompt, which permissions the app asks for and why. Close goes on
 * without asking; the go button asks.
 */
public class PermissionStatementDialog extends Dialog {

    public interface ClickCallback {
        void onClosed();

        void onGoPermission();
    }

    private PermissionStatementDialog(Activity activity, String[] items, ClickCallback callback) {
        super(activity);
        setContentView(R.layout.dialog_permission_statement);
        // With cancelling off, the back press and outside taps do nothing. The two buttons are the
        // only ways out, and each one calls its own callback method.
        setCancelable(false);
        ViewGroup list = findViewById(R.id.permission_items);
        for (String item : items) {
            // Each row is inflated with list as the parent for its layout params but not attached,
            // then added by hand. An empty items array leaves the list empty.
            TextView itemView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_permission_statement, list, false);
            itemView.setText(item);
            list.addView(itemView);
        }
        findViewById(R.id.permission_close).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so whatever the callback opens
            // next does not appear beneath it.
            dismiss();
            callback.onClosed();
        });
        findViewById(R.id.permission_go).setOnClickListener(v -> {
            dismiss();
            callback.onGoPermission();
        });
    }

    public static void showPermissionStatementDialog(Activity activity, String[] items, ClickCallback callback) {
        new PermissionStatementDialog(activity, items, callback).show();
    }
}
