/*
 * Lets the user pick a video time slot for an existing video order. createIntent puts the order
 * number in the intent as an extra. onCreate sets the title and empty text and starts
 * VideoScheduleLoadTask. A tap on a row submits that row's schedule id, together with the order
 * number, through DoctorVideoSubmitTask.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为视频问诊选择时段界面类：列出订单可选的视频时段，点选即申请
 */
@ContentView(R.layout.gh_booking_list)
public class DoctorVideoApplyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    static final int PAGE_SIZE = 20;

    @Inject
    ApiStub mStub;

    /**
     * Filled from the same extra key that createIntent writes; the two strings must match.
     */
    @InjectExtra(value = "video_order_no")
    private String orderNo;

    @InjectView(R.id.booking_list)
    ListView listView;

    @InjectView(R.id.booking_empty)
    TextView emptyText;

    /**
     * Sessions behind the list rows. onItemClick indexes into it by the tapped row's position, so
     * it must stay in the same order as the rows.
     */
    final List<VideoSession> sessions = new ArrayList<VideoSession>();

    public static Intent createIntent( Context context, String orderNo ) {
        return new Intent( context, DoctorVideoApplyActivity.class ).putExtra(
                "video_order_no", orderNo );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ActionBarUtils.setTitleLayout( this, getSupportActionBar(), "选择视频时段" );
        emptyText.setText( "暂无可选时段" );
        listView.setOnItemClickListener( this );
        new VideoScheduleLoadTask( this, this, orderNo, 1, 1 ).execute();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        new DoctorVideoSubmitTask( this, orderNo, sessions.get( position ).getScheduleId() )
                .execute();
    }
}
