/*
 * Runs after LoadAppTask fills a pane. It scrolls the horizontal content back to its start. For
 * the installed copy, it also scrolls vertically past the first pane's measured height, so the
 * installed pane comes into view.
 */
package com.qualetro.apkchecker;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

class ScrollResetRunnable implements Runnable {

    final LoadAppTask task;

    ScrollResetRunnable(LoadAppTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((HorizontalScrollView) task.activity.findViewById(R.id.hsv_content)).smoothScrollTo(0, 0);
        if (task.installedCopy) {
            ((ScrollView) task.activity.findViewById(R.id.sv_content))
                    .smoothScrollTo(0,
                            task.activity.findViewById(R.id.include_uninstalled).getMeasuredHeight());
        }
    }
}
