/*
 * Lets the user pick which contact an application to a doctor is for. A ListLoadTask gets the list
 * view, the empty text and contacts. Its call fetches the contacts and its label gives each row's
 * text. A tap opens the submit screen with the doctor and the tapped contact.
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
import com.talvetor.guahao.ListLoadTask;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为申请成为患者时选择就诊人的界面类
 */
@ContentView(R.layout.gh_booking_list)
public class DoctorApplyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @Inject
    ApiStub mStub;

    /**
     * Key shared with createIntent; the two must match.
     */
    @InjectExtra(value = "doctor_information")
    private DoctorHomePageEntity doctorEntity;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    private final List<ContactEntity> contacts = new ArrayList<ContactEntity>();

    public static Intent createIntent( Context context, DoctorHomePageEntity doctor ) {
        return new Intent( context, DoctorApplyActivity.class ).putExtra(
                "doctor_information", doctor );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ActionBarUtils.setTitleLayout( this, getSupportActionBar(), "选择就诊人" );
        emptyText.setText( "暂无就诊人" );
        listView.setOnItemClickListener( this );
        new ListLoadTask<ContactEntity>( this, listView, emptyText, contacts ) {
            @Override
            public List<ContactEntity> call() throws Exception {
                return mStub.getContacts();
            }

            @Override
            protected String label( ContactEntity contact ) {
                return contact.getName();
            }
        }.execute();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // The row position is used as an index into contacts, so the rows must stay in the order
        // of that list.
        startActivity( DoctorSubmitApplyActivity.createIntent( this, doctorEntity,
                contacts.get( position ) ) );
        // The picker closes, so going back from the submit screen skips it.
        finish();
    }
}
