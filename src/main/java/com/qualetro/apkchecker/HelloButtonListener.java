/*
 * Forwards a click on its view to HelloActivity.proceed and holds no other state.
 */
package com.qualetro.apkchecker;

import android.view.View;

class HelloButtonListener implements View.OnClickListener {

    final HelloActivity activity;

    HelloButtonListener(HelloActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceed();
    }
}
