/*
 * Long-press handler that opens the set-installer dialog only in developer mode; it returns true
 * in every case, so the long press is consumed.
 */
package com.qualetro.apkchecker;

import android.view.View;

class LongClickHideListener implements View.OnLongClickListener {

    final MainActivity activity;

    LongClickHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.devMode) {
            activity.showSetInstallerDialog();
        }
        return true;
    }
}
