/*
 * Plain holder for one label row's name and vote count views, tied to the adapter that created it.
 */
package com.talvetor.guahao.doctor;

import android.widget.TextView;

/**
 * Holds one label row's text views; ExpertVoteAdapter fills the fields after inflating the row.
 */
final class ExpertVoteViewHolder {

    final ExpertVoteAdapter adapter;
    public TextView         nameText;
    public TextView         voteCountText;

    ExpertVoteViewHolder( ExpertVoteAdapter adapter ) {
        this.adapter = adapter;
    }
}
