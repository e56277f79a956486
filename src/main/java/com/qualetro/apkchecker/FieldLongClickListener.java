/*
 * Copies a long-pressed TextView's text to the clipboard and confirms with a short toast.
 * Returning true consumes the press. The view must be a TextView, or the cast fails.
 */
package com.qualetro.apkchecker;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies the field's text to the clipboard; set only below Honeycomb, hence the old clipboard API.
 */
class FieldLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    FieldLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(((TextView) v).getText());
        Toast.makeText(activity, R.string.toast_copied, Toast.LENGTH_SHORT).show();
        return true;
    }
}
