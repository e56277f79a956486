/*
 * Reverts the renamed file pairs through AppUtils.undoRename, then shows an undone toast on the
 * listener's activity whatever the undo call's outcome.
 */
package com.qualetro.apkchecker;

import android.widget.Toast;

import com.qualetro.apkchecker.util.AppUtils;

class UndoToastRunnable implements Runnable {

    final BatchRenameUndoListener undoListener;

    UndoToastRunnable(BatchRenameUndoListener undoListener) {
        this.undoListener = undoListener;
    }

    @Override
    public void run() {
        AppUtils.undoRename(undoListener.renamedFiles);
        Toast.makeText(undoListener.activity, R.string.toast_undone, Toast.LENGTH_SHORT).show();
    }
}
