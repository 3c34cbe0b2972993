/*
 * One rating-bar listener shared by four bars. It tells the bars apart by view id and asks the
 * activity to show the matching level text. The waiting-time bar uses its own level display
 * method.
 */
package com.talvetor.guahao.doctor;

import android.widget.RatingBar;

import com.talvetor.plat.guizhou.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final DoctorCommentAddActivity activity;

    RatingChangeListener( DoctorCommentAddActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged( RatingBar ratingBar, float rating,
            boolean fromUser ) {
        // The rating is truncated to a whole star count, so 3.5 becomes 3 and any half star is
        // dropped.
        int star = (int) rating;

        switch ( ratingBar.getId() ) {
        case R.id.ratingDoctorAttitude:
            activity.showRatingLevel( star, activity.attitudeLevelText );
            break;
        case R.id.ratingtreatmentEffect:
            activity.showRatingLevel( star, activity.effectLevelText );
            break;
        case R.id.ratingGuideService:
            activity.showRatingLevel( star, activity.guideLevelText );
            break;
        case R.id.ratingWaitingTime:
            activity.showWaitingTimeLevel( star, activity.waitingLevelText );
            break;
        // Bars with any other id are ignored.
        default:
            break;
        }
    }

}
