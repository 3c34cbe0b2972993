/*
 * Uploads picked image paths, then sends the application with the uploaded URLs and reads back the
 * new order's details. uploadImage turns one path into a FileUploadResult, and afterUpload turns
 * the collected results into the submitted application. On success the order number and status are
 * copied to the activity. On failure the activity's static submitting flag is reset to false.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.BaseListTask;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

import java.io.File;
import java.util.List;

import org.json.JSONException;

class VideoApplyUploadTask extends BaseListTask {

    final DoctorApplyVideoActivity activity;

    protected VideoApplyUploadTask( DoctorApplyVideoActivity activity,
            Activity act, List<String> list ) {
        super( act, list );
        this.activity = activity;
    }

    @Override
    public FileUploadResult uploadImage( String path )
            throws OperationFailedException, JSONException {
        // The upload endpoint path is sent as given. Only the first entry of the returned data
        // list is used, so an empty list throws.
        CaseHistoryUploadImageEntity res = activity.mStub.uploadFile( new File( path ),
                "/upload/consultimageandaudio" );
        return new FileUploadResult().fill( res.getDataList().get( 0 ) );
    }

    @Override
    public VideoOrderDetailEntity afterUpload( List list )
            throws OperationFailedException, JSONException {
        return submitApply( list );
    }

    public VideoOrderDetailEntity submitApply(
            List<FileUploadResult> uploadImages )
            throws OperationFailedException, JSONException {
        DoctorVideoApplyReq entity = new DoctorVideoApplyReq();
        // Every field is copied from the activity at submit time, so contact, videoSchedule and
        // the text fields must already be set. A null contact or videoSchedule throws here.
        entity.setContactId( activity.contact.getContactId() );
        entity.setDoctorId( activity.videoSchedule.getDoctorId() );
        entity.setContactPhone( activity.contactPhone );
        entity.setDescription( activity.description );
        entity.setImages( joinImageUrls( uploadImages ) );
        entity.setAudio( null );
        // Any failure while reading the first schedule, such as an empty schedule list, is
        // swallowed and the schedule id is left unset.
        try {
            entity.setScheduleId( activity.videoSchedule.getSchedules().get( 0 ).getScheduleId() );
        } catch ( Exception e ) {
            // no schedule available: leave it unset
        }
        entity.setRemark( activity.remark );
        // The application call returns an id, and a second request uses that id to fetch the full
        // order detail, which becomes the task result.
        long applyId = activity.mStub.applyVideo( entity );
        return activity.mStub.getVideoOrderDetail( applyId );
    }

    private String joinImageUrls( List<FileUploadResult> results ) {
        // With no uploads the images field gets null rather than an empty string.
        if ( results.size() == 0 ) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for ( FileUploadResult fileUploadResult : results ) {
            sb.append( fileUploadResult.getUrl() ).append( "," );
        }
        // Drops the trailing comma, so the URLs a and b give "a,b".
        return sb.substring( 0, sb.length() - 1 );
    }

    @Override
    protected void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        onApplySuccess( (VideoOrderDetailEntity) result );
    }

    protected void onApplySuccess( VideoOrderDetailEntity data )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( data );
        // The order number and status are stored on the activity first, so they are already in
        // place when onApplyFinished runs.
        activity.orderNo = data.getOrderNo();
        activity.orderStatus = data.getStatus();
        activity.onApplyFinished();
    }

    @Override
    protected void onException( Exception e ) {
        super.onException( e );
        // The flag is static, so resetting it affects the activity class as a whole, not only this
        // instance.
        DoctorApplyVideoActivity.submitting = false;
    }

}
