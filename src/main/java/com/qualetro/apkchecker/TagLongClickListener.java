/*
 * Passes the long-pressed view's tag, as a string, to MainActivity.showHelpDialog; a view with no
 * tag passes null. Returning true consumes the press.
 */
package com.qualetro.apkchecker;

import android.view.View;

/**
 * Shows the row's hint, kept as the tag view's tag; a row without one shows nothing.
 */
class TagLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    TagLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showHelpDialog(v.getTag() == null ? null : v.getTag().toString());
        return true;
    }
}
