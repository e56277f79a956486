/*
 * Handles a tap in the APK name-format dialog. Tapping the index already stored for the current
 * mode closes the dialog and renames info's APK. Tapping any other entry only stores that new
 * index.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.ApkInfo;

class ApkNameFormatListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ApkInfo info;

    ApkNameFormatListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Developer mode keeps its own index, which defaults to 2, while normal mode defaults to
        // 1. So on a first run, tapping entry 1 (or entry 2 in developer mode) renames at once.
        if (which == (activity.devMode ? activity.prefs.getInt("apk_name_format_id_2", 2)
                : activity.prefs.getInt("apk_name_format_id", 1))) {
            dialog.dismiss();
            activity.renameApk(info);
        } else {
            activity.prefs.putInt(activity.devMode ? "apk_name_format_id_2" : "apk_name_format_id", which);
        }
    }
}
