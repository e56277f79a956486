/*
 * Handles a cancel of the rename prompt, such as by the back key, by finishing BatchRenameActivity
 * through AppUtils.finishActivity; the Cancel button has its own listener.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.AppUtils;

/**
 * A cancelled rename prompt ends the screen, as nothing is renamed.
 */
class BatchRenamePromptCancelListener implements DialogInterface.OnCancelListener {

    final BatchRenameActivity activity;

    BatchRenamePromptCancelListener(BatchRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppUtils.finishActivity(activity);
    }
}
