/*
 * Removes installer_package_name and installer_class_name in one chained edit that is applied
 * together, so no half-set installer is left behind.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

/**
 * Forgets the stored installer, so the stock one is tried first again.
 */
class SetInstallerResetListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    SetInstallerResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.remove("installer_package_name").remove("installer_class_name").apply();
    }
}
