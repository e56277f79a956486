/*
 * Button handler that cancels its dialog; Android's cancel also dismisses the dialog, so any
 * dismiss listener on it runs too.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

class BatchRenameCancelListener implements DialogInterface.OnClickListener {

    final BatchRenameActivity activity;

    BatchRenameCancelListener(BatchRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
