/*
 * Hands the app's own package name to MainActivity.openInMarket, with false as the second
 * argument, when the dialog button it is attached to is clicked.
 */
package com.qualetro.apkchecker;

import android.content.DialogInterface;

/**
 * Opens this app's page in the market.
 */
class AboutMarketListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    AboutMarketListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openInMarket(activity.getPackageName(), false);
    }
}
