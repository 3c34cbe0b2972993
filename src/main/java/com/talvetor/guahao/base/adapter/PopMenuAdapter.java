/*
 * Draws each menu row as a plain centred TextView built in code, and reuses a recycled row when
 * the list passes one in.
 */
package com.talvetor.guahao.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.doctor.ScheduleSummary;

import java.util.List;

/**
 * Rows of a PopMenu. Each ScheduleSummary is a menu item: its label is the text, its count the
 * text colour and its fee the background drawable.
 */
public class PopMenuAdapter extends BaseArrayAdapter<ScheduleSummary> {

    public PopMenuAdapter(Context context, List<ScheduleSummary> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter hands out is a TextView made below.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(getContext());
            // 12 dp in pixels: at density 2.0 this is 24.
            int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(15);
        }
        // Text, colour and background are set on every call, because a recycled row still shows
        // the item it last held.
        ScheduleSummary item = getItem(position);
        row.setText(item.getLabel());
        row.setTextColor(item.getCount());
        row.setBackgroundResource(item.getFee());
        return row;
    }
}
