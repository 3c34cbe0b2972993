/*
 * Drives the booking path from the home activity. Each chooser is opened for a result; choose
 * builds the chooser from that request, picks a row, and hands the chooser's result back to the
 * opener, after which the home fields are checked. Screens opened by a plain start are built from
 * the recorded intent, because Robolectric records starts but does not launch them. Lists and
 * dialogs fill from the local server, so checks go through waitFor, or through pick, which first
 * waits for an adapter.
 */
package com.talvetor.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetor.guahao.doctor.DoctorShareActivity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.guizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The booking chooser from the province home: area, hospital, department, the doctor list with
 * its shifts, the order rule and the appointment information; the search and the favoured doctors.
 */
public class BookingChooserTest extends AppTestCase {
    private HomeActivity home;

    @Before
    public void startHome() {
        home = start(HomeActivity.class, null);
        // Lets home's first loading report before the test clicks anything.
        idle();
    }

    @Test
    public void choosesAreaHospitalDepartmentAndBooksAShift() throws Exception {
        // Each click opens a chooser for a result; choose checks which activity the recorded
        // intent resolves to.
        click(home, R.id.itemArea);
        choose(home, CurrentAreaChooseActivity.class, "贵州省");
        assertEquals("贵州省", text(home, R.id.textArea));
        click(home, R.id.itemHospital);
        // The count is the number of hospitals the chooser listed for the chosen province.
        assertEquals(3, choose(home, HospListActivity.class, "黔中示范医院").getCount());
        assertEquals("黔中示范医院", text(home, R.id.textHospital));
        // the department chooser opens by itself, then the doctor list with each doctor's shifts
        choose(home, DeptListActivity.class, "心内科");
        assertEquals("心内科", text(home, R.id.textDept));
        // The department result makes home start the doctor list; started takes that intent to
        // build it.
        Activity doctors = start(DoctListActivity.class, started(home));
        // Waits for two shifts on one day, so the checks that follow see a loaded schedule.
        waitFor(() -> find(doctors, "2026-12-28 下午") != null && find(doctors, "2026-12-28 上午") != null);
        assertNotNull(find(doctors, "李华"));
        // A later date stays hidden until the full schedule is expanded.
        assertNull(find(doctors, "2027-01-04"));
        tap(doctors, "展开全部排班");
        assertNotNull(find(doctors, "2027-01-04 上午 特需门诊"));
        assertNull(find(doctors, "2026-12-30"));

        // Tapping a name opens that doctor's home page, with the schedule flag set to 1.
        tap(doctors, "张明");
        Intent doctorHome = started(doctors);
        assertEquals("101", doctorHome.getStringExtra("expert_id"));
        assertEquals(1, doctorHome.getIntExtra("com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE", 0));

        // a full shift is refused; a bookable one asks for a login first
        shadowOf(doctors).clearNextStartedActivities();
        // Nothing is started for the full shift.
        tap(doctors, "2026-12-29 下午");
        assertNull(started(doctors));
        tap(doctors, "2026-12-28 上午");
        // A guest gets only the login action; the test then logs in through the API instead of the
        // login screen and taps the same shift again.
        assertEquals("com.talvetor.plat.guizhou.LOGIN", started(doctors).getAction());
        login("13800000000");
        tap(doctors, "2026-12-28 上午");
        // The title is checked as well, so an earlier dialog cannot end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约须知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
        // The message combines hospital, department and doctor rules; each part is checked
        // separately, so their order does not matter.
        assertShows(shadowOf(rule).getMessage().toString(), "请于就诊当日凭身份证到门诊大厅取号。",
                "心内科初诊请携带既往检查资料。", "张明医生每次就诊限一人。");
        // Accepting the rule is what starts the appointment information screen.
        rule.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent infoIntent = started(doctors);
        assertEquals("com.talvetor.plat.guizhou.APPOINTMENT_INFO", infoIntent.getAction());
        Activity info = start(AppointmentInfoActivity.class, infoIntent);
        // The list's string form separates views with commas, so each expected label and its value
        // must sit in a single text view.
        assertShows(texts(info.getWindow().getDecorView()).toString(), "医院：黔中示范医院", "科室：心内科",
                "医生：张明", "就诊时间：12月28日 周一 上午", "门诊类型：专家门诊", "挂号费：30元");
    }

    @Test
    public void aChosenAreaStaysWithItsHospitalWhenTheTabIsRebuilt() {
        click(home, R.id.itemArea);
        choose(home, CurrentAreaChooseActivity.class, "云南省");
        click(home, R.id.itemHospital);
        choose(home, HospListActivity.class, "滇池康复医院");
        // Switching to discovery and back rebuilds the booking tab, which must then restore the
        // earlier choice instead of resetting it.
        click(home, R.id.tabDiscovery);
        click(home, R.id.tabGuahao);
        idle();
        assertEquals("云南省", text(home, R.id.textArea));
        assertEquals("滇池康复医院", text(home, R.id.textHospital));
    }

    @Test
    public void nationwideHospitalRowLeadsToTheDoctors() {
        // next shows the nationwide entry; its book button starts GuahaoActivity, which is built
        // here from the recorded intent.
        click(home, R.id.next);
        idle();
        click(home, R.id.guahao_a_book);
        GuahaoActivity guahao = start(GuahaoActivity.class, started(home));
        click(guahao, R.id.itemHospital);
        // Four hospitals nationwide, against three for the province chosen in the first test.
        assertEquals(4, choose(guahao, HospListActivity.class, "滇池康复医院").getCount());
        choose(guahao, DeptListActivity.class, "皮肤科");
        // This time the department result makes the nationwide screen, not home, start the doctor
        // list.
        waitForText(start(DoctListActivity.class, started(guahao)), "刘洋");

        // 返回贵州省 brings the province tab back on its own area, with nothing chosen
        click(guahao, R.id.itemArea);
        // No click comes between these: after an area is chosen, the nationwide screen opens the
        // hospital chooser by itself.
        choose(guahao, CurrentAreaChooseActivity.class, "云南省");
        choose(guahao, HospListActivity.class, "滇池康复医院");
        click(home, R.id.guahao_a_province);
        idle();
        assertEquals("贵州省", text(home, R.id.textArea));
        assertEquals("点击选择医院", text(home, R.id.textHospital));
    }

    @Test
    public void searchesDoctorsOfTheArea() {
        click(home, R.id.itemSearch);
        // Built from the intent that home started for the search entry.
        Activity search = start(SearchEditActivity.class, started(home));
        type(search, R.id.booking_keyword, "心内");
        click(search, R.id.booking_search);
        // Two rows match the keyword; picking one starts that doctor's page with the row's id.
        ListView list = pick(search, "李华");
        assertEquals(2, list.getCount());
        assertEquals("102", started(search).getStringExtra("expert_id"));

        type(search, R.id.booking_keyword, "滇池");
        click(search, R.id.booking_search);
        // A keyword with no match in the area empties the same list and shows the empty view.
        waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.booking_empty).getVisibility());
    }

    @Test
    public void listsTheFavouredDoctors() throws Exception {
        // Logged in before the favourites entry is clicked, so the screen loads this user's
        // doctors.
        login("13900000000");
        click(home, R.id.home_guahao_bottom_2);
        Activity attention = start(AttentionDoctorActivity.class, started(home));
        assertEquals(1, pick(attention, "张明").getCount());
        // The row opens the share screen carrying the whole entity, checked here by its doctor id.
        Intent share = started(attention, DoctorShareActivity.class);
        assertEquals("101", ((DoctorHomePageEntity) share.getSerializableExtra("DoctorHomePageEntity")).getDoctorId());
    }

    /** Picks name in the chooser opener opened for a result and hands its answer back; its list. */
    private static ListView choose(Activity opener, Class<? extends Activity> type, String name) {
        // Takes one pending for-result request, so each choose call must follow the action that
        // opened its chooser.
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        // Resolving through the package manager also works for intents that name only an action.
        assertEquals(type.getName(), app().getPackageManager().resolveActivity(request.intent, 0)
                .activityInfo.name);
        // A copy, so anything the chooser does to its intent leaves request.intent, which routes
        // the result, untouched.
        Activity chooser = start(type, new Intent(request.intent));
        ListView list = pick(chooser, name);
        // A pick must finish the chooser with its answer set.
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's code and data as the result of the original request.
        shadowOf(opener).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
        return list;
    }

    /** Taps the row of the activity's list whose text contains name, once listed. */
    private static ListView pick(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.booking_list);
        // The adapter appears once the rows arrive; if the name is not among them, the loop below
        // ends in the error.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by their string form, so the adapter's items must include the name
            // in toString.
            if (String.valueOf(list.getItemAtPosition(i)).contains(name)) {
                shadowOf(list).performItemClick(i);
                idle();
                return list;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void assertShows(String shown, String... parts) {
        for (String part : parts) {
            // The whole shown text is the failure message, so a failure shows what was there
            // instead.
            assertTrue(shown, shown.contains(part));
        }
    }
}
