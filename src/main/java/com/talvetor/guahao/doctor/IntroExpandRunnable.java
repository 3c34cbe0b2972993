/*
 * Posted after the introduction opens, so that the info page scrolls to show it through
 * scrollToShow.
 */
package com.talvetor.guahao.doctor;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls the info page so that the opened introduction shows.
 */
class IntroExpandRunnable implements Runnable {

    final DoctorInfoFragment fragment;

    IntroExpandRunnable( DoctorInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        scrollToShow( fragment.doctorInfoScrollView, fragment.doctorIntroduction );
    }

    /**
     * Scrolls just enough to bring the end of view into sight, never past its start.
     */
    static void scrollToShow( ScrollView scrollView, View view ) {
        Rect rect = new Rect();
        view.getDrawingRect( rect );
        // Converts the view's rect into the scroll view's content coordinates, the same
        // coordinates that scrollTo uses.
        scrollView.offsetDescendantRectToMyCoords( view, rect );
        // Example: scrollY 100, height 500, view from 400 to 900 gives max(100, 400) = 400, then
        // min(400, 400) = 400, so the view's end just shows. A view from 300 to 1200 gives 700,
        // which is capped at 300 so the view's start stays in sight.
        int y = Math.max( scrollView.getScrollY(), rect.bottom - scrollView.getHeight() );
        scrollView.scrollTo( 0, Math.min( y, rect.top ) );
    }
}
