/*
 * List adapter for a doctor's practice points; it inflates a row when needed and fills in the
 * hospital name, address and time from each entity.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.plat.guizhou.R;

import java.util.List;

/**
 * Practice point rows: the hospital, its address and the doctor's times there.
 */
class PracticePointAdapter extends BaseArrayAdapter<DoctPracticePointEntity> {

    final DoctorPracticePointFragment fragment;

    PracticePointAdapter(DoctorPracticePointFragment fragment, Activity act,
            List<DoctPracticePointEntity> items) {
        super(act, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a missing convertView is inflated, and all three texts are set
        // every time, so no text from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.gh_doctor_practice_point_item, parent, false);
        }
        DoctPracticePointEntity point = getItem(position);
        ((TextView) convertView.findViewById(R.id.practice_point_hospital))
                .setText(point.getHospitalName());
        ((TextView) convertView.findViewById(R.id.practice_point_address))
                .setText(point.getAddress());
        ((TextView) convertView.findViewById(R.id.practice_point_time))
                .setText(point.getTime());
        return convertView;
    }
}
