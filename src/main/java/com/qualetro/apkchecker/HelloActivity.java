/*
 * Shows the hello layout, whose button calls proceed. proceed disables this activity's component,
 * so its launcher entry goes away, then explains this in a dialog whose button is handled by
 * HelloDialogListener.
 */
package com.qualetro.apkchecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Bundle;

import com.qualetro.apkchecker.util.AppUtils;

/**
 * The launcher entry: its button hides the launcher icon, as the app is opened on APK files.
 */
public class HelloActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        findViewById(R.id.bt_hello).setOnClickListener(new HelloButtonListener(this));
    }

    final void proceed() {
        // DONT_KILL_APP inside setComponentEnabled keeps this process alive, so the dialog below
        // can still be shown.
        AppUtils.setComponentEnabled(this, new ComponentName(this, HelloActivity.class), false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dia_title_hello)
                .setMessage(R.string.dia_hello_desc)
                .setPositiveButton(R.string.dia_bt_got_it, new HelloDialogListener(this))
                .create()
                .show();
    }
}
