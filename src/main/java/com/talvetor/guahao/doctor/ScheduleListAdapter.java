/*
 * List adapter over the fragment's schedule shift tables. It can be collapsed to the first two
 * entries or expanded to all of them. refresh rebuilds the backing list from the fragment's
 * current schedule and notifies the view.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.server.entity.ScheduleItem;
import com.talvetor.guahao.server.entity.ShiftTable;

import java.util.ArrayList;
import java.util.List;

class ScheduleListAdapter extends BaseListAdapter {

    final HomePageScheduleFragment fragment;
    private boolean                expanded = false;
    private List<ScheduleItem>     items;

    public ScheduleListAdapter( HomePageScheduleFragment fragment, Activity act ) {
        super( act, new ArrayList<>() );
        this.fragment = fragment;
        // items refers to the list returned by getList, and refresh edits that list in place.
        items = getList();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded( boolean expanded ) {
        // Only a real change triggers refresh, so repeated calls with the same value do nothing.
        if ( this.expanded != expanded ) {
            this.expanded = expanded;
            refresh();
        }
    }

    public void refresh() {
        items.clear();

        // fragment.mSchedule must be set before refresh runs. When its shift tables are null, the
        // list stays empty.
        if ( fragment.mSchedule.getShiftTables() != null ) {
            if ( !isExpanded() ) {
                // collapsed: show only the first two shifts
                int i = 2;
                for ( ShiftTable table : fragment.mSchedule.getShiftTables() ) {
                    items.add( table );
                    // Counting down from 2 stops after the second shift. A schedule with one shift
                    // simply ends the loop early.
                    if ( --i == 0 ) {
                        break;
                    }
                }
            } else {
                items.addAll( fragment.mSchedule.getShiftTables() );
            }
        }

        notifyDataSetChanged();
    }
}
