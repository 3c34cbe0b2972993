/*
 * Builds and submits a doctor comment. Four rating bars share one RatingChangeListener, and each
 * has a text beside it that names its level, taken from a string array by star count. The label
 * box can be filled by tapping one of the doctor's label chips or by typing. Submitting checks
 * that every bar has a rating and that the label is not empty, packs the values into a
 * DoctorCommentReq and runs CommentSubmitTask.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * A patient's comment on a doctor: four star ratings, a label to vote for (one of the doctor's
 * labels, or a new one typed in) and a few words. Submitting returns RESULT_OK.
 */
@ContentView(R.layout.gh_activity_doctor_comment_add)
public class DoctorCommentAddActivity extends BaseActivity implements View.OnClickListener {
    private static final String DOCTOR_ENTITY = "DoctorHomePageEntity";

    @Inject
    ApiStub mStub;

    @InjectExtra(DOCTOR_ENTITY)
    private DoctorHomePageEntity doctorEntity;

    @InjectView(R.id.ratingDoctorAttitude)
    private RatingBar attitudeRating;
    @InjectView(R.id.ratingtreatmentEffect)
    private RatingBar effectRating;
    @InjectView(R.id.ratingGuideService)
    private RatingBar guideRating;
    @InjectView(R.id.ratingWaitingTime)
    private RatingBar waitingRating;

    @InjectView(R.id.attitude_level)
    TextView attitudeLevelText;
    @InjectView(R.id.effect_level)
    TextView effectLevelText;
    @InjectView(R.id.guide_level)
    TextView guideLevelText;
    @InjectView(R.id.waiting_level)
    TextView waitingLevelText;

    @InjectView(R.id.comment_label_row)
    private LinearLayout labelRow;
    @InjectView(R.id.comment_label)
    private EditText labelEdit;
    @InjectView(R.id.comment_content)
    private EditText contentEdit;
    @InjectView(R.id.comment_submit)
    private View submitBtn;

    public static Intent createIntent(Context context, DoctorHomePageEntity doctorEntity) {
        return new Intent(context, DoctorCommentAddActivity.class).putExtra(DOCTOR_ENTITY,
                doctorEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarUtils.setActionBarTitle(this, getSupportActionBar(),
                R.string.dh_comment_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        // One listener instance serves all four bars.
        RatingChangeListener ratingListener = new RatingChangeListener(this);
        for (RatingBar bar : new RatingBar[] { attitudeRating, effectRating, guideRating,
                waitingRating }) {
            bar.setOnRatingBarChangeListener(ratingListener);
        }
        // The texts start at star 0, the level for no rating yet; the waiting bar uses its own
        // array for its wording.
        showRatingLevel(0, attitudeLevelText);
        showRatingLevel(0, effectLevelText);
        showRatingLevel(0, guideLevelText);
        showWaitingTimeLevel(0, waitingLevelText);
        showLabels();
        submitBtn.setOnClickListener(this);
    }

    /**
     * The doctor's labels as chips; a tap puts the label into the label box.
     */
    private void showLabels() {
        if (doctorEntity.getExpertLabels() == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        // 8 dp in pixels; at density 3.0 this is 24.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        for (ExpertLabel label : doctorEntity.getExpertLabels()) {
            // Inflating against labelRow without attaching gives the chip
            // LinearLayout.LayoutParams, which the cast below needs; final lets the click listener
            // use the chip.
            final TextView chip = (TextView) inflater.inflate(R.layout.expert_item, labelRow, false);
            chip.setText(label.getName());
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's text replaces whatever is in the box, and the user can still edit
                    // it afterwards.
                    labelEdit.setText(chip.getText());
                }
            });
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chip.getLayoutParams();
            // No left margin; the gap sits above, below and to the right of each chip.
            params.setMargins(0, gap, gap, gap);
            labelRow.addView(chip);
        }
    }

    final void showRatingLevel(int star, TextView levelText) {
        // star indexes the array directly, so it must lie between 0 and the array's last index; a
        // 5-star bar needs at least six entries.
        levelText.setText(getResources().getStringArray(R.array.dh_rating_levels)[star]);
    }

    final void showWaitingTimeLevel(int star, TextView levelText) {
        levelText.setText(getResources().getStringArray(R.array.dh_waiting_levels)[star]);
    }

    @Override
    public void onClick(View v) {
        String label = labelEdit.getText().toString().trim();
        // Every bar must be above 0 before the label is looked at, so an unrated bar is reported
        // first.
        if (attitudeRating.getRating() == 0 || effectRating.getRating() == 0
                || guideRating.getRating() == 0 || waitingRating.getRating() == 0) {
            ToastUtil.show(this, "请为每一项打分");
            return;
        }
        // Only the trimmed label is checked; the comment text may be empty.
        if (label.length() == 0) {
            ToastUtil.show(this, "请选择或填写要投票的标签");
            return;
        }
        DoctorCommentReq req = new DoctorCommentReq();
        req.setDoctorId(doctorEntity.getDoctorId());
        req.setLabelName(label);
        req.setContent(contentEdit.getText().toString().trim());
        // Ratings are cast to int, which drops half stars: 3.5 is sent as 3.
        req.setAttitude((int) attitudeRating.getRating());
        req.setEffect((int) effectRating.getRating());
        req.setGuide((int) guideRating.getRating());
        req.setWaiting((int) waitingRating.getRating());
        new CommentSubmitTask(this, this, req).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The back arrow closes the screen without setting a result, so the caller gets
        // RESULT_CANCELED and reloads nothing.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
