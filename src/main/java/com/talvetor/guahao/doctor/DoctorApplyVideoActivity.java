/*
 * Collects a video consultation application and submits it in steps. onCreate puts an empty
 * picture picker in place and starts loading the user's first contact. A submit tap is refused
 * while a submit is running or no contact is set; otherwise it reads the three text boxes and runs
 * a check task for the schedule's doctor. proceedApply uploads the pictures with the application.
 * The two end points, showApplyResultDialog and onApplyFinished, clear the submitting flag.
 */
package com.talvetor.guahao.doctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.guizhou.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为视频问诊申请界面类
 */
@ContentView(R.layout.gh_activity_doctor_apply_video)
public class DoctorApplyVideoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set while an application is between the submit tap and its end, so a second tap is ignored.
     */
    static boolean submitting;

    @Inject
    ApiStub mStub;

    @InjectExtra(value = "video_schedule")
    DoctorVideoSchedule videoSchedule;

    @InjectView(R.id.textApplyVideoContact)
    TextView contactNameText;

    @InjectView(R.id.editApplyVideoPhone)
    private EditText phoneEdit;

    @InjectView(R.id.editApplyVideoDescription)
    private EditText descriptionEdit;

    @InjectView(R.id.editApplyVideoRemark)
    private EditText remarkEdit;

    @InjectView(R.id.btnApplyVideoSubmit)
    private View submitBtn;

    private PhotoSelectFragment photoSelectFragment;

    /**
     * onClick refuses to submit while this is null.
     */
    ContactEntity contact;
    /**
     * Copied from the text boxes at the tap and trimmed; empty text passes through unchecked.
     */
    String contactPhone;
    String description;
    String remark;
    String orderNo;
    int orderStatus;

    /**
     * The new order as the upload task received it, for the detail screen.
     */
    private VideoOrderDetailEntity order;

    public static Intent createIntent( Context context, DoctorVideoSchedule schedule ) {
        return new Intent( context, DoctorApplyVideoActivity.class ).putExtra(
                "video_schedule", schedule );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ActionBarUtils.setTitleLayout( this, getSupportActionBar(), "视频问诊申请" );
        // Built with no list and not view-only, so it starts empty and shows its add button.
        photoSelectFragment = new PhotoSelectFragment();
        // The picture row lives in frameApplyVideoPictures, and proceedApply reads its paths from
        // this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.frameApplyVideoPictures, photoSelectFragment ).commit();
        submitBtn.setOnClickListener( this );
        new ContactLoadTask( this, this ).execute();
    }

    /**
     * The user's first contact, or null when there is none. Runs in the background.
     */
    ContactEntity loadContact() throws OperationFailedException {
        List<ContactEntity> contacts = mStub.getContacts();
        // A null list and an empty one both give null.
        return contacts == null || contacts.isEmpty() ? null : contacts.get( 0 );
    }

    @Override
    public void onClick( View v ) {
        // The flag is checked first, so a tap during a running submit does nothing, not even the
        // contact toast.
        if ( submitting ) {
            return;
        }
        if ( contact == null ) {
            ToastUtil.showToast( this, "请先添加就诊人" );
            return;
        }
        contactPhone = phoneEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();
        remark = remarkEdit.getText().toString().trim();
        // Set before the check starts, so taps that arrive while it runs are dropped.
        submitting = true;
        // The check is for this schedule's doctor, and its outcome goes to an
        // ApplyVideoResultListener built on this activity.
        new VideoApplyCheckTask( this, mStub, videoSchedule.getDoctorId(),
                new ApplyVideoResultListener( this ) ).execute();
    }

    /**
     * Uploads the picked pictures and submits the application.
     */
    void proceedApply() {
        new VideoApplyUploadTask( this, this, photoSelectFragment.getImgs() ) {
            @Override
            protected void onApplySuccess( VideoOrderDetailEntity data )
                    throws PackageManager.NameNotFoundException {
                // order is stored before super runs, so it is already set for any step that
                // follows; onApplyFinished passes it to the detail screen.
                order = data;
                super.onApplySuccess( data );
            }
        }.execute();
    }

    /**
     * The check refused the application: shows why, and the button closes this screen.
     */
    void showApplyResultDialog( String message ) {
        submitting = false;
        // Not cancelable, so back cannot close the dialog; its button is the way out.
        new AlertDialog.Builder( this ).setMessage( message )
                .setPositiveButton( "确定", new FinishActivityListener( this ) )
                .setCancelable( false ).show();
    }

    /**
     * Opens the new order and closes the form.
     */
    void onApplyFinished() {
        submitting = false;
        startActivity( VideoOrderDetailActivity.createIntent( order, false ) );
        // finish comes after the detail screen starts, so going back from there does not return to
        // the sent form.
        finish();
    }
}
