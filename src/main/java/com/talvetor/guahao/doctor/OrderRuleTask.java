/*
 * Fetches the booking rule for one doctor, clinic and date through the fragment's stub in a
 * dialog-backed task. It stores the rule on the fragment and then asks the fragment to open its
 * rule screen.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

class OrderRuleTask extends DialogAsyncTask {

    final HomePageScheduleFragment fragment;
    private String                 doctorId;
    private String                 clinicId;
    private String                 dateStr;

    protected OrderRuleTask( HomePageScheduleFragment fragment, Activity act,
            String doctorId, String clinicId, String dateStr ) {
        super( act );
        this.fragment = fragment;
        this.doctorId = doctorId;
        this.clinicId = clinicId;
        this.dateStr = dateStr;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadOrderRule();
    }

    public OrderRule loadOrderRule() throws OperationFailedException, JSONException {
        // The three strings are sent as given, so dateStr must already be in whatever format the
        // fragment built.
        return fragment.mStub.getOrderRule( doctorId, clinicId, dateStr );
    }

    @Override
    public void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        showRule( (OrderRule) result );
    }

    public void showRule( OrderRule rule )
            throws PackageManager.NameNotFoundException {
        // Base success handling runs first. The rule is not passed as an argument, only through
        // the fragment field, so it must be stored before showRuleActivity is called.
        super.onSuccess( rule );
        fragment.mOrderRule = rule;
        fragment.showRuleActivity();
    }
}
