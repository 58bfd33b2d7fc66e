/*
 * Gives the app's screens one shared way to show toasts and a single progress dialog. A toast can
 * be requested from any thread, because it is posted to the UI thread first. The dialog is tied to
 * the parent activity when there is one, so it appears over the tab group's window. Only one
 * dialog is kept at a time.
 */
package com.selravo.jallssapureveg.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.selravo.jallssapureveg.FrameWork.IScreen;
import com.selravo.jallssapureveg.FrameWork.Utills.ToastUtils;

/**
 * Base of the app's screens: toasts and one progress dialog, shown on the tab group when the
 * screen lives inside one.
 */
public abstract class BaseActivity extends AppCompatActivity implements IScreen {

    private ProgressDialog progressDialog;

    public void showToast(final String message) {
        // Callers such as Volley's network-thread parsing run off the UI thread, so the toast is
        // posted here instead of being shown directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseActivity.this, message);
            }
        });
    }

    public void showProgressDialog(String message) {
        // Dismissing any earlier dialog first means the field never loses track of a dialog that
        // is still on screen.
        removeProgressDialog();
        // A screen started inside a tab group has that group as its parent, so the dialog is
        // attached to the group's window.
        Activity host = getParent() != null ? getParent() : this;
        progressDialog = ProgressDialog.show(host, null, message, true);
    }

    public void removeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next call starts
        // fresh.
        progressDialog = null;
    }
}
