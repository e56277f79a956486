package com.qualetro.apkchecker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qualetro.apkchecker.util.AppUtils;

import java.util.List;

/**
 * When an installer package is picked, reloads its installer classes and picks one in the second
 * spinner.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    final List options;
    final String[] selected;
    final List items;
    final String[] initial;
    final Spinner spinner;
    final ArrayAdapter adapter;

    SpinnerSelectionListener(MainActivity activity, String[] selected, List options, List items, String[] initial, Spinner spinner, ArrayAdapter adapter) {
        this.activity = activity;
        this.selected = selected;
        this.options = options;
        this.items = items;
        this.initial = initial;
        this.spinner = spinner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // selected[0] is shared with the caller.
        selected[0] = (String) options.get(position);

        items.clear();
        items.addAll(AppUtils.getInstallerClasses(activity, (String) options.get(position)));

        int indexOfClass;
        // initial holds the starting package and its class; returning to that package restores the
        // class, or index 0 if it is gone. Other packages use getDefaultIndex.
        if (selected[0].equals(initial[0])) {
            indexOfClass = items.indexOf(initial[1]);
            spinner.setSelection(indexOfClass >= 0 ? indexOfClass : 0);
        } else {
            spinner.setSelection(AppUtils.getDefaultIndex(items));
        }

        // Called after items change so the adapter shows the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // null means nothing is selected.
        selected[0] = null;
    }
}
