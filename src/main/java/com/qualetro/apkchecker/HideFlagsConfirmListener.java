/*
 * Confirm handler for the hide-flags dialog: copies the checked states into the full flags array,
 * packs that array into one int for hideFlags and preferences, then shows a reboot toast.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qualetro.apkchecker.util.AppUtils;
import com.qualetro.apkchecker.util.Constants;

/**
 * Writes selected[i] into flags[FLAG_ORDER[i]] for the first count positions; other flags
 * keep their values.
 */
class HideFlagsConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final boolean[] selected;
    final int count;
    final boolean[] flags;

    HideFlagsConfirmListener(MainActivity activity, int count, boolean[] flags, boolean[] selected) {
        this.activity = activity;
        this.count = count;
        this.flags = flags;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selected is in dialog order, and FLAG_ORDER maps each dialog position to its flag slot,
        // so both arrays need at least count entries.
        for (int i = 0; i < count; i++) {
            flags[Constants.FLAG_ORDER[i]] = selected[i];
        }
        // LoadAppTask passes this packed value when reading package info, so the new flags apply
        // from the next load.
        activity.hideFlags = AppUtils.flagsToInt(flags);
        activity.prefs.putInt("hide_flags", activity.hideFlags);

        Toast.makeText(activity, R.string.toast_reboot, Toast.LENGTH_SHORT).show();
    }
}
