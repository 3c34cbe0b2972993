/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed, and
 * does nothing else.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final HomePageScheduleFragment fragment;

    DismissDialogListener( HomePageScheduleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
