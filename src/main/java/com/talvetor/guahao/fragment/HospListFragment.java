/*
 * Lists the hospitals of an area and returns the tapped one to its activity. If setAreaId was not
 * called, onViewCreated uses the stub's current area. refresh then runs a ListLoadTask that loads
 * the hospitals into the hospitals list and labels each by name. A tap puts that hospital into the
 * result intent with RESULT_OK and finishes the activity.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseFragment;
import com.talvetor.guahao.ListLoadTask;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * The hospitals of one area (the current area until setAreaId); a pick is set as its activity's
 * result under HOSPITAL_BRIEF_ENTITY and ends the activity.
 */
public class HospListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Inject
    private ApiStub mStub;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    /**
     * Must be set before the view is created to affect the first load. A later setAreaId takes
     * effect only on the next refresh.
     */
    private String areaId;

    /**
     * Passed to each ListLoadTask. onItemClick reads it by list position, so it must hold the rows
     * in the order they are shown.
     */
    private final List<HospitalBriefEntity> hospitals = new ArrayList<HospitalBriefEntity>();

    /**
     * The sync flag is applied by the hosting activity when the area is switched (it stores the
     * chosen area); the list itself only follows setAreaId.
     */
    public static HospListFragment newInstance(boolean syncHospital) {
        return new HospListFragment();
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_booking_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageName("HospListFragment");
        // Only a null id falls back, so an id given through setAreaId wins over the current area.
        if (areaId == null) {
            areaId = mStub.getCurrentArea().getAreaId();
        }
        listView.setOnItemClickListener(this);
        refresh();
    }

    /**
     * Reloads the hospitals of the area.
     */
    public void refresh() {
        new ListLoadTask<HospitalBriefEntity>(getActivity(), listView, emptyText, hospitals) {
            @Override
            public List<HospitalBriefEntity> call() throws Exception {
                // areaId is read when the task runs, so the latest value set is used.
                return mStub.getHospitals(areaId);
            }

            @Override
            protected String label(HospitalBriefEntity hospital) {
                return hospital.getHospitalName();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK,
                new IntentBuilder().withHospitalBrief(hospitals.get(position), false).getIntent());
        // Finishing right after setResult hands the pick back to the activity that started this
        // one for a result.
        activity.finish();
    }
}
