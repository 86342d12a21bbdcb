/*
 * One static progress dialog serves every screen: showLoadingDialog builds it when the context
 * differs from the last one and then shows it, and hideLoading dismisses it only while it is
 * showing.
 */
package com.zensanex.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zensanex.R;

/**
 * Holds the loading overlay that screens without their own share. It is built like the
 * fragments' overlay, once per screen, and shown again on later calls from that screen.
 */
public class BaseAppcompatActivty extends AppCompatActivity {
    private static ProgressDialog progressDialog;
    private static Context dialogContext;

    public static void showLoadingDialog(Context context) {
        // A dialog belongs to its context's window, so another screen gets a fresh dialog.
        if (progressDialog == null || dialogContext != context) {
            dialogContext = context;
            progressDialog = new ProgressDialog(context);
            // Shown before the content is set, so the custom layout replaces the built-in progress
            // layout instead of being replaced when the dialog is first created.
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.custom_loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient_for_progress_bar_bg));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Runs on every call, so a kept dialog that was hidden is shown again.
        progressDialog.show();
    }

    public static void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
