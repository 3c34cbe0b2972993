package com.talvetor.guahao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.guizhou.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * The doctor lists (articles, reviews, practice points, trends) opened as the app opens them,
 * against the stub server's sample data: rows page in as the list is dragged to its end, and a
 * doctor with nothing shows the no-data text.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorListsTest {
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
    public void articlesPageInAndAnImageOpensItsPreview() throws Exception {
        Activity activity = start(DoctorPublishActivity.createIntent(app(), "101"));
        ListView list = waitForRows(activity, 10);
        assertEquals("医生发表（10）", ((TextView) ((BaseActivity) activity).c().a()
                .findViewById(R.id.title)).getText().toString());

        list.setSelection(0);
        ImageView image = null;
        for (int i = 0; i < 50 && image == null; i++) {
            idle();
            image = firstImage(list);
            if (image == null) {
                swipeUp(list);
            }
        }
        image.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity previewActivity = start(preview);
        assertEquals("查看图片（1/1）", previewActivity.getTitle().toString());
        ImageView shown = (ImageView) ((ViewGroup) previewActivity
                .findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(shown.getDrawable());

        assertNoData(start(DoctorPublishActivity.createIntent(app(), "103")), "暂无数据");
    }

    @Test
    public void reviewsPageInUnderTheirSummary() throws Exception {
        // Twelve reviews for doctor 102, more than one page of ten.
        JsonArray comments = doctor("102").getAsJsonArray("comments");
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("userName", "患者" + i);
            c.addProperty("content", "评价" + i);
            c.addProperty("labelName", "态度好");
            c.addProperty("date", "2026-10-" + (10 + i));
            c.addProperty("attitude", 4);
            c.addProperty("effect", 4);
            c.addProperty("guide", 4);
            c.addProperty("waiting", 3);
            comments.add(c);
        }
        Activity activity = start(new Intent(app(), DoctorShareActivity.class)
                .putExtra("DoctorHomePageEntity", homePage("102")));
        // The summary sits above the first page.
        List<String> shown = texts(waitForRows(activity, 10));
        assertEquals("12", shown.get(1));
        assertEquals("就诊后满意度：80%", shown.get(2));
        assertEquals("患者1", shown.get(3));
        waitForRows(activity, 12);

        assertNoData(start(new Intent(app(), DoctorShareActivity.class)
                .putExtra("DoctorHomePageEntity", homePage("103"))), "该医生暂无评价");
    }

    @Test
    public void practicePointsOfADoctor() throws Exception {
        Activity activity = start(DoctorPracticePointActivity.createIntent(app(), "101"));
        ListView list = waitForRows(activity, 2);
        assertEquals("黔中示范医院", texts(list).get(0));
        assertEquals("遵义市红花岗区20号", texts(list).get(4));

        assertNoData(start(DoctorPracticePointActivity.createIntent(app(), "103")), "暂时无数据");
    }

    @Test
    public void trendsListEveryDoctorsArticlesPageByPage() throws Exception {
        Activity activity = start(new Intent(app(), DoctorTrendsActivity.class));
        ListView list = waitForRows(activity, 11);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((com.talvetor.guahao.server.entity.DoctorPublishEntity) list.getAdapter()
                    .getItem(i)).getTitle());
        }
        assertTrue(titles.contains("心律失常的早期信号"));
        assertTrue(titles.contains("心血管健康小贴士1"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JsonObject doctor(String id) {
        for (int i = 0; i < server.data().getAsJsonArray("doctors").size(); i++) {
            JsonObject d = server.data().getAsJsonArray("doctors").get(i).getAsJsonObject();
            if (d.get("doctorId").getAsString().equals(id)) {
                return d;
            }
        }
        throw new AssertionError(id);
    }

    private static DoctorHomePageEntity homePage(String id) throws Exception {
        return RoboGuice.getInjector(app()).getInstance(ApiStub.class)
                .getDoctorHomePage(doctor(id).get("hospitalId").getAsString(), id);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Waits for the rows, dragging the list up as a user would to page in more. */
    private static ListView waitForRows(Activity activity, int rows) throws Exception {
        ListView list = null;
        for (int i = 0; i < 300; i++) {
            idle();
            list = (ListView) activity.findViewById(android.R.id.list);
            if (list.getAdapter().getCount() - list.getHeaderViewsCount() >= rows) {
                break;
            }
            if (list.getChildCount() > 0) {
                swipeUp(list);
            }
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount());
        return list;
    }

    private static void assertNoData(Activity activity, String text) throws Exception {
        View root = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 200 && !visibleTexts(root).contains(text); i++) {
            idle();
        }
        assertTrue(visibleTexts(root).contains(text));
    }

    private static void swipeUp(ListView list) {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            y -= list.getHeight() * 0.08f;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10,
                    MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(10);
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView && view.isShown()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        return texts(view, false);
    }

    private static List<String> visibleTexts(View view) {
        return texts(view, true);
    }

    private static List<String> texts(View view, boolean shownOnly) {
        List<String> out = new ArrayList<String>();
        if (shownOnly && !view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), shownOnly));
            }
        }
        return out;
    }
}
