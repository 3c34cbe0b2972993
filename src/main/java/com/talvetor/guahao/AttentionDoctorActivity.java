/*
 * Shows the user's favourite doctors from mStub.getFavoriteDoctors() in the shared booking list
 * layout, and opens the shares screen for the tapped doctor. A ListLoadTask loads the list in the
 * background, refills the doctors list and sets the row labels. onItemClick then indexes that same
 * list by position, so the rows and the list must stay in the same order.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.doctor.DoctorShareActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我关注的医生: the logged-in user's favoured doctors; a tap opens the doctor's patient shares.
 */
@ContentView(R.layout.gh_booking_list)
public class AttentionDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Inject
    private ApiStub mStub;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    /**
     * Filled only by the ListLoadTask; the ListView row at position N is doctors.get(N).
     */
    private final List<DoctorHomePageEntity> doctors = new ArrayList<DoctorHomePageEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_attention_title);
        // Set before loading, so the empty view already has its text when ListLoadTask attaches it
        // after an empty result.
        emptyText.setText(R.string.booking_attention_empty);
        listView.setOnItemClickListener(this);
        new ListLoadTask<DoctorHomePageEntity>(this, listView, emptyText, doctors) {
            @Override
            public List<DoctorHomePageEntity> call() throws Exception {
                return mStub.getFavoriteDoctors();
            }

            @Override
            protected String label(DoctorHomePageEntity doctor) {
                // Label format: the doctor name, two spaces, the hospital name, one space, the
                // department name.
                return doctor.getDoctorName() + "  " + doctor.getHospitalName() + " " + doctor.getDepartmentName();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entity is passed whole under the key DoctorHomePageEntity, and the receiving screen
        // must read it with the same key; no tap can arrive before loading ends, because the list
        // has no adapter and no rows until then.
        startActivity(new Intent(this, DoctorShareActivity.class).putExtra("DoctorHomePageEntity",
                doctors.get(position)));
    }
}
