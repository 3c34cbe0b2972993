/*
 * ArrayAdapter preset to the platform simple_list_item_1 row layout over the given list;
 * subclasses override getView to build their own rows.
 */
package com.talvetor.guahao.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Array adapter over a list the caller keeps; subclasses build the rows.
 */
public class BaseArrayAdapter<E> extends ArrayAdapter<E> {

    public BaseArrayAdapter(Context context, List<E> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
