package com.talvetor.guahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.plat.guizhou.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.function.BooleanSupplier;

import roboguice.RoboGuice;
import stubserver.StubServer;

/**
 * The launcher, guide, home tabs, login, push and update jobs, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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
    public void firstStartShowsTheGuideWhoseLastPageOpensHome() {
        Intent guide = next(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(),
                next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.img_layout).performClick();
        }
        assertEquals(HomeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(GuideActivity.class, guide.putExtra("isShow", false)).setup().get();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void meTabOpensLoginAndShowsAfterIt() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.tabMe).performClick();
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.talvetor.plat.guizhou.LOGIN", login.getAction());
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) home.findViewById(R.id.tabGuahao)).isChecked());

        home.findViewById(R.id.tabMe).performClick();
        login = shadowOf(home).getNextStartedActivityForResult().intent;
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(login))
                .setup().get();
        activity.findViewById(R.id.login_submit).performClick();
        waitFor(() -> "请输入用户名".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.login_user_name)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.login_password)).setText("bad");
        activity.findViewById(R.id.login_submit).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        ((TextView) activity.findViewById(R.id.login_password)).setText("123456");
        activity.findViewById(R.id.login_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        assertEquals("我的", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tabsEntriesPagesAndBackPresses() {
        Intent own = GuahaoActivity.createIntent(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("detail", own)).setup();
        HomeActivity home = controller.get();
        assertEquals(GuahaoActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.next).performClick();
        idle();
        assertEquals("全国预约挂号", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.guahao_a_book).performClick();
        assertEquals(GuahaoActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.guahao_a_province).performClick();
        idle();
        assertEquals("预约挂号", ((TextView) home.findViewById(R.id.title)).getText().toString());

        controller.newIntent(new Intent().putExtra("page", HomeFragment.TAB_INDEX_DISCOVERY));
        idle();
        home.findViewById(R.id.discovery_trends).performClick();
        assertEquals("com.talvetor.guahao.doctor.DoctorTrendsActivity", next(home).getComponent().getClassName());
        controller.newIntent(new Intent().putExtra("page", 7)
                .putExtra("detail", new Intent().setClassName("com.example.other", "com.example.other.A")));
        assertTrue(((RadioButton) home.findViewById(R.id.tabGuahao)).isChecked());
        assertNull(next(home));

        home.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushesReloadTheRedPointAndBringTheVideoInvite() throws Exception {
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ApiStub.class)
                .login("13800000000", "123456");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        final TextView discovery = (TextView) home.findViewById(R.id.tabDiscovery);
        waitFor(() -> shadowOf(discovery.getCompoundDrawables()[1]).getCreatedFromResId()
                == R.drawable.ic_tab_discovery_selector_redpoint);

        home.sendBroadcast(new Intent("com.talvetor.plat.guizhou.PUSH_MESSAGE").putExtra("transfer_type", 11));
        idle();
        assertEquals(1, home.getSharedPreferences("com.talvetor.plat.guizhou.receiver", 0)
                .getInt("video_invite_flag", 0));
        controller.pause().stop().restart().resume();
        waitFor(() -> home.videoInviteTip.getVisibility() == View.VISIBLE);
        home.videoInviteTip.performClick();
        assertEquals("com.talvetor.plat.guizhou.VIDEO_ORDER_DETAIL", next(home).getAction());
    }

    @Test
    public void anOldVersionIsAskedToUpdate() {
        server.data().addProperty("lowestVersion", 9.0);
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            final HomeActivity home = controller.get();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent update = next(home);
            assertEquals(-4, update.getIntExtra("errorCode", 0));
            controller.newIntent(update);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("market://details?id=com.talvetor.plat.guizhou", next(home).getDataString());
        } finally {
            server.data().addProperty("lowestVersion", 1.0);
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
