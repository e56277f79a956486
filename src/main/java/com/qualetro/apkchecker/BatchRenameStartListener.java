/*
 * Start button handler: marks the name format as remembered for the current mode, then runs
 * BatchRenameTask on the intent's EXTRA_STREAM files with the format in format[0].
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

class BatchRenameStartListener implements DialogInterface.OnClickListener {

    final BatchRenameActivity activity;
    final String[] format;

    BatchRenameStartListener(BatchRenameActivity activity, String[] format) {
        this.activity = activity;
        this.format = format;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.putBoolean(
                activity.devMode ? "remember_apk_name_format_2" : "remember_apk_name_format",
                true);

        ArrayList uris =
                activity.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // format[0] is read at click time, so a choice written into the array beforehand is the
        // one used.
        new BatchRenameTask(activity, uris).execute(format[0]);
    }
}
