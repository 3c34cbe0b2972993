/*
 * Submits a doctor application in two steps. BaseListTask uploads each picture path through
 * uploadImage. afterUpload then joins the returned URLs into the request's images field and sends
 * the request with applyDoctor. On success, onSuccess shows a toast and finishes the activity.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talvetor.guahao.server.entity.CaseHistoryUploadImageEntity;
import com.talvetor.guahao.server.entity.DoctorFavriteReq;
import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.BaseListTask;
import com.talvetor.guahao.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the application's pictures, then submits the application with their URLs; on success
 * the form closes.
 */
class SubmitApplyTask extends BaseListTask<Void> {

    final DoctorSubmitApplyActivity activity;
    /**
     * afterUpload sets images on this object before sending it, so the caller's request object is
     * changed too.
     */
    private final DoctorFavriteReq  req;

    SubmitApplyTask( DoctorSubmitApplyActivity activity, Activity act,
            List<String> imgs, DoctorFavriteReq req ) {
        super( act, imgs );
        this.activity = activity;
        this.req = req;
    }

    @Override
    public FileUploadResult uploadImage( String path ) throws OperationFailedException {
        // Each picture is uploaded as its own file, and only the first entry of the response's
        // data list is used.
        CaseHistoryUploadImageEntity res = activity.mStub.uploadFile( new File( path ),
                "/upload/consultimageandaudio" );
        return new FileUploadResult().fill( res.getDataList().get( 0 ) );
    }

    @Override
    public Void afterUpload( List<FileUploadResult> results ) throws OperationFailedException {
        // No pictures sends no images, as the video application does.
        if ( !results.isEmpty() ) {
            List<String> urls = new ArrayList<String>();
            for ( FileUploadResult result : results ) {
                // URLs keep the order of the results, so two pictures give images the value
                // url1,url2.
                urls.add( result.getUrl() );
            }
            req.setImages( TextUtils.join( ",", urls ) );
        }
        // Also runs with no pictures. The request then keeps whatever images value it already
        // held.
        activity.mStub.applyDoctor( req );
        return null;
    }

    @Override
    protected void onSuccess( Void result ) throws PackageManager.NameNotFoundException {
        super.onSuccess( result );
        ToastUtil.showToast( activity, "申请已提交" );
        activity.finish();
    }
}
