/*
 * Links the class spinner and the OK button through a shared two-slot array. Slot 1 gets the class
 * list's entry at the spinner position, or null when nothing is selected. A null there makes
 * SetInstallerOkListener store nothing.
 */
package com.qualetro.apkchecker;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Keeps the picked installer class in newInstaller[1] for the OK button.
 */
class InstallerClassSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    final String[] newInstaller;
    final List<CharSequence> classList;

    InstallerClassSelectedListener(MainActivity activity, String[] newInstaller, List<CharSequence> classList) {
        this.activity = activity;
        this.newInstaller = newInstaller;
        this.classList = classList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // classList must be in the same order as the spinner's adapter, or the wrong class is
        // kept.
        newInstaller[1] = classList.get(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        newInstaller[1] = null;
    }
}
