/*
 * Holds the ApkInfo of the pane it was attached to and passes it to
 * MainActivity.promptPicNameFormat on long press. Returning true consumes the press.
 */
package com.qualetro.apkchecker;

import android.view.View;

import com.qualetro.apkchecker.util.ApkInfo;

/**
 * Saves the icon of the pane's APK, asking for the file name pattern unless it is remembered.
 */
class IconLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;
    final ApkInfo info;

    IconLongClickListener(MainActivity activity, ApkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.promptPicNameFormat(info);
        return true;
    }
}
