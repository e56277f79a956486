/*
 * Reset handler: sets hideFlags to a fixed preset and saves it. After a 600 ms delay, it asks the
 * activity to show its make-lines dialog if the activity is still active.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;
import android.os.Handler;

class HideFlagsListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    HideFlagsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset to the preset hide flags.
        activity.hideFlags = 127713275;
        activity.prefs.putInt("hide_flags", activity.hideFlags);
        new Handler().postDelayed(new HideFlagsRebootRunnable(this), 600);
    }
}
