/*
 * Holds app-wide constants: the running SDK level, the installer components tried first, and the
 * map from rows-dialog positions to InfoItem ordinals.
 */
package com.qualetro.apkchecker.util;

import android.os.Build;

public class Constants {
    /**
     * Read once when the class loads, since the device's API level cannot change while the process
     * runs.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * {package, class} pairs of known package installers; [0] is the stock one.
     */
    public static final String[][] INSTALLERS = {
            {"com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"},
            {"com.google.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"},
    };

    /**
     * Position in the rows dialog (R.array.items) to row index (InfoItem ordinal).
     */
    public static final int[] FLAG_ORDER = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
    };
}
