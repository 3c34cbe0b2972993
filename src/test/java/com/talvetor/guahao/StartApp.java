package com.talvetor.guahao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;

import stubserver.StubServer;

/**
 * The start (see README): the stub server on the sample data, the launcher activity, the screens it
 * leads to, and what each shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0, new FileInputStream("stubs/server/sample-data.json"));
        System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("== SplashActivity opened " + next.getComponent().getShortClassName());
            Activity screen = show(next);
            if (screen instanceof com.talvetor.guahao.guide.GuideActivity) {
                // A new user: swipe to the last guide page and tap it, as the guide asks.
                android.support.v4.view.ViewPager pager = screen.findViewById(com.talvetor.plat.guizhou.R.id.pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                idle();
                // Only the last page's tap acts; the pager holds it and its neighbour.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    pager.getChildAt(i).findViewById(com.talvetor.plat.guizhou.R.id.img_layout).performClick();
                }
                Intent home = shadowOf(screen).getNextStartedActivity();
                System.out.println("== tapping the last guide page opened "
                        + home.getComponent().getShortClassName());
                show(home);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        System.out.println("== " + type.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
