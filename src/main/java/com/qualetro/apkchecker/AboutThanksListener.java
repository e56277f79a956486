/*
 * A dialog button callback that only forwards the click to MainActivity.showThanksDialog,
 * whichever button or dialog fired it.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

class AboutThanksListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    AboutThanksListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showThanksDialog();
    }
}
