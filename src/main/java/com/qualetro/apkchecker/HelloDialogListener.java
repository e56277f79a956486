/*
 * Dialog button handler that finishes the HelloActivity through AppUtils.finishActivity; it
 * ignores the which argument, so every button it is attached to behaves the same.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.AppUtils;

class HelloDialogListener implements DialogInterface.OnClickListener {

    final HelloActivity activity;

    HelloDialogListener(HelloActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.finishActivity(activity);
    }
}
