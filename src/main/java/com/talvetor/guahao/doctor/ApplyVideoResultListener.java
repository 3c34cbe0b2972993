/*
 * Routes an apply result back to the owning activity. Codes 0, 4 and 5 continue with proceedApply,
 * and every other code shows the result's message in a dialog instead.
 */
package com.talvetor.guahao.doctor;

class ApplyVideoResultListener implements ResultCallback {

    final DoctorApplyVideoActivity activity;

    ApplyVideoResultListener( DoctorApplyVideoActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onResult( ApplyResult result ) {
        switch ( result.getCode() ) {
        case 0:
            activity.proceedApply();
            break;
        case 4:
        case 5:
            activity.proceedApply();
            break;
        default:
            activity.showApplyResultDialog( result.getMessage() );
            break;
        }
    }

    @Override
    public void onError( Exception e ) {

    }

}
