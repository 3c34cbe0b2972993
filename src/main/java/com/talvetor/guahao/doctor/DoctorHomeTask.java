/*
 * Fetches a doctor's home page by hospital and expert id through the activity's stub and hands the
 * entity to the activity on success. call() only delegates to loadDoctor, and onSuccess only
 * delegates to showDoctor, so each half can also be called on its own.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

/**
 * Loads the doctor's home page and hands it to the activity, which fills the header and the tabs.
 */
class DoctorHomeTask extends DialogAsyncTask {

    final DoctorHomeActivity activity;
    private String           hospitalId;
    private String           expertId;

    /**
     * Takes two activities: activity supplies the stub and receives the result, and act is the one
     * the base task is built with.
     */
    protected DoctorHomeTask( DoctorHomeActivity activity, Activity act,
            String hospitalId, String expertId ) {
        super( act );
        this.activity = activity;
        this.hospitalId = hospitalId;
        this.expertId = expertId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadDoctor();
    }

    public DoctorHomePageEntity loadDoctor() throws OperationFailedException,
            JSONException {
        return activity.mStub.getDoctorHomePage( hospitalId, expertId );
    }

    @Override
    public void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        showDoctor( (DoctorHomePageEntity) result );
    }

    public void showDoctor( DoctorHomePageEntity entity )
            throws PackageManager.NameNotFoundException {
        // The base success handling runs before the activity receives the entity.
        super.onSuccess( entity );
        activity.setDoctorEntity( entity );
    }
}
