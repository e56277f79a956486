/*
 * Finishes the batch-rename activity through AppUtils.finishActivity whenever its dialog is
 * dismissed, including after a cancel, so closing the dialog by any route ends the activity.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.AppUtils;

class BatchRenameDismissListener implements DialogInterface.OnDismissListener {

    final BatchRenameActivity activity;

    BatchRenameDismissListener(BatchRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.finishActivity(activity);
    }
}
