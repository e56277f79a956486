/*
 * Deferred icon save: writes info's icon under its app and package name, using the entry at index
 * in names, and shows a saved toast only when AppUtils.saveIcon reports success.
 */
package com.qualetro.apkchecker;

import android.widget.Toast;

import com.qualetro.apkchecker.util.ApkInfo;
import com.qualetro.apkchecker.util.AppUtils;

class SaveIconRunnable implements Runnable {

    final MainActivity activity;
    final int index;
    final ApkInfo info;
    final String[] names;

    SaveIconRunnable(MainActivity activity, ApkInfo info, String[] names, int index) {
        this.activity = activity;
        this.info = info;
        this.names = names;
        this.index = index;
    }

    @Override
    public void run() {
        if (AppUtils.saveIcon(activity, info.getIcon(true), info.appName, info.packageName, names[index])) {
            Toast.makeText(activity, R.string.toast_saved_ic, Toast.LENGTH_SHORT).show();
        }
    }
}
