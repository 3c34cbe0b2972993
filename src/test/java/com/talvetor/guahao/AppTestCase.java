/*
 * Base class for the Robolectric tests here. Each test gets its own StubServer on a free port,
 * loaded from the sample data file, and the server's address is put in the guahao.server system
 * property; the server is stopped after the test. Helpers drive activities (start, click, type,
 * tap, drag) and read them back (text, texts, find, started, toast), walking the view tree with
 * views. Server calls report on the main looper, so tests call idle or waitFor between an action
 * and its check. The ApiStub comes from the app's RoboGuice injector, so tests reach the server
 * through the same instance the app's code gets.
 */
package com.talvetor.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server seeded with the sample data, with the app pointed at
 * it. Users: 13800000000 (personal info incomplete) and 13900000000, both with password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Replaced before every test and stopped after it; subclasses read and edit its data to seed a
     * case or to check what the app sent.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, read back through port(); the data path is
        // relative, so it resolves against the working directory.
        server = StubServer.start(0, new FileInputStream("stubs/server/sample-data.json"));
        // Set in @Before, so it always carries this test's port rather than the previous test's.
        System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so one test's server and data never carry into the
        // next.
        server.stop();
    }

    /** Runs the main looper, where background work reports, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 300 rounds of idle plus a 20 ms park give roughly six seconds before the test fails; the
        // condition is checked right after each idle, so work that is already queued passes
        // without any parking.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(20_000_000);
        }
        fail("timed out waiting");
    }

    protected static void idle() {
        // Runs every task already posted to the main looper, including callbacks that background
        // threads posted there; it does not wait for work still running on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static ApiStub stub() {
        // Fetched from the app's injector rather than built, so tests use the same instance the
        // app's code receives.
        return RoboGuice.getInjector(app()).getInstance(ApiStub.class);
    }

    /** Logs the user in as LoginActivity does. */
    protected static void login(String userName) throws Exception {
        ((GuahaoApplication) app()).setUserData(stub().login(userName, "123456"));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, or null. */
    protected static Intent started(Activity activity) {
        // Removes the intent from the recorded ones, so two calls never return the same intent
        // twice.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent the activity started last, which must open the type. */
    protected static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent intent = started(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String toast() {
        // Idles first, so a toast posted from a callback is shown before it is read; this is the
        // latest toast overall, not necessarily one shown since the last call.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views of the type below view (itself included), in order. */
    protected static <V extends View> List<V> views(View view, Class<V> type) {
        List<V> out = new ArrayList<V>();
        // Pre-order walk: the view comes before its children, and each child's whole subtree comes
        // before the next child.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /** The shown texts below view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        for (TextView text : views(view, TextView.class)) {
            // isShown is false when the view or any of its ancestors is hidden, so texts on hidden
            // layouts are skipped.
            if (text.isShown()) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The first shown text view of the activity whose text contains part, or null. */
    protected static View find(Activity activity, String part) {
        // Searches the whole decor view, so title texts count as well as the content; dialogs have
        // their own windows and are not searched.
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().toString().contains(part)) {
                return view;
            }
        }
        return null;
    }

    protected static void tap(Activity activity, String part) {
        View view = find(activity, part);
        // The part is used as the failure message, so a missing text names what was sought.
        assertNotNull(part, view);
        view.performClick();
    }

    protected static void waitForText(Activity activity, String part) {
        waitFor(() -> find(activity, part) != null);
    }

    /** A finger drag down the middle of the view, from y to toY. */
    protected static void drag(View view, float y, float toY) {
        // Every event of the gesture shares this down time.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart; for a drag from 100 to 300, step 5 is at 100 + 200 * 5 / 10 = 200
        // and step 10 is at 300.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x,
                    y + (toY - y) * step / 10, 0));
        }
        // The up comes 10 ms after the last move, at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
