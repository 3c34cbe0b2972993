/*
 * Abstract view that acts as its own adapter: subclasses supply getCount and getView, buildViews
 * turns each item into a clickable child, and refreshViews rebuilds after the data changes.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that holds one child view per item, built by getView; a tap on child i is reported
 * as onListItemClick(i).
 */
public abstract class BaseGridAdapter extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    private DoctorScheduleListener listener;

    public BaseGridAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getCount();

    public abstract View getView(int position);

    /**
     * Adds getView(i) for every item. The listener is read at click time, so it may be set later.
     */
    public void buildViews() {
        for (int i = 0; i < getCount(); i++) {
            // An anonymous class can capture only a final local, so i is copied, and each child
            // reports its own position.
            final int index = i;
            View view = getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onListItemClick(index);
                    }
                }
            });
            // Children are appended, so calling buildViews twice without clearing doubles the
            // rows; refreshViews clears first.
            addView(view);
        }
    }

    /**
     * Every child is removed, then buildViews asks getCount and getView again, so the new rows
     * reflect the current data.
     */
    public void refreshViews() {
        removeAllViews();
        buildViews();
    }

    public void setOnListItemClickListener(DoctorScheduleListener listener) {
        this.listener = listener;
    }
}
