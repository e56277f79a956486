/*
 * Sets the task's cancelled flag; the rename loop checks it before each file, so files already
 * renamed stay renamed.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

class CancelRenameDialogListener implements DialogInterface.OnClickListener {

    final BatchRenameTask task;

    CancelRenameDialogListener(BatchRenameTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancelled = true;
    }
}
