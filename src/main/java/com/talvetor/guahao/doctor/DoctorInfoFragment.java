/*
 * Shows one doctor's hospital, department, rated labels, specialty, introduction and latest
 * publication, all taken from a DoctorHomePageEntity passed in through the fragment arguments.
 * onViewCreated reads the entity, looks up the views, fills them in initView and then wires the
 * clicks. The order matters because each step uses fields set by the step before it. The specialty
 * and introduction start collapsed, and each tap switches them between two lines and unlimited
 * lines, with the state kept in two boolean flags. Taps on the label item and on the publication
 * area open separate activities for this doctor.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.plat.guizhou.R;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 医生详细信息。
 */
public class DoctorInfoFragment extends RoboSherlockFragment implements
        OnClickListener {
    /**
     * Bundle key shared by createInstance and onViewCreated; if the two ever used different
     * strings, the entity would come back null.
     */
    private static final String DOCTOR_ENTITY = "doctor_entity";
    DoctorHomePageEntity doctorEntity;// 医生主页信息

    /**
     * 创建该fragment的实例
     */
    public static Fragment createInstance(DoctorHomePageEntity doctorEntity) {
        Fragment fragment = new DoctorInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOCTOR_ENTITY, doctorEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    TextView doctorIntroduction, doctorFeature;
    private TextView doctorHosp;
    private TextView doctorDept;
    private FlowLayout flowLayout;
    private TextView doctorPublish;
    private View doctorPublishBtn;
    private View doctorPublishLayout;
    private View doctorVoteBtn;
    private View doctorVoteLayout;
    private View doctorVoteItem;
    ImageView doctorFeatureBtn;
    private View doctorFeatureLayout;
    ImageView doctorInfoBtn;
    private View doctorIntroductionLayout;
    private TextView doctorPublishTitle;
    /**
     * false means collapsed; openDoctorFeature and openDoctorInfo flip the flag before choosing
     * the icon and line limit, so the first tap on each section expands it.
     */
    private boolean isShowFeature = false;
    private boolean isShowInfo = false;
    ScrollView doctorInfoScrollView;
    private View doctorVoteDivider;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.doctor_info_fragment, container, false);
    }

    /**
     * Bound to the main looper in onViewCreated; the layout runnables are posted through it so
     * they run on the UI thread after onViewCreated has returned.
     */
    Handler mHandler = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler(getActivity().getMainLooper());
        // initView calls doctorEntity's getters without a null check, so the fragment needs the
        // entity argument that createInstance supplies.
        if (getArguments() != null) {
            doctorEntity = (DoctorHomePageEntity) getArguments().get(
                    DOCTOR_ENTITY);// 医生主页信息
        }
        // Kept in a field because initView inflates one label view per expert label with it.
        inflater = LayoutInflater.from(getActivity());
        findViewById(view);
        initView();
        initClickListener();
    }

    /**
     * Registers the four tappable areas; onClick tells them apart by view id, so any view added
     * here needs a matching case there.
     */
    private void initClickListener() {
        doctorFeatureLayout.setOnClickListener(this);
        doctorIntroductionLayout.setOnClickListener(this);
        doctorVoteItem.setOnClickListener(this);
        doctorPublishLayout.setOnClickListener(this);
    }

    private void initView() {
        // Hospital and department are set only when non-null; a null leaves whatever text the
        // layout already has.
        if (doctorEntity.getHospitalName() != null) {
            doctorHosp.setText(doctorEntity.getHospitalName());
        }
        if (doctorEntity.getDepartmentName() != null) {
            doctorDept.setText(doctorEntity.getDepartmentName());
        }
        List<ExpertLabel> expertLabels = doctorEntity.getExpertLabels();
        // With a null or empty label list, both the divider and the label area are hidden, so no
        // empty row shows.
        if (expertLabels == null || expertLabels.size() == 0) {
            doctorVoteDivider.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        } else {
            doctorVoteDivider.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            // Clears old labels so that running initView again does not append duplicates.
            flowLayout.removeAllViews();
            for (final ExpertLabel expertLabel : expertLabels) {
                TextView tvDocLabel = (TextView) inflater.inflate(
                        R.layout.expert_item, null);
                // The label name is followed by its count in green; for example, a label named
                // Kind with count 12 shows Kind(12), with (12) coloured.
                tvDocLabel.setText(Html.fromHtml(expertLabel.getName()
                        + "<font color=#79C013>(" + expertLabel.getCount()
                        + ")</font>"));
                tvDocLabel.setOnClickListener(new LabelClickListener(this,
                        expertLabel));
                flowLayout.addView(tvDocLabel);
            }
        }

        String feature = doctorEntity.getFeature();
        // Null, empty and whitespace-only text all count as missing: the section stays visible
        // with placeholder text and its expand arrow is hidden.
        if (feature == null || "".equals(feature.trim())) {
            doctorFeatureLayout.setVisibility(View.VISIBLE);
            doctorFeature
                    .setText("暂无该医生擅长资料");
            doctorFeatureBtn.setVisibility(View.GONE);
        } else {
            doctorFeatureLayout.setVisibility(View.VISIBLE);
            doctorFeature.setText(feature);
            // Posted instead of run directly, so it runs only after the current main-thread
            // message, this setup, has finished.
            mHandler.post(new FeatureLayoutRunnable(this));
        }

        String introduction = doctorEntity.getIntroduction();
        if (introduction == null || "".equals(introduction.trim())) {
            doctorIntroductionLayout.setVisibility(View.VISIBLE);
            doctorIntroduction.setText("暂无该医生简介资料");
            doctorInfoBtn.setVisibility(View.GONE);
        } else {
            doctorIntroductionLayout.setVisibility(View.VISIBLE);
            doctorIntroduction.setText(introduction);
            mHandler.post(new IntroLayoutRunnable(this));
        }

        int count = doctorEntity.getPublishCount();
        // A publication count of zero hides the whole section; otherwise the title is formatted
        // with the count and the latest publication text is shown.
        if (count == 0) {
            doctorPublishLayout.setVisibility(View.GONE);
        } else {
            doctorPublishLayout.setVisibility(View.VISIBLE);
            doctorPublishTitle.setText(getResources().getString(
                    R.string.doctor_home_publish_caption_fmt2, count));
            doctorPublish.setText(doctorEntity.getLatestPublish());
        }
    }

    /**
     * Must run before initView and initClickListener, which use the fields set here.
     */
    private void findViewById(View view) {
        doctorHosp = (TextView) view.findViewById(R.id.doctor_hosp);
        doctorDept = (TextView) view.findViewById(R.id.doctor_dept);
        flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
        // Limits the expert label area to two rows.
        flowLayout.setMaxLines(2);
        doctorVoteLayout = view.findViewById(R.id.doctor_vote_layout);
        doctorVoteBtn = view.findViewById(R.id.doctor_vote_btn);
        doctorVoteItem = view.findViewById(R.id.patient_vote_item);
        doctorVoteDivider = view.findViewById(R.id.doctor_vote_divider);
        doctorFeature = (TextView) view.findViewById(R.id.doctor_feature);
        doctorFeatureLayout = view.findViewById(R.id.doctor_feature_layout);
        doctorFeatureBtn = (ImageView) view
                .findViewById(R.id.doctor_feature_btn);
        doctorIntroduction = (TextView) view
                .findViewById(R.id.doctor_introduction);
        doctorIntroductionLayout = view
                .findViewById(R.id.doctor_introduction_layout);
        doctorInfoBtn = (ImageView) view.findViewById(R.id.doctor_info_btn);
        doctorPublish = (TextView) view.findViewById(R.id.doctor_publish);
        doctorPublishTitle = (TextView) view.findViewById(R.id.doctor_publish_title);
        doctorPublishLayout = view.findViewById(R.id.doctor_publish_layout);
        doctorPublishBtn = view.findViewById(R.id.doctor_publish_btn);
        doctorInfoScrollView = (ScrollView) view
                .findViewById(R.id.doctor_info_scrollview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_feature_layout:
                openDoctorFeature();
                break;

            case R.id.doctor_introduction_layout:
                openDoctorInfo();
                break;
            case R.id.doctor_publish_layout:
                gotoDoctorPublish();
                break;
            case R.id.patient_vote_item:
                gotoDoctorVote();
                break;
            default:
                break;
        }
    }

    private void gotoDoctorPublish() {
        startActivity(DoctorPublishActivity.createIntent(getActivity(),
                doctorEntity.getDoctorId()));
    }

    private void gotoDoctorVote() {
        startActivity(DoctExpertVoteListActivity.createIntent(getActivity(),
                doctorEntity));
    }

    /**
     * 打开或关闭擅长信息
     */
    private void openDoctorFeature() {
        // Toggle first, then apply: expanded shows the close icon and removes the line limit, and
        // collapsed restores two lines and the open icon.
        isShowFeature = !isShowFeature;
        if (isShowFeature) {
            doctorFeatureBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_close_selector));
            doctorFeature.setMaxLines(Integer.MAX_VALUE);
        } else {
            doctorFeatureBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_open_selector));
            doctorFeature.setMaxLines(2);
        }
    }

    /**
     * 打开或关闭介绍信息
     */
    private void openDoctorInfo() {
        isShowInfo = !isShowInfo;
        if (isShowInfo) {
            doctorInfoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_close_selector));
            doctorIntroduction.setMaxLines(Integer.MAX_VALUE);
            // Only the expanding path posts a follow-up runnable; collapsing just resets the line
            // limit.
            mHandler.post(new IntroExpandRunnable(this));
        } else {
            doctorInfoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_open_selector));
            doctorIntroduction.setMaxLines(2);
        }
    }
}
