/*
 * Runs when the collapse animation over view ends. The view is hidden first, so it stays gone once
 * the animator lets go, and then MainActivity.launchInstaller is tried.
 */
package com.qualetro.apkchecker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * At the end of the collapse the installer is launched; if it can't be, the content is revealed
 * again from the same corner.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class RevealAnimatorListener extends AnimatorListenerAdapter {

    final MainActivity activity;
    final View view;
    final int height;
    final int radius;

    RevealAnimatorListener(MainActivity activity, View view, int height, int radius) {
        this.activity = activity;
        this.view = view;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        // On false, the view comes back through a circular reveal centred on (0, height), growing
        // from radius 0 to the stored radius, which undoes the collapse.
        if (!activity.launchInstaller()) {
            view.setVisibility(View.VISIBLE);
            ViewAnimationUtils.createCircularReveal(view, 0, height, 0, radius).start();
        }
    }
}
