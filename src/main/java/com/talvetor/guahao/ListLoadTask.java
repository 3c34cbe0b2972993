/*
 * Generic base for the list screens: a subclass supplies call() for the fetch and label() for the
 * row text, and onSuccess does the rest on the UI thread.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvetor.guahao.util.DialogAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list in the background (call()) and shows it in a ListView, one row of label(item) per
 * item, with the empty view when nothing came. The loaded items replace those of the screen's
 * list, which it reads by position on a tap.
 */
public abstract class ListLoadTask<E> extends DialogAsyncTask<List<E>> {
    private final ListView listView;
    private final View emptyView;
    /**
     * Owned by the screen, not by the task; the task only clears and refills it, so the screen's
     * reference stays valid for tap lookups.
     */
    private final List<E> items;

    public ListLoadTask(Activity activity, ListView listView, View emptyView, List<E> items) {
        super(activity);
        this.listView = listView;
        this.emptyView = emptyView;
        this.items = items;
    }

    protected abstract String label(E item);

    @Override
    protected void onSuccess(List<E> result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // Clearing first makes a repeated load replace the old items instead of appending; the
        // labels are built from items after the copy, so row positions match list positions.
        items.clear();
        items.addAll(result);
        List<String> labels = new ArrayList<String>();
        for (E item : items) {
            labels.add(label(item));
        }
        listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
                android.R.layout.simple_list_item_1, labels));
        // The empty view is attached only here, on success, so the list chooses between rows and
        // the empty view from the loaded adapter.
        listView.setEmptyView(emptyView);
    }
}
