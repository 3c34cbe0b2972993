/*
 * Puts a DoctorInfoFragment, built from the stub server's home page for doctor 101, into a bare
 * activity and checks the introduction in its collapsed and opened states.
 */
package com.talvetor.guahao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.talvetor.guahao.AppTestCase;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The info tab with a long introduction: it is cut to two lines with a toggle, and opening it
 * shows the whole text and scrolls to it. Native graphics, so that text is broken into lines.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorInfoTabTest extends AppTestCase {

    @Test
    public void longIntroductionIsCutAndOpens() throws Exception {
        // Sixty copies of one sentence replace the first doctor's introduction before the page is
        // fetched, which is far more than two lines.
        server.data().getAsJsonArray("doctors").get(0).getAsJsonObject()
                .addProperty("introduction", "从事心血管内科临床工作二十余年。".repeat(60));
        // A null intent is enough for a plain host activity.
        RoboSherlockFragmentActivity activity = start(RoboSherlockFragmentActivity.class, null);
        DoctorInfoFragment fragment = (DoctorInfoFragment) DoctorInfoFragment.createInstance(
                stub().getDoctorHomePage("1", "101"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .commit();
        idle();
        assertEquals(2, fragment.doctorIntroduction.getMaxLines());
        assertEquals(View.VISIBLE, fragment.doctorInfoBtn.getVisibility());
        assertEquals(View.GONE, fragment.doctorFeatureBtn.getVisibility());

        // The click goes to the introduction's layout, not to the toggle itself.
        click(activity, R.id.doctor_introduction_layout);
        idle();
        assertTrue(fragment.doctorIntroduction.getLineCount() > 2);
        assertEquals(Integer.MAX_VALUE, fragment.doctorIntroduction.getMaxLines());
        assertTrue(fragment.doctorInfoScrollView.getScrollY() > 0);
    }
}
