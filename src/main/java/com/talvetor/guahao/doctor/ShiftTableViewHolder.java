/*
 * Keeps the four text views of one shift row so ShiftTableAdapter can fill them after inflating,
 * along with a reference to that adapter.
 */
package com.talvetor.guahao.doctor;

import android.widget.TextView;

final class ShiftTableViewHolder {

    final ShiftTableAdapter adapter;
    public TextView         timeText;
    public TextView         statusText;
    public TextView         typeText;
    public TextView         priceText;

    ShiftTableViewHolder( ShiftTableAdapter adapter ) {
        this.adapter = adapter;
    }
}
