/*
 * Shows one video consultation order taken from the Intent extras. Only when it is opened as an
 * invite does it offer a button that moves on to choosing a video session for that order number.
 */
package com.talvetor.guahao.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.doctor.DoctorVideoApplyActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 此Activity为视频问诊订单详情界面类；被邀请时可进入选择视频时段
 */
@ContentView(R.layout.gh_activity_video_order_detail)
public class VideoOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_ORDER = "video_order";
    private static final String EXTRA_INVITE = "video_invite";

    @InjectExtra(value = EXTRA_ORDER)
    private VideoOrderDetailEntity order;

    @InjectExtra(value = EXTRA_INVITE)
    private boolean invite;

    @InjectView(R.id.textVideoOrderNo)
    private TextView orderNoText;

    @InjectView(R.id.textVideoOrderStatus)
    private TextView statusText;

    @InjectView(R.id.textVideoOrderDoctor)
    private TextView doctorText;

    @InjectView(R.id.textVideoOrderContact)
    private TextView contactText;

    @InjectView(R.id.textVideoOrderTime)
    private TextView timeText;

    @InjectView(R.id.btnVideoOrderChooseSession)
    private View chooseSessionBtn;

    /**
     * Builds the Intent through IntentBuilder with the name "VIDEO_ORDER_DETAIL". The order goes
     * in as a Serializable extra and is followed by the invite flag.
     */
    public static Intent createIntent(VideoOrderDetailEntity order, boolean invite) {
        return new IntentBuilder("VIDEO_ORDER_DETAIL").getIntent()
                .putExtra(EXTRA_ORDER, order).putExtra(EXTRA_INVITE, invite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setTitleLayout(this, getSupportActionBar(), "视频问诊订单");
        // Every label is written only after super.onCreate. Each is a fixed prefix followed by the
        // order's value, and a null value appears as "null".
        orderNoText.setText("订单号：" + order.getOrderNo());
        statusText.setText("状态：" + order.getStatusText());
        doctorText.setText("医生：" + order.getDoctorName());
        contactText.setText("就诊人：" + order.getContactName());
        timeText.setText("视频时间：" + order.getSessionTime());
        // The button is made visible and wired only when invite is true; otherwise it keeps the
        // visibility the layout gives it.
        if (invite) {
            chooseSessionBtn.setVisibility(View.VISIBLE);
            chooseSessionBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is set only on the choose-session button, so any click opens
        // DoctorVideoApplyActivity for this order's number.
        startActivity(DoctorVideoApplyActivity.createIntent(this, order.getOrderNo()));
    }
}
