package com.qualetro.apkchecker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.qualetro.apkchecker.util.AppUtils;

import java.util.List;

/**
 * When an option is picked, reloads its digest list and picks a digest in the second spinner.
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
        items.addAll(AppUtils.getSignDigests(activity, (String) options.get(position)));

        int indexOfSignDigest;
        // initial holds the starting option and its digest; returning to that option restores the
        // digest, or index 0 if it is gone. Other options use getDefaultIndex.
        if (selected[0].equals(initial[0])) {
            indexOfSignDigest = items.indexOf(initial[1]);
            spinner.setSelection(indexOfSignDigest >= 0 ? indexOfSignDigest : 0);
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
