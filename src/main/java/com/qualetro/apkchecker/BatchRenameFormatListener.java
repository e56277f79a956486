/*
 * Handles taps in the batch-rename format dialog. Tapping the stored index for the current mode
 * starts renaming the intent's files with format[0]. Any other tap stores the new index and copies
 * its format string into format[0].
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

class BatchRenameFormatListener implements DialogInterface.OnClickListener {

    final BatchRenameActivity activity;
    /**
     * One-element holder, so a new choice can be written in place and read by any code holding the
     * same array.
     */
    final String[] format;
    final String[] formatValues;

    BatchRenameFormatListener(BatchRenameActivity activity, String[] format, String[] formatValues) {
        this.activity = activity;
        this.format = format;
        this.formatValues = formatValues;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == (activity.devMode ? activity.prefs.getInt("apk_name_format_id_2", 2)
                : activity.prefs.getInt("apk_name_format_id", 1))) {
            dialog.dismiss();

            // The files come from the launching intent's EXTRA_STREAM list; if that list is null,
            // BatchRenameTask skips all work.
            ArrayList uris =
                    activity.getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            new BatchRenameTask(activity, uris).execute(format[0]);
        } else {
            activity.prefs.putInt(activity.devMode ? "apk_name_format_id_2" : "apk_name_format_id", which);
            // formatValues is indexed by dialog position, so it needs an entry for every item
            // shown.
            format[0] = formatValues[which];
        }
    }
}
