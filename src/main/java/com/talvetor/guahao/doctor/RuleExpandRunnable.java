/*
 * A Runnable that, when run, scrolls the fragment's scheduleScroll until ruleLayout is in view.
 * IntroExpandRunnable.scrollToShow does the scrolling.
 */
package com.talvetor.guahao.doctor;

/**
 * Scrolls the schedule page so that the opened rule panel shows.
 */
class RuleExpandRunnable implements Runnable {

    final DoctorScheduleFragment fragment;

    RuleExpandRunnable( DoctorScheduleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IntroExpandRunnable.scrollToShow( fragment.scheduleScroll, fragment.ruleLayout );
    }
}
