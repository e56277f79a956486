/*
 * Refills the shared package list in place with AppUtils.getInstallerPackages. The adapter was
 * built on that same list object, so notifyDataSetChanged is enough for the spinner to show the
 * new entries. It then selects the stored package, initInstaller[0].
 */
package com.qualetro.apkchecker;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qualetro.apkchecker.util.AppUtils;

import java.util.List;

/**
 * Fills the installer package list and selects the stored package.
 */
class SetInstallerPostRunnable implements Runnable {

    final MainActivity activity;
    final List<CharSequence> packageList;
    final String[] initInstaller;
    final Spinner spinner;
    final ArrayAdapter<CharSequence> adapter;

    SetInstallerPostRunnable(MainActivity activity, List<CharSequence> packageList,
                             String[] initInstaller, Spinner spinner, ArrayAdapter<CharSequence> adapter) {
        this.activity = activity;
        this.packageList = packageList;
        this.initInstaller = initInstaller;
        this.spinner = spinner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Clearing first keeps entries from being duplicated if this runs more than once.
        packageList.clear();
        packageList.addAll(AppUtils.getInstallerPackages(activity));
        adapter.notifyDataSetChanged();
        // A stored package that is not listed, such as after a reset or an uninstall, gives -1, so
        // the first entry is selected.
        int index = packageList.indexOf(initInstaller[0]);
        spinner.setSelection(index >= 0 ? index : 0);
    }
}
