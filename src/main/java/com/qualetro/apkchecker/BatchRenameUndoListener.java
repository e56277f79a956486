/*
 * Undo button handler that keeps the renamed-file pairs and posts an UndoToastRunnable to a
 * Handler, so the undo and its toast run in a later pass of the current looper.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;
import android.os.Handler;

import java.io.File;

class BatchRenameUndoListener implements DialogInterface.OnClickListener {

    final BatchRenameActivity activity;
    final File[][] renamedFiles;

    BatchRenameUndoListener(BatchRenameActivity activity, File[][] renamedFiles) {
        this.activity = activity;
        this.renamedFiles = renamedFiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Handler().post(new UndoToastRunnable(this));
    }
}
