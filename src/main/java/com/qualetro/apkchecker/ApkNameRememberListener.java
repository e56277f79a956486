/*
 * Button handler that sets the remember-format flag for the current mode, using the separate
 * developer-mode key when devMode is on, and then renames the APK described by info.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.ApkInfo;

class ApkNameRememberListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ApkInfo info;

    ApkNameRememberListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.putBoolean(activity.devMode ? "remember_apk_name_format_2" : "remember_apk_name_format", true);
        activity.renameApk(info);
    }
}
