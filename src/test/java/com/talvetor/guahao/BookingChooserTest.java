package com.talvetor.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.guahao.doctor.DoctorShareActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.guizhou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * The booking chooser from the province home: area, hospital, department, the doctor list with
 * its shifts, the order rule and the appointment information; the search and the favoured doctors.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingChooserTest {
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new FileInputStream("stubs/server/sample-data.json"));
        System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosesAreaHospitalDepartmentAndBooksAShift() throws Exception {
        // area
        home.findViewById(R.id.itemArea).performClick();
        ShadowActivity.IntentForResult areaRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CurrentAreaChooseActivity.class.getName(), areaRequest.intent.getComponent().getClassName());
        Activity areas = start(areaRequest.intent, CurrentAreaChooseActivity.class);
        pick(areas, "贵州省");
        answer(areaRequest, areas);
        assertEquals("贵州省", text(home, R.id.textArea));

        // hospital, then the department chooser opens by itself
        home.findViewById(R.id.itemHospital).performClick();
        ShadowActivity.IntentForResult hospRequest = shadowOf(home).getNextStartedActivityForResult();
        Activity hospitals = start(hospRequest.intent, HospListActivity.class);
        assertEquals(3, waitForList(hospitals).getCount());
        pick(hospitals, "黔中示范医院");
        answer(hospRequest, hospitals);
        assertEquals("黔中示范医院", text(home, R.id.textHospital));

        ShadowActivity.IntentForResult deptRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, deptRequest.requestCode);
        Activity departments = start(deptRequest.intent, DeptListActivity.class);
        pick(departments, "心内科");
        answer(deptRequest, departments);
        assertEquals("心内科", text(home, R.id.textDept));

        // the doctor list opens with each doctor's shifts in the department
        Intent doctListIntent = shadowOf(home).getNextStartedActivity();
        Activity doctors = start(doctListIntent, DoctListActivity.class);
        waitFor(() -> find(doctors, "2026-12-28 下午") != null && find(doctors, "2026-12-28 上午") != null);
        assertNotNull(find(doctors, "李华"));
        assertNull(find(doctors, "2027-01-04"));
        find(doctors, "展开全部排班").performClick();
        assertNotNull(find(doctors, "2027-01-04 上午 特需门诊"));
        assertNull(find(doctors, "2026-12-30"));

        find(doctors, "张明").performClick();
        Intent doctorHome = shadowOf(doctors).getNextStartedActivity();
        assertEquals("101", doctorHome.getStringExtra("expert_id"));
        assertEquals(1, doctorHome.getIntExtra("com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE", 0));

        // a full shift is refused; a bookable one asks for a login first
        shadowOf(doctors).clearNextStartedActivities();
        find(doctors, "2026-12-29 下午").performClick();
        assertNull(shadowOf(doctors).getNextStartedActivity());
        find(doctors, "2026-12-28 上午").performClick();
        assertEquals("com.talvetor.plat.guizhou.LOGIN", shadowOf(doctors).getNextStartedActivity().getAction());

        stub().login("13800000000", "123456");
        find(doctors, "2026-12-28 上午").performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约须知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(rule).getMessage().toString();
        assertTrue(message, message.contains("请于就诊当日凭身份证到门诊大厅取号。"));
        assertTrue(message, message.contains("心内科初诊请携带既往检查资料。"));
        assertTrue(message, message.contains("张明医生每次就诊限一人。"));
        rule.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent infoIntent = shadowOf(doctors).getNextStartedActivity();
        assertEquals("com.talvetor.plat.guizhou.APPOINTMENT_INFO", infoIntent.getAction());
        Activity info = start(infoIntent, AppointmentInfoActivity.class);
        String shown = allText(info.getWindow().getDecorView());
        for (String part : new String[] {"医院：黔中示范医院", "科室：心内科", "医生：张明",
                "就诊时间：12月28日 周一 上午", "门诊类型：专家门诊", "挂号费：30元"}) {
            assertTrue(shown, shown.contains(part));
        }
    }

    @Test
    public void searchesDoctorsOfTheArea() throws Exception {
        home.findViewById(R.id.itemSearch).performClick();
        Activity search = start(shadowOf(home).getNextStartedActivity(), SearchEditActivity.class);
        ((EditText) search.findViewById(R.id.booking_keyword)).setText("心内");
        search.findViewById(R.id.booking_search).performClick();
        ListView list = waitForList(search);
        assertEquals(2, list.getCount());
        pick(search, "李华");
        Intent doctorHome = shadowOf(search).getNextStartedActivity();
        assertEquals("102", doctorHome.getStringExtra("expert_id"));

        ((EditText) search.findViewById(R.id.booking_keyword)).setText("滇池");
        search.findViewById(R.id.booking_search).performClick();
        waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.booking_empty).getVisibility());
    }

    @Test
    public void listsTheFavouredDoctors() throws Exception {
        stub().login("13900000000", "123456");
        home.findViewById(R.id.home_guahao_bottom_2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity attention = start(intent, AttentionDoctorActivity.class);
        assertEquals(1, waitForList(attention).getCount());
        pick(attention, "张明");
        Intent share = shadowOf(attention).getNextStartedActivity();
        assertEquals(DoctorShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("101", ((DoctorHomePageEntity) share.getSerializableExtra("DoctorHomePageEntity")).getDoctorId());
    }

    private ApiStub stub() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ApiStub.class);
    }

    private <A extends Activity> A start(Intent intent, Class<A> cls) {
        A activity = Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
        idle();
        return activity;
    }

    /** Hands the chooser's result back to the home screen. */
    private void answer(ShadowActivity.IntentForResult request, Activity chooser) {
        assertTrue(chooser.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        idle();
    }

    private ListView waitForList(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.booking_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the row of the activity's list whose text contains name. */
    private void pick(Activity activity, String name) {
        ListView list = waitForList(activity);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains(name)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(Activity activity, String part) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (TextView view : views) {
            if (view.isShown() && view.getText().toString().contains(part)) {
                return view;
            }
        }
        return null;
    }

    private static String allText(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        StringBuilder text = new StringBuilder();
        for (TextView view : views) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
