/*
 * Static helpers shared by the screens. They read PackageInfo from an archive or an installed
 * package, asking only for the component lists that shown rows need, and find the activities that
 * install APKs. They also pack row visibility into an int mask and rename, restore and save files.
 * The hideFlags int is the same mask ApkInfo.set checks, with bit i standing for InfoItem ordinal
 * i. renameApk, findMovedApk and undoRename all treat a rename as an old path and a new path.
 */
package com.qualetro.apkchecker.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.qualetro.apkchecker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Archive info with what the shown rows need; never asks for signatures, which the
     * certificate rows read from the file itself.
     */
    public static PackageInfo readApkPackageInfo(Context context, File file, int hideFlags) {
        // getPackageArchiveInfo returns null for a file it can't parse, and callers then get null.
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(file.getPath(),
                getPackageFlags(hideFlags));
        if (pi != null && pi.applicationInfo != null) {
            // Label and icon are loaded from the file only with these set.
            pi.applicationInfo.sourceDir = file.getPath();
            pi.applicationInfo.publicSourceDir = file.getPath();
        }
        return pi;
    }

    /**
     * Any package that isn't installed gives null instead of an exception.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName, int hideFlags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, getPackageFlags(hideFlags));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hidden component rows ask for nothing, which keeps the lookup lighter. Example: only the RP
     * bit set gives GET_PERMISSIONS. RP and PE share that one flag, since both come from the
     * permission data.
     */
    private static int getPackageFlags(int hideFlags) {
        int flags = 0;
        if (isFlagSet(hideFlags, InfoItem.RP.ordinal()) || isFlagSet(hideFlags, InfoItem.PE.ordinal())) {
            flags |= PackageManager.GET_PERMISSIONS;
        }
        if (isFlagSet(hideFlags, InfoItem.AC.ordinal())) {
            flags |= PackageManager.GET_ACTIVITIES;
        }
        if (isFlagSet(hideFlags, InfoItem.SE.ordinal())) {
            flags |= PackageManager.GET_SERVICES;
        }
        if (isFlagSet(hideFlags, InfoItem.PR.ordinal())) {
            flags |= PackageManager.GET_PROVIDERS;
        }
        if (isFlagSet(hideFlags, InfoItem.RE.ordinal())) {
            flags |= PackageManager.GET_RECEIVERS;
        }
        return flags;
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Flags 0 is enough, since only the existence of the package matters.
        return getInstalledPackageInfo(context, packageName, 0) != null;
    }

    public static void setComponentEnabled(Context context, ComponentName component, boolean enabled) {
        // DONT_KILL_APP keeps the app alive when it changes one of its own components.
        context.getPackageManager().setComponentEnabledSetting(component,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static String buildHelpText(Context context) {
        // versionName stays "" if the lookup fails. The help string gets the app name and then the
        // version as its arguments.
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not reached for the app's own package.
        }
        return context.getString(R.string.dia_help_desc, context.getString(R.string.app_name), versionName);
    }

    /**
     * The activities of other apps that view an APK, in the package manager's order.
     */
    private static List<ResolveInfo> queryInstallers(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is never opened. The uri only gives the intent a file scheme and an .apk path,
        // so installers' filters match it.
        intent.setDataAndType(Uri.fromFile(new File("a.apk")), "application/vnd.android.package-archive");
        // A null package leaves the query open to every app; a name limits it to that package.
        intent.setPackage(packageName);
        List<ResolveInfo> list = new ArrayList<>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // This app's own activities are dropped, so it never offers itself as an installer.
            if (!ri.activityInfo.packageName.equals(context.getPackageName())) {
                list.add(ri);
            }
        }
        return list;
    }

    /**
     * {package, class} of the first activity that views an APK, or null.
     */
    public static String[] findSystemInstaller(Context context) {
        // The first match in the package manager's order, or null when there is none.
        List<ResolveInfo> list = queryInstallers(context, null);
        return list.isEmpty() ? null
                : new String[]{list.get(0).activityInfo.packageName, list.get(0).activityInfo.name};
    }

    public static List<String> getInstallerPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (ResolveInfo ri : queryInstallers(context, null)) {
            // Keeps each package once, in first-seen order, when it has several installer
            // activities.
            if (!packages.contains(ri.activityInfo.packageName)) {
                packages.add(ri.activityInfo.packageName);
            }
        }
        return packages;
    }

    /**
     * The installer classes of a package, with the package prefix stripped as the set-installer
     * dialog shows them.
     */
    public static List<String> getInstallerClasses(Context context, String packageName) {
        List<String> classes = new ArrayList<>();
        for (ResolveInfo ri : queryInstallers(context, packageName)) {
            // Example: "com.a.Install" in package "com.a" becomes ".Install", which
            // SetInstallerOkListener expands again. A class outside the package keeps its full
            // name.
            classes.add(ri.activityInfo.name.replace(packageName, ""));
        }
        return classes;
    }

    /**
     * Index of the stock installer class in the list, else 0.
     */
    public static int getDefaultIndex(List list) {
        for (int i = 0; i < list.size(); i++) {
            // String.valueOf lets CharSequence items be compared. An entry matches when the stock
            // class name ends with it, so a stripped ".X" form matches, and the first match wins.
            if (Constants.INSTALLERS[0][1].endsWith(String.valueOf(list.get(i)))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Bit i set means row i is shown.
     */
    public static boolean[] decodeFlags(int flags, int count) {
        // Example: flags 5 and count 3 give {true, false, true}; flagsToInt turns that back into
        // 5.
        boolean[] result = new boolean[count];
        for (int i = 0; i < count; i++) {
            result[i] = isFlagSet(flags, i);
        }
        return result;
    }

    public static int flagsToInt(boolean[] flags) {
        int result = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                result |= 1 << i;
            }
        }
        return result;
    }

    public static boolean isFlagSet(int flags, int index) {
        // Shifts bit index down to position 0 and masks it; for example (5 >> 2) & 1 is 1.
        return (flags >> index & 1) == 1;
    }

    /**
     * Renames the APK in its own folder to String.format(format, appName, packageName,
     * versionName, versionCode); returns the new file, or null when it could not be renamed.
     */
    public static File renameApk(String apkPath, String appName, String packageName,
                                 String versionName, int versionCode, String format) {
        File file = new File(apkPath);
        // Example: the pattern "%1$s_%3$s.apk" with app name "Foo" and version "1.2" gives
        // "Foo_1.2.apk" in the same folder.
        File newFile = new File(file.getParentFile(),
                String.format(format, appName, packageName, versionName, versionCode));
        // A name that is already right counts as success without a rename. An existing file with
        // the target name is never overwritten, and a failed renameTo gives null.
        if (newFile.equals(file) || (!newFile.exists() && file.renameTo(newFile))) {
            return newFile;
        }
        return null;
    }

    /**
     * The file that missing was renamed to, when missing is the old path and the new file still
     * has the recorded size; otherwise missing.
     */
    public static File findMovedApk(String oldPath, String newPath, long size, File missing) {
        // Example: a missing "/x/a.apk" recorded as renamed to "/x/b.apk" with size 1000 gives
        // "/x/b.apk" only if that file is 1000 bytes long. Any other path is returned as it was.
        if (newPath != null && missing.getPath().equals(oldPath)) {
            File file = new File(newPath);
            if (file.length() == size) {
                return file;
            }
        }
        return missing;
    }

    /**
     * Puts each renamed file (files[i][1]) back under its old name (files[i][0]).
     */
    public static void undoRename(File[][] files) {
        if (files == null) {
            return;
        }
        for (File[] pair : files) {
            // Each pair is tried on its own, and one that fails doesn't stop the rest.
            if (pair[0] != null && pair[1] != null) {
                pair[1].renameTo(pair[0]);
            }
        }
    }

    /**
     * Writes the icon as a PNG named String.format(format, appName, packageName) in the pictures
     * folder; true when written.
     */
    public static boolean saveIcon(Context context, Bitmap icon, String appName, String packageName, String format) {
        if (icon == null) {
            return false;
        }
        // The shared public pictures folder. If it can't be created, opening the file throws and
        // this returns false.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir,
                String.format(format, appName, packageName)))) {
            // PNG is lossless, so the quality value has no effect. A file with the same name is
            // overwritten.
            return icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
