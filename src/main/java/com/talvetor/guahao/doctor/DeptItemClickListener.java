/*
 * Click handler for one department in the fragment's row. It carries that entry's view, id and
 * name, and writes them into the fragment's selection fields before it asks for the shifts.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

import com.talvetor.guahao.view.SelectTextView;

/**
 * A tap on a department of the row selects it in place of the previous one and loads its shifts.
 */
class DeptItemClickListener implements View.OnClickListener {

    final DoctorScheduleFragment fragment;
    private SelectTextView       tv;
    private String               id;
    private String               name;

    DeptItemClickListener( DoctorScheduleFragment fragment, SelectTextView tv,
            String id, String name ) {
        this.fragment = fragment;
        this.tv = tv;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick( View v ) {
        // The old choice is cleared before the new one is set. Tapping the selected department
        // again therefore leaves it selected and loads its shifts once more. On the first tap
        // there is no old choice to clear.
        if ( fragment.currentSelectDept != null ) {
            fragment.currentSelectDept.setSelected( false );
        }
        tv.setSelected( true );
        fragment.currentSelectDept = tv;
        fragment.currentDeptId = id;
        fragment.currentDeptName = name;
        fragment.requestHttpDate( id, name );
    }
}
