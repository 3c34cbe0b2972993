/*
 * List adapter that shows expert labels with their name and vote count. It reuses recycled rows
 * through a holder kept in each row's tag. The owning fragment supplies the inflation context and
 * the vote-count format string.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.plat.guizhou.R;

import java.util.List;

class ExpertVoteAdapter extends BaseArrayAdapter<ExpertLabel> {

    final DoctExpertVoteFragment fragment;

    public ExpertVoteAdapter( DoctExpertVoteFragment fragment, Activity act,
            List<ExpertLabel> data ) {
        super( act, data );
        this.fragment = fragment;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ExpertLabel item = getItem( position );
        ExpertVoteViewHolder holder;
        if ( convertView != null ) {
            // A non-null convertView was inflated by this method earlier, so its tag already holds
            // a filled holder and the findViewById lookups can be skipped.
            holder = (ExpertVoteViewHolder) convertView.getTag();
        } else {
            holder = new ExpertVoteViewHolder( this );
            // Inflating with a null parent means the layout root's XML layout params are not
            // applied to the row.
            convertView = LayoutInflater.from( fragment.getActivity() )
                    .inflate( R.layout.gh_doctor_expert_vote_item, null );
            holder.nameText = (TextView) convertView.findViewById( R.id.textName );
            holder.voteCountText = (TextView) convertView
                    .findViewById( R.id.textVoteCount );
            convertView.setTag( holder );
        }

        holder.nameText.setText( item.getName() );
        // The count is substituted into a string resource format, so a vote count of 12 fills the
        // format's placeholder with 12.
        holder.voteCountText
                .setText( fragment.getString( R.string.doctor_expert_vote_count_fmt,
                        item.getVoteCount() ) );

        return convertView;
    }

}
