/*
 * Button handler that marks the picture name format as remembered and then applies it to info;
 * unlike the APK name flag, it uses one key for both modes.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.ApkInfo;

class PicNameRememberListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ApkInfo info;

    PicNameRememberListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.putBoolean("remember_pic_name_format", true);
        activity.applyPicNameFormat(info);
    }
}
