/*
 * Handles picks in the doctor home pop menu by the picked item's rank, not by its position in the
 * list. A favour pick runs a task on the activity's stub and then writes the new status into
 * activity.doctorEntity. The next favour pick reads that status to decide which way to turn.
 */
package com.talvetor.guahao.doctor;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.view.PopMenu;

import java.util.List;

/**
 * Handles the doctor home menu by the item's rank: 0 favours or unfavours the doctor, 1 applies to
 * be the doctor's patient, -1 only closes. The menu closes on every pick.
 */
class PopMenuItemClickListener implements AdapterView.OnItemClickListener {

    final DoctorHomeActivity      activity;
    private List<ScheduleSummary> items;
    private PopMenu               pop;

    PopMenuItemClickListener( DoctorHomeActivity activity,
            List<ScheduleSummary> items, PopMenu pop ) {
        this.activity = activity;
        this.items = items;
        this.pop = pop;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position,
            long id ) {
        // Dismissed before the dispatch, so the menu closes even for an unknown rank or a request
        // that fails.
        pop.dismiss();
        switch ( items.get( position ).getRank() ) {
        case 0:
            changeFavor();
            break;
        case 1:
            activity.onApplyClicked();
            break;
        default:
            break;
        }
    }

    /**
     * Turns the favour over on the server, then records the new status and tells the user.
     */
    private void changeFavor() {
        // Decided once before the task so that call() and onSuccess agree: status 0 means not
        // favoured, so favor is true; any other value unfavours.
        final boolean favor = activity.getFavorStatus() == 0;
        new DialogAsyncTask( activity ) {
            @Override
            public Object call() throws OperationFailedException {
                activity.mStub.favorDoctor( activity.doctorEntity.getDoctorId(), favor );
                return null;
            }

            @Override
            protected void onSuccess( Object result )
                    throws PackageManager.NameNotFoundException {
                super.onSuccess( result );
                // Written only in onSuccess, after the server call has succeeded; the local status
                // is not touched before that.
                activity.doctorEntity.setFavorStatus( favor ? 1 : 0 );
                activity.showFavorToast();
            }
        }.execute();
    }
}
