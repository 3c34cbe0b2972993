/*
 * Walks the app from its launcher and prints what each screen it reaches shows, so the screens can
 * be looked at without writing checks. The launcher's started intent is taken and built into its
 * activity; a guide is paged to its last page and tapped to reach the next screen. show loads the
 * class the intent names, starts it, lets work settle for about a second and prints every shown,
 * non-empty text with its view type.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;

/**
 * The start (see README): the stub server on the sample data, the launcher activity, the screens it
 * leads to, and what each shows. Not part of the test run.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent next = started(start(SplashActivity.class, null));
        System.out.println("== SplashActivity opened " + next.getComponent().getShortClassName());
        Activity screen = show(next);
        if (screen instanceof GuideActivity) {
            // A new user: swipe to the last guide page and tap it, as the guide asks.
            ViewPager pager = screen.findViewById(R.id.pager);
            // The last index comes from the adapter, so this keeps working if the page count
            // changes.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle();
            // Only the last page's tap acts; the pager holds it and its neighbour.
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).findViewById(R.id.img_layout).performClick();
            }
            Intent home = started(screen);
            System.out.println("== tapping the last guide page opened " + home.getComponent().getShortClassName());
            show(home);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The class is loaded by the name in the intent and must be an Activity, or asSubclass
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = start(type, intent);
        settle();
        System.out.println("== " + type.getSimpleName() + " shows:");
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getText());
            }
        }
        return activity;
    }

    /** Lets background work report for a second. */
    private static void settle() throws Exception {
        // 50 rounds of idle and a 20 ms sleep, about one second; unlike waitFor it never fails.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
