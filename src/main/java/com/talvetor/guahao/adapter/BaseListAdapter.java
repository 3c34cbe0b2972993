/*
 * Minimal BaseAdapter over a raw List: the count, item and id come straight from the list, and
 * each row is a simple_list_item_1 TextView showing String.valueOf of its item.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over a list the caller fills; each row shows its item's text.
 */
public class BaseListAdapter extends BaseAdapter {
    protected final Activity activity;
    /**
     * Held by reference; getList exposes it, so callers can change it and then call
     * notifyDataSetChanged.
     */
    private final List list;

    public BaseListAdapter(Activity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public List getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a row is inflated only when no view is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(list.get(position)));
        return convertView;
    }
}
