/*
 * Callback that stores the invite order on HomeActivity and makes its tip view visible; because it
 * touches a view, it must be called on the UI thread.
 */
package com.talvetor.guahao;

import android.view.View;

import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

/**
 * Receives the pending video invite: keeps the order on HomeActivity and shows the tip that opens
 * it.
 */
public class VideoInviteCallback {

    final HomeActivity activity;

    VideoInviteCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void onVideoInvite(VideoOrderDetailEntity order) {
        activity.videoOrder = order;
        activity.videoInviteTip.setVisibility(View.VISIBLE);
    }
}
