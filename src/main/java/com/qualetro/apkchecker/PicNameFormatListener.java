/*
 * Handles taps in the picture name-format dialog. Tapping the stored index (default 1) dismisses
 * the dialog and applies that format to info. Any other tap only stores the new index.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

import com.qualetro.apkchecker.util.ApkInfo;

class PicNameFormatListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ApkInfo info;

    PicNameFormatListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == activity.prefs.getInt("pic_name_format_id", 1)) {
            dialog.dismiss();
            activity.applyPicNameFormat(info);
        } else {
            activity.prefs.putInt("pic_name_format_id", which);
        }
    }
}
