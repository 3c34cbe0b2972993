package com.talvetor.guahao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.view.PullToRefreshScrollView;
import com.talvetor.plat.guizhou.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * The doctor home page as a user drives it, against the stub server's sample data (doctor 101:
 * two departments, three labels, video sessions).
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new FileInputStream("stubs/server/sample-data.json"));
        System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void scheduleTabSwitchesDepartmentsRefreshesAndBooks() throws Exception {
        DoctorHomeActivity home = start(DoctorHomeActivity.createIntent("101", 1));
        waitFor(home, "心内科 出诊排班");
        assertEquals("黔中示范医院", text(home, R.id.doct_brief_hospital_name));
        LinearLayout shifts = (LinearLayout) home.findViewById(R.id.listSchedule);
        assertEquals(3, ((ViewGroup) shifts.getChildAt(0)).getChildCount());
        System.out.println("schedule: " + texts(shifts));

        // The second department of the row.
        tap(home, "老年病科");
        waitFor(home, "老年病科 出诊排班");
        ViewGroup rows = (ViewGroup) shifts.getChildAt(0);
        assertEquals(2, rows.getChildCount());

        // A pull down at the top reloads the department: the rows are built anew.
        View oldRow = rows.getChildAt(0);
        pull((PullToRefreshScrollView) home.findViewById(R.id.scrollView));
        for (int i = 0; i < 300 && rows.getChildAt(0) == oldRow; i++) {
            idle();
        }
        assertTrue(rows.getChildAt(0) != oldRow);
        assertEquals(2, rows.getChildCount());

        // Booking needs a login; then the several-departments question leads to the booking.
        rows.getChildAt(0).performClick();
        assertEquals(LoginActivity.createIntent().getAction(), nextStarted(home).getAction());
        login("13900000000");
        rows.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("老年病科"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle0();
        Intent booking = nextStarted(home);
        assertEquals("com.talvetor.plat.guizhou.APPOINTMENT_INFO", booking.getAction());
        assertEquals("12", ((com.talvetor.guahao.server.entity.Department) booking
                .getSerializableExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY")).getId());
    }

    @Test
    public void menuFavoursAndApplyAsksForPersonalInfoFirst() throws Exception {
        login("13800000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.createIntent("101"));
        waitFor(home, "医术高明(12)");

        home.findViewById(R.id.actionbar_next_btn).performClick();
        ListView menu = popMenu();
        System.out.println("menu: " + texts(menu));
        assertEquals(home.getString(R.string.popmenu_item_request_favor), firstText(menu));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        for (int i = 0; i < 300 && home.getFavorStatus() == 0; i++) {
            idle();
        }
        assertEquals(1, home.getFavorStatus());
        assertEquals(home.getString(R.string.add_fav_success), ShadowToast.getTextOfLatestToast());

        // Apply: the personal info is not complete yet.
        home.findViewById(R.id.actionbar_next_btn).performClick();
        menu = popMenu();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent complete = nextStarted(home);
        assertEquals(CompletePersonActivity.class.getName(), complete.getComponent().getClassName());
        CompletePersonActivity person = start(complete);
        ((EditText) person.findViewById(R.id.person_name)).setText("王五");
        ((EditText) person.findViewById(R.id.person_id_card)).setText("520102199202021234");
        person.findViewById(R.id.person_submit).performClick();
        for (int i = 0; i < 300 && !person.isFinishing(); i++) {
            idle();
        }
        assertTrue(person.isFinishing());

        home.findViewById(R.id.actionbar_next_btn).performClick();
        menu = popMenu();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(DoctorApplyActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void votingForALabelCountsIt() throws Exception {
        login("13900000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.createIntent("101"));
        waitFor(home, "态度好(8)");
        tap(home, "态度好(8)");
        Activity votes = start(nextStarted(home));
        waitFor(votes, "8票");
        System.out.println("votes: " + texts(votes.findViewById(R.id.vote_list)));

        votes.findViewById(R.id.vote_add_btn).performClick();
        Intent addIntent = shadowOf(votes).getNextStartedActivityForResult().intent;
        DoctorCommentAddActivity add = start(addIntent);
        for (int id : new int[] { R.id.ratingDoctorAttitude, R.id.ratingtreatmentEffect,
                R.id.ratingGuideService, R.id.ratingWaitingTime }) {
            ((RatingBar) add.findViewById(id)).setRating(5);
        }
        assertEquals("很满意", add.attitudeLevelText.getText().toString());
        assertEquals("很短", add.waitingLevelText.getText().toString());
        tap(add, "态度好");
        ((EditText) add.findViewById(R.id.comment_content)).setText("讲得很清楚");
        add.findViewById(R.id.comment_submit).performClick();
        for (int i = 0; i < 300 && !add.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(votes).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(votes, "9票");
    }

    @Test
    public void consultTabListsSessionsAndApplies() throws Exception {
        login("13900000000");
        DoctorHomeActivity home = start(DoctorHomeActivity.createIntent("101", 2));
        waitFor(home, "申请视频问诊");
        LinearLayout sessions = (LinearLayout) home.findViewById(R.id.consult_session_list);
        System.out.println("sessions: " + texts(sessions));
        assertTrue(texts(sessions).contains("剩余2个"));
        home.findViewById(R.id.consult_apply_btn).performClick();
        Intent apply = nextStarted(home);
        assertEquals(DoctorApplyVideoActivity.class.getName(), apply.getComponent().getClassName());
    }

    private static void login(String userName) throws Exception {
        GuahaoApplication app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        ApiStub stub = RoboGuice.getInjector(app).getInstance(ApiStub.class);
        app.setUserData(stub.login(userName, "123456"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent() != null
                    ? intent.getComponent().getClassName() : DoctorHomeActivity.class.getName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The list of the menu popup, the newest window. */
    private static ListView popMenu() {
        idle0();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        assertNotNull(list);
        return list;
    }

    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static void waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 300 && !texts(activity.getWindow().getDecorView()).contains(text); i++) {
            idle();
        }
        assertTrue(text + " not in " + texts(activity.getWindow().getDecorView()),
                texts(activity.getWindow().getDecorView()).contains(text));
    }

    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String firstText(View view) {
        return texts(view).get(0);
    }

    private static void idle() throws InterruptedException {
        idle0();
        Thread.sleep(10);
    }

    private static void idle0() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            if (view.isShown()) {
                out.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
