package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为申请成为患者时选择就诊人的界面类
 */
@ContentView(R.layout.gh_activity_apply_list)
public class DoctorApplyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @Inject
    ApiStub mStub;

    @InjectExtra(value = "doctor_information")
    private DoctorHomePageEntity doctorEntity;

    @InjectView(android.R.id.list)
    private ListView listView;

    @InjectView(android.R.id.empty)
    private TextView emptyText;

    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();

    public static Intent createIntent( Context context, DoctorHomePageEntity doctor ) {
        return new Intent( context, DoctorApplyActivity.class ).putExtra(
                "doctor_information", doctor );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ActionBarUtils.setTitleLayout( this, c(), "选择就诊人" );
        listView.setOnItemClickListener( this );
        new DialogAsyncTask<List<ContactEntity>>( this ) {
            @Override
            public List<ContactEntity> call() throws OperationFailedException {
                return mStub.getContacts();
            }

            @Override
            protected void onSuccess( List<ContactEntity> result )
                    throws PackageManager.NameNotFoundException {
                super.onSuccess( result );
                showContacts( result );
            }
        }.execute();
    }

    private void showContacts( List<ContactEntity> result ) {
        contacts = result != null ? result : new ArrayList<ContactEntity>();
        List<String> names = new ArrayList<String>();
        for ( ContactEntity contact : contacts ) {
            names.add( contact.getName() );
        }
        showRows( listView, emptyText, "暂无就诊人", names );
    }

    /**
     * Shows the rows in the list of gh_activity_apply_list, or the empty text when there is none.
     */
    static void showRows( ListView listView, TextView emptyText, String empty,
            List<String> rows ) {
        emptyText.setText( empty );
        listView.setEmptyView( emptyText );
        listView.setAdapter( new ArrayAdapter<String>( listView.getContext(),
                android.R.layout.simple_list_item_1, rows ) );
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        startActivity( DoctorSubmitApplyActivity.createIntent( this, doctorEntity,
                contacts.get( position ) ) );
        finish();
    }
}
