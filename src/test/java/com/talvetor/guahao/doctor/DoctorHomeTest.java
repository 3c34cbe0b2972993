/*
 * Drives DoctorHomeActivity for doctor 101 as a user would and checks what it shows and which
 * screens it starts. Each test opens the home through createIntent, waits for a text from the stub
 * data, then clicks and asserts. The schedule test clicks a row while signed out, logs in and
 * clicks again on the same screen, while the other tests log in first. The menu helper finds the
 * popup as the newest window and returns its item texts before tapping one.
 */
package com.talvetor.guahao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.talvetor.guahao.AppTestCase;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The doctor home page as a user drives it, against the stub server's data (doctor 101: two
 * departments, three labels, video sessions).
 */
public class DoctorHomeTest extends AppTestCase {

    @Test
    public void scheduleTabSwitchesDepartmentsRefreshesAndBooks() throws Exception {
        DoctorHomeActivity home = start(DoctorHomeActivity.class,
                DoctorHomeActivity.createIntent("101", 1));
        // The indicator names the department on show, so waiting for it makes sure the schedule is
        // drawn before anything is read.
        waitForText(home, "心内科 出诊排班");
        assertEquals("黔中示范医院", text(home, R.id.doct_brief_hospital_name));
        assertEquals("2个就诊点", text(home, R.id.doctor_dynamic));
        click(home, R.id.doctor_dynamic_layout);
        started(home, DoctorPracticePointActivity.class);
        LinearLayout shifts = (LinearLayout) home.findViewById(R.id.listSchedule);
        // The first child of listSchedule holds one view per shift: three for 心内科 and two for
        // 老年病科, so the count tells which department was drawn.
        ViewGroup rows = (ViewGroup) shifts.getChildAt(0);
        assertEquals(3, rows.getChildCount());

        // The second department of the row.
        tap(home, "老年病科");
        waitForText(home, "老年病科 出诊排班");
        // The same rows group, taken before the tap, now holds two children, so switching
        // department refills it in place.
        assertEquals(2, rows.getChildCount());
        // The answer to a cancelled, older request changes nothing.
        ScheduleTask older = new ScheduleTask((DoctorScheduleFragment) home.getSupportFragmentManager()
                .findFragmentByTag("TAG_SCHEDULE"), home, "1", "11", "101", "心内科");
        older.future();
        older.cancel(true);
        // The cancelled task for 心内科 (department 11) is handed the stub's schedules directly; if
        // showSchedules drew them, the indicator would read 心内科 again.
        older.showSchedules(stub().getDoctorSchedules("1", "11", "101"));
        assertEquals("老年病科 出诊排班", text(home, R.id.textScheduleIndicator));

        // A pull down at the top reloads the department: the rows are built anew.
        View oldRow = rows.getChildAt(0);
        drag(home.findViewById(R.id.scrollView), 10, 400);
        // The first row is compared by identity, not by count, because reloading the same
        // department gives the same two rows.
        waitFor(() -> rows.getChildAt(0) != oldRow);
        assertEquals(2, rows.getChildCount());

        // The booking rules open below the shifts and come into sight.
        click(home, R.id.item_rule_layout);
        idle();
        View rule = home.findViewById(R.id.rule_layout);
        assertTrue(text(home, R.id.hosp_rule).length() > 0);
        assertEquals("心内科初诊请携带既往检查资料。\n老年病科患者需家属陪同。", text(home, R.id.dept_rule));
        ScrollView scroll = (ScrollView) home.findViewById(R.id.schedule_scroll);
        Rect rect = new Rect();
        rule.getDrawingRect(rect);
        scroll.offsetDescendantRectToMyCoords(rule, rect);
        // The rule block's rectangle, moved into the scroll view's coordinates, must end inside
        // the visible part, or, if it is taller than that part, start at its top edge.
        assertTrue(rect.bottom <= scroll.getScrollY() + scroll.getHeight()
                || rect.top == scroll.getScrollY());

        // Booking needs a login; then the several-departments question leads to the booking.
        rows.getChildAt(0).performClick();
        // Signed out, the row click starts the login screen; only the action is compared.
        assertEquals(LoginActivity.createIntent().getAction(), started(home).getAction());
        login("13900000000");
        rows.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("老年病科"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent booking = started(home);
        assertEquals("com.talvetor.plat.guizhou.APPOINTMENT_INFO", booking.getAction());
        // Department 12 is booked, not the 11 used for 心内科 above, so the booking follows the
        // department on show.
        assertEquals("12", ((Department) booking.getSerializableExtra(
                "com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY")).getId());
    }

    @Test
    public void menuFavoursAndApplyAsksForPersonalInfoFirst() throws Exception {
        login("13800000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.class,
                DoctorHomeActivity.createIntent("101"));
        waitForText(home, "医术高明(12)");

        // menu returns the texts as they were before the tap, so the first item offers to add the
        // favourite, and the tap then adds it.
        assertEquals(home.getString(R.string.popmenu_item_request_favor), menu(home, 0).get(0));
        // The toast and the stub server's favourites are read only after the status turns 1, the
        // sign that the add has been answered.
        waitFor(() -> home.getFavorStatus() == 1);
        assertEquals(home.getString(R.string.add_fav_success), toast());
        assertEquals("101", stub().getFavoriteDoctors().get(0).getDoctorId());

        // Apply: the personal info is not complete yet.
        assertEquals(home.getString(R.string.popmenu_item_cancel_favor), menu(home, 1).get(0));
        CompletePersonActivity person = start(CompletePersonActivity.class,
                started(home, CompletePersonActivity.class));
        type(person, R.id.person_name, "王五");
        type(person, R.id.person_id_card, "520102199202021234");
        click(person, R.id.person_submit);
        waitFor(person::isFinishing);

        menu(home, 1);
        started(home, DoctorApplyActivity.class);
    }

    @Test
    public void votingForALabelCountsIt() throws Exception {
        login("13900000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.class,
                DoctorHomeActivity.createIntent("101"));
        waitForText(home, "态度好(8)");
        tap(home, "态度好(8)");
        Activity votes = start(DoctExpertVoteListActivity.class, started(home));
        waitForText(votes, "8票");

        click(votes, R.id.vote_add_btn);
        // The add screen is started for a result, so its intent is taken from the
        // started-for-result record and is handed back with the result below.
        Intent addIntent = shadowOf(votes).getNextStartedActivityForResult().intent;
        DoctorCommentAddActivity add = start(DoctorCommentAddActivity.class, addIntent);
        for (int id : new int[] { R.id.ratingDoctorAttitude, R.id.ratingtreatmentEffect,
                R.id.ratingGuideService, R.id.ratingWaitingTime }) {
            ((RatingBar) add.findViewById(id)).setRating(5);
        }
        assertEquals("很满意", add.attitudeLevelText.getText().toString());
        assertEquals("很短", add.waitingLevelText.getText().toString());
        tap(add, "态度好");
        type(add, R.id.comment_content, "讲得很清楚");
        click(add, R.id.comment_submit);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The result is passed to the vote list by hand because the two activities run apart; the
        // list must reload and count the new vote.
        shadowOf(votes).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitForText(votes, "9票");
    }

    @Test
    public void consultTabListsSessionsAndApplies() throws Exception {
        login("13900000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.class,
                DoctorHomeActivity.createIntent("101", 2));
        waitForText(home, "申请视频问诊");
        LinearLayout sessions = (LinearLayout) home.findViewById(R.id.consult_session_list);
        assertTrue(texts(sessions).contains("剩余2个"));
        click(home, R.id.consult_apply_btn);
        started(home, DoctorApplyVideoActivity.class);
    }

    /** Opens the menu popup (the newest window) and taps the item; the texts it showed. */
    private static List<String> menu(Activity home, int item) {
        click(home, R.id.actionbar_next_btn);
        idle();
        // WindowManagerGlobal lists window views in the order they were added, so the popup that
        // was just opened is the last one.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = views(windows.get(windows.size() - 1), ListView.class).get(0);
        List<String> texts = texts(menu);
        menu.performItemClick(menu.getChildAt(item), item, item);
        return texts;
    }
}
