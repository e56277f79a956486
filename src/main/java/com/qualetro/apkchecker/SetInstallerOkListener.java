/*
 * Slot 0 of the shared array is the package and slot 1 is the class.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

/**
 * Stores the picked installer; a class shown without its package prefix gets it back.
 */
class SetInstallerOkListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String[] newInstaller;

    SetInstallerOkListener(MainActivity activity, String[] newInstaller) {
        this.activity = activity;
        this.newInstaller = newInstaller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With either slot null nothing is written, and the stored installer stays as it was.
        if (newInstaller[0] == null || newInstaller[1] == null) {
            return;
        }
        // For example {"com.a", ".Install"} stores class "com.a.Install", while a class given in
        // full is kept as it is. Both keys are applied in one edit.
        activity.prefs.edit("installer_package_name", newInstaller[0])
                .edit("installer_class_name", newInstaller[1].startsWith(".")
                        ? newInstaller[0] + newInstaller[1] : newInstaller[1])
                .apply();
    }
}
