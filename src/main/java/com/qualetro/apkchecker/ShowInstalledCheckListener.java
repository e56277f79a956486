/*
 * Lazy loading for the installed-copy pane. Here stub also acts as the loaded flag, so LoadAppTask
 * runs at most once per listener.
 */
package com.qualetro.apkchecker;

import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;

/**
 * The first tick loads the installed copy into vs_installed; later ticks show or hide that pane.
 */
class ShowInstalledCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;
    ViewStub stub = null;

    ShowInstalledCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking before the first load does nothing. After that load, ticks only change
        // visibility and never reload.
        if (stub == null) {
            if (isChecked) {
                // Kept, as the stub leaves the layout once LoadAppTask inflates it.
                stub = (ViewStub) activity.findViewById(R.id.vs_installed);
                new LoadAppTask(activity, true).execute();
            }
        } else {
            // Once inflated, the stub passes the visibility on to the pane.
            stub.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
