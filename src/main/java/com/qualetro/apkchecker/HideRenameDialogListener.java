/*
 * Hide button handler: sets the activity's hidden flag, so BatchRenameTask skips progress updates
 * until ShowRenameViewListener clears it.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

class HideRenameDialogListener implements DialogInterface.OnClickListener {

    final BatchRenameTask task;

    HideRenameDialogListener(BatchRenameTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.hidden = true;
    }
}
