/*
 * Runs batch renaming as a dialog flow. onCreate reads developer mode and the theme from
 * PrefsManager, picks the pattern list and stored index for that mode, and shows a single-choice
 * prompt whose listeners share one one-element format array. onRenameFinished reports the outcome
 * and hands the renamed pairs to the undo listener. The running flag is true from onCreate until
 * onDestroy, so work started from the prompt can tell the screen is gone.
 */
package com.qualetro.apkchecker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;

import com.qualetro.apkchecker.util.Constants;
import com.qualetro.apkchecker.util.PrefsManager;

import java.io.File;

/**
 * Share target: renames every APK among the shared uris by one pattern.
 */
public class BatchRenameActivity extends Activity {
    PrefsManager prefs = null;

    boolean devMode = false;
    boolean lightTheme = false;
    boolean hidden = false;
    boolean running = false;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = new PrefsManager(this);
        devMode = prefs.getBoolean("dev_mode");
        // As in MainActivity, the light theme is honoured only in developer mode.
        lightTheme = devMode && prefs.getBoolean("light_theme");
        // setTheme comes before super.onCreate and setContentView, so the layout and window are
        // built with it.
        if (lightTheme) {
            setTheme(R.style.app_theme_light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_rename);
        running = true;

        // Each mode has its own pattern array and preference key, with defaults 2 and 1, so
        // switching modes doesn't mix up stored choices. formatId must be a valid index into
        // formatValues.
        String[] formatValues = getResources().getStringArray(devMode
                ? R.array.apk_names_format_2 : R.array.apk_names_format);
        int formatId = devMode ? prefs.getInt("apk_name_format_id_2", 2)
                : prefs.getInt("apk_name_format_id", 1);
        // Shared by the list and start listeners, so the start button takes the last picked one.
        String[] format = {formatValues[formatId]};

        // The themed builder is used only from Lollipop on; older versions get the default dialog
        // look.
        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        builder.setTitle(R.string.dia_title_rename_apk_rule)
                .setSingleChoiceItems(devMode ? R.array.apk_names_2 : R.array.apk_names, formatId,
                        new BatchRenameFormatListener(this, format, formatValues))
                .setPositiveButton(R.string.dia_bt_always, new BatchRenameStartListener(this, format))
                .setNegativeButton(R.string.dia_bt_cancel, new BatchRenameCancelListener(this))
                .setOnCancelListener(new BatchRenamePromptCancelListener(this))
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running BatchRenameTask before its next file.
        running = false;
    }

    /**
     * Lists the names that were not renamed; Undo puts the renamed files back.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void onRenameFinished(String[] names, File[][] files) {
        AlertDialog.Builder builder = Constants.sdkInt < Build.VERSION_CODES.LOLLIPOP
                ? new AlertDialog.Builder(this)
                : new AlertDialog.Builder(this,
                lightTheme ? R.style.alert_dialog_style_light : R.style.alert_dialog_style);
        // A null names array shows an empty list rather than failing. Close only dismisses, while
        // Undo gets the file pairs, and either way the dismiss listener runs.
        builder.setTitle(R.string.dia_title_not_renamed)
                .setItems(names == null ? new String[0] : names, null)
                .setPositiveButton(R.string.dia_bt_close, null)
                .setNegativeButton(R.string.dia_bt_undo, new BatchRenameUndoListener(this, files))
                .setOnDismissListener(new BatchRenameDismissListener(this))
                .create()
                .show();
    }
}
