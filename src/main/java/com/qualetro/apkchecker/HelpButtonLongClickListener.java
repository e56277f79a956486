/*
 * Turns on developer mode in MainActivity, then simulates a click on the stored button so its
 * usual click handling runs. Returning true keeps the long press from counting as a click.
 */
package com.qualetro.apkchecker;

import android.view.View;
import android.widget.Button;

/**
 * Long-press on a help or about dialog's button: developer mode, then the button closes the dialog.
 */
class HelpButtonLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;
    final Button button;

    HelpButtonLongClickListener(MainActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.enableDevMode();
        button.performClick();
        return true;
    }
}
