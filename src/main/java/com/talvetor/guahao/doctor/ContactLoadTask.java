/*
 * Loads a contact by delegating to the activity's own loadContact inside a dialog-backed task. On
 * success it stores the result on the activity and, when there is one, shows the contact's name.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

class ContactLoadTask extends DialogAsyncTask {

    final DoctorApplyVideoActivity activity;

    protected ContactLoadTask( DoctorApplyVideoActivity activity, Activity act ) {
        super( act );
        this.activity = activity;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContact();
    }

    public ContactEntity loadContact() throws OperationFailedException,
            JSONException {
        return activity.loadContact();
    }

    @Override
    protected void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        showContact( (ContactEntity) result );
    }

    protected void showContact( ContactEntity entity )
            throws PackageManager.NameNotFoundException {
        // Base success handling runs before any of the activity's fields are touched.
        super.onSuccess( entity );
        // The field is assigned even when the result is null, so an earlier contact is cleared. In
        // that case the name text keeps whatever it showed before.
        activity.contact = entity;
        if ( activity.contact != null ) {
            activity.contactNameText.setText( activity.contact.getName() );

        }
    }
}
