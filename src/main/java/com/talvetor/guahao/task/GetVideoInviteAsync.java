/*
 * Asks ApiStub for the current video invite and, on success, passes a non-null result to the
 * VideoInviteCallback given at construction.
 */
package com.talvetor.guahao.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.guahao.VideoInviteCallback;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

/**
 * Loads the pending video invite order in the background and hands it to the callback; nothing
 * happens when there is none. Runs quietly: no spinner, no error toast.
 */
public class GetVideoInviteAsync extends DialogAsyncTask<VideoOrderDetailEntity> {
    /**
     * Filled by Guice field injection, not by the constructor, so call needs injection to have
     * happened before it runs.
     */
    @Inject
    private ApiStub mStub;
    private final VideoInviteCallback callback;

    public GetVideoInviteAsync(Activity activity, VideoInviteCallback callback) {
        super(activity, false, false);
        this.callback = callback;
    }

    @Override
    public VideoOrderDetailEntity call() throws OperationFailedException {
        return mStub.getVideoInvite();
    }

    @Override
    protected void onSuccess(VideoOrderDetailEntity order) throws PackageManager.NameNotFoundException {
        // The parent's success handling always runs first. A null result means there is no invite,
        // and it ends here without reaching the callback.
        super.onSuccess(order);
        if (order != null) {
            callback.onVideoInvite(order);
        }
    }
}
