/*
 * Clearing hidden lets BatchRenameTask's next progress update reopen its dialog if it was closed.
 */
package com.qualetro.apkchecker;

import android.view.View;

class ShowRenameViewListener implements View.OnClickListener {

    final BatchRenameTask task;

    ShowRenameViewListener(BatchRenameTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.hidden = false;
    }
}
