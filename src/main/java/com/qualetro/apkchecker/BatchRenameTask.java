/*
 * Renames a batch of shared files off the main thread. onPreExecute sizes the arrays from the URI
 * list and shows a horizontal progress dialog with Hide and Cancel buttons. doInBackground
 * resolves each URI to a file and renames each readable .apk with the given format. onPostExecute
 * hands the leftover names and the file pairs to the activity. The dialog listeners set the
 * cancelled and activity.hidden flags, which the loop and the progress updates read.
 */
package com.qualetro.apkchecker;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.qualetro.apkchecker.util.ApkInfo;
import com.qualetro.apkchecker.util.AppUtils;
import com.qualetro.apkchecker.util.Constants;
import com.qualetro.apkchecker.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BatchRenameTask extends AsyncTask<String, Integer, String[]> {

    final BatchRenameActivity activity;
    /**
     * Parcelable URIs from the launching intent. If this is null, every step skips its work, and
     * onRenameFinished receives null names and null files.
     */
    ArrayList uris = null;

    int count = 0;
    /**
     * One row per URI: [0] is the resolved original file and [1] is the renamed file; each stays
     * null when its step fails.
     */
    File[][] files = null;
    /**
     * Names of inputs that were not renamed: every resolved name is added here, and then each
     * renamed file's name is removed.
     */
    List names = null;
    boolean cancelled = false;
    ProgressDialog progressDialog = null;

    public BatchRenameTask(BatchRenameActivity activity, ArrayList uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    protected String[] doInBackground(String... params) {
        if (uris == null) {
            return null;
        }

        String path;
        File file;
        PackageInfo pi = null;
        ApkInfo info;

        // The first pass only resolves paths, so a URI without a file path leaves its row empty
        // and is skipped in the second pass.
        for (int i = 0; i < count; i++) {
            path = UriUtils.getFilePath(activity, (Uri) uris.get(i));
            if (path == null) {
                continue;
            }

            file = new File(path);
            files[i][0] = file;
            // Directories are marked with a leading slash; they are never renamed, because the
            // second pass requires isFile.
            names.add(file.isDirectory() ? "/" + file.getName() : file.getName());
        }

        // Checked before each file, so Cancel or a cleared activity.running stops the loop, while
        // files already renamed keep their new names.
        for (int i = 0; i < count && !cancelled && activity.running; i++) {
            if (files[i][0] == null) {
                continue;
            }

            // Progress is 1-based to match setMax(count); for example, the third URI reports 3.
            publishProgress(i + 1);

            if (files[i][0].getName().endsWith(".apk")
                    && files[i][0].isFile()
                    && (pi = AppUtils.readApkPackageInfo(activity, files[i][0], 0)) != null) {
                info = new ApkInfo();
                info.load(activity, pi, false, false, 0, false);

                // params[0] is the chosen name format; a null result counts as a failed rename,
                // and the name stays in names.
                file = AppUtils.renameApk(files[i][0].getPath(), info.appName, info.packageName, info.versionName, info.versionCode, params[0]);
                if (file != null) {
                    files[i][1] = file;
                    names.remove(files[i][0].getName());
                }
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (uris == null) {
            return;
        }

        count = uris.size();
        files = new File[count][2];
        names = new ArrayList(count);

        progressDialog = Constants.sdkInt >= Build.VERSION_CODES.LOLLIPOP ?
                new ProgressDialog(activity, activity.lightTheme ? R.style.alert_dialog_style_light
                        : R.style.alert_dialog_style)
                : new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(R.string.dia_title_renaming);
        progressDialog.setMessage("");
        progressDialog.setMax(count);
        // Like other AlertDialog buttons, Hide and Cancel close the dialog; their listeners set
        // the hidden and cancelled flags that this task reads.
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, activity.getString(R.string.dia_bt_hide),
                new HideRenameDialogListener(this));
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.dia_bt_cancel),
                new CancelRenameDialogListener(this));
        progressDialog.show();

        // Tapping the inline progress row clears hidden, so the next progress update brings the
        // dialog back.
        activity.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.rl_batch_rename)
                .setOnClickListener(new ShowRenameViewListener(this));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Only refresh on every second file.
        if (!activity.hidden && values[0] % 2 <= 0) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // values[0] - 1 maps the 1-based progress back to its files row; for example, progress
            // 4 shows the fourth input's name.
            progressDialog.setMessage(files[values[0] - 1][0].getName());
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String[] message) {
        super.onPostExecute(message);

        // The dialog is null when there were no URIs, and it may already be closed by Hide or
        // Cancel.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.findViewById(R.id.ll_progress).setVisibility(View.GONE);
        activity.onRenameFinished(message, files);
    }
}
