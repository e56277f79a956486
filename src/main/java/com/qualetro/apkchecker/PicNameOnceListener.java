/*
 * The one-time choice writes remember_pic_name_format as false before saving, so the flag is
 * already off when applyPicNameFormat runs for the given ApkInfo.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.ApkInfo;

/**
 * Clears the remember flag, then saves the icon once.
 */
class PicNameOnceListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ApkInfo info;

    PicNameOnceListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.putBoolean("remember_pic_name_format", false);
        activity.applyPicNameFormat(info);
    }
}
