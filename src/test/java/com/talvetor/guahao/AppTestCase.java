package com.talvetor.guahao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server seeded from test-data.json, with the app pointed at
 * it. Users: 13800000000 (personal info incomplete) and 13900000000, both with password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, AppTestCase.class.getResourceAsStream("/test-data.json"));
        System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where background work reports, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static ApiStub stub() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ApiStub.class);
    }

    /** Logs the user in as LoginActivity does. */
    protected static void login(String userName) throws Exception {
        GuahaoApplication app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        app.setUserData(stub().login(userName, "123456"));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
