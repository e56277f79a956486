/*
 * Floating button handler: on Lollipop and later it runs the activity's content reveal; on older
 * releases it calls launchInstaller directly.
 */
package com.qualetro.apkchecker;

import android.os.Build;
import android.view.View;

import com.qualetro.apkchecker.util.Constants;

class MainFabClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainFabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Constants.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            activity.revealContent();
        } else {
            activity.launchInstaller();
        }
    }
}
