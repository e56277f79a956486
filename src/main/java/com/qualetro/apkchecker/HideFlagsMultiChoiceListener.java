/*
 * Records each checkbox toggle in checked at the tapped position, so the array mirrors the
 * dialog's check states until a confirm handler reads it.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

class HideFlagsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MainActivity activity;
    final boolean[] checked;

    HideFlagsMultiChoiceListener(MainActivity activity, boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
