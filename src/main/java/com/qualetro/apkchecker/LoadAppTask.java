/*
 * Loads details off the main thread into apkInfo, or, with installedCopy set, into installedInfo
 * using apkInfo's package name and settings. setLoadingState brackets the work. After a successful
 * load, the task runs pending actions and schedules a scroll reset.
 */
package com.qualetro.apkchecker;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.ViewStub;

import com.qualetro.apkchecker.util.AppUtils;

/**
 * Loads the picked APK's details, or with installedCopy set, the installed copy's details for
 * comparison, then fills the matching pane.
 */
class LoadAppTask extends AsyncTask<String, Boolean, Boolean> {

    final MainActivity activity;
    boolean installedCopy = false;
    long startTime;

    public LoadAppTask(MainActivity activity, boolean installedCopy) {
        this.activity = activity;
        this.installedCopy = installedCopy;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Stays false when installedCopy is set but the picked APK is not installed, so
        // onPostExecute fills no pane.
        Boolean result = false;

        // Runs on the background thread and must set activity.apkFile; a null file ends the load
        // with false.
        activity.resolveApkFile();

        if (activity.apkFile == null) {
            return false;
        }

        if (!installedCopy) {
            result = activity.apkInfo.load(activity,
                    AppUtils.readApkPackageInfo(activity, activity.apkFile, activity.hideFlags),
                    false,
                    activity.lightTheme, activity.hideFlags,
                    activity.prefs.getBoolean("extra_label", true));
        } else if (activity.apkInfo.installed) {
            // Reuses apkInfo's theme, hide flags and label setting, so both panes are built alike
            // for comparison.
            result = activity.installedInfo.load(activity,
                    AppUtils.getInstalledPackageInfo(activity, activity.apkInfo.packageName, activity.apkInfo.hideFlags),
                    true,
                    activity.apkInfo.lightTheme, activity.apkInfo.hideFlags,
                    activity.apkInfo.extraLabel);
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        startTime = System.currentTimeMillis();
        activity.setLoadingState(installedCopy, true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            if (!installedCopy) {
                if (AppUtils.isInstalled(activity, activity.apkInfo.packageName)) {
                    activity.showInstalledCheckBox();
                }

                activity.showInfoRows(activity.findViewById(R.id.include_uninstalled),
                        activity.apkInfo);

                // Actions requested before loading finished run here, once apkInfo holds the
                // package name they need.
                if (activity.pendingApkRename) {
                    activity.promptApkNameFormat(activity.apkInfo);
                }
                if (activity.pendingPicRename) {
                    activity.promptPicNameFormat(activity.apkInfo);
                }
                if (activity.pendingViewInMarket) {
                    activity.openInMarket(activity.apkInfo.packageName, false);
                }
            } else {
                activity.showInfoRows(((ViewStub) activity.findViewById(R.id.vs_installed)).inflate(),
                        activity.installedInfo);
            }

            // The 600 ms delay lets the new rows lay out before ScrollResetRunnable reads a
            // measured height.
            new Handler().postDelayed(new ScrollResetRunnable(this), 600);
        }

        // Runs after both success and failure, clearing the loading state set in onPreExecute.
        activity.setLoadingState(installedCopy, false);
    }
}
