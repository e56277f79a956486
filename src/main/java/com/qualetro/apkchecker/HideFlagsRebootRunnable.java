/*
 * Delayed step of HideFlagsListener: shows the make-lines dialog only while activity.active is
 * set, and does nothing otherwise.
 */
package com.qualetro.apkchecker;

class HideFlagsRebootRunnable implements Runnable {

    final HideFlagsListener listener;

    HideFlagsRebootRunnable(HideFlagsListener hideFlagsListener) {
        this.listener = hideFlagsListener;
    }

    @Override
    public void run() {
        if (listener.activity.active) {
            listener.activity.showMakeLinesDialog();
        }
    }
}
