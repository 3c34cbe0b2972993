/*
 * Checks the launcher and guide, and the home activity's tabs, intent extras, back handling, push
 * broadcast and update prompt, all against the sample data. Intents are read back with started and
 * delivered with newIntent or receiveResult, because Robolectric records them without running
 * them. Server-driven state such as the discovery tab's red point or the update intent is awaited
 * with waitFor. The red point is detected from the drawable resource that the tab's top icon was
 * created from.
 */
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The launcher, guide, home tabs, login, push and update jobs, against the stub server.
 */
public class HomeTest extends AppTestCase {

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensHome() {
        // Two launches with the same app state take different routes: the first to the guide, the
        // second straight home.
        Intent guide = started(start(SplashActivity.class, null), GuideActivity.class);
        started(start(SplashActivity.class, null), HomeActivity.class);
        Activity activity = start(GuideActivity.class, guide);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Index 2 is the last page, the one whose tap leads home.
        pager.setCurrentItem(2);
        idle();
        // Every attached page is tapped, so the current page is reached whichever child holds it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.img_layout).performClick();
        }
        started(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
        // With isShow false, back closes the guide without opening home.
        activity = start(GuideActivity.class, guide.putExtra("isShow", false));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertNull(started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void meTabOpensLoginAndShowsAfterIt() {
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.tabMe);
        // The me tab asks for a login for a result before it shows anything.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.talvetor.plat.guizhou.LOGIN", login.getAction());
        // A cancelled login puts the booking tab back as checked.
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) home.findViewById(R.id.tabGuahao)).isChecked());

        click(home, R.id.tabMe);
        login = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginActivity activity = start(LoginActivity.class, new Intent(login));
        click(activity, R.id.login_submit);
        // An empty name is refused before any call, a wrong password after the server answers;
        // toast() idles, so the same wait works for both.
        waitFor(() -> "请输入用户名".equals(toast()));
        type(activity, R.id.login_user_name, "13800000000");
        type(activity, R.id.login_password, "bad");
        click(activity, R.id.login_submit);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        type(activity, R.id.login_password, "123456");
        click(activity, R.id.login_submit);
        // On success login finishes with RESULT_OK; the test then hands the same request back to
        // home.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        assertEquals("我的", text(home, R.id.title));
    }

    @Test
    public void tabsEntriesPagesAndBackPresses() {
        // The detail extra holds an intent that home starts once it is set up.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("detail", GuahaoActivity.createIntent(app()))).setup();
        HomeActivity home = controller.get();
        started(home, GuahaoActivity.class);
        // A guest's red point follows the server's news for guests.
        waitFor(() -> hasRedPoint(home));
        click(home, R.id.next);
        idle();
        assertEquals("全国预约挂号", text(home, R.id.title));
        click(home, R.id.guahao_a_book);
        started(home, GuahaoActivity.class);
        click(home, R.id.guahao_a_province);
        idle();
        assertEquals("预约挂号", text(home, R.id.title));

        // newIntent reaches the same home instance, which switches to the discovery page.
        controller.newIntent(new Intent().putExtra("page", HomeFragment.TAB_INDEX_DISCOVERY));
        idle();
        click(home, R.id.discovery_trends);
        started(home, DoctorTrendsActivity.class);
        // An unknown page index and an intent for another package are both ignored: the booking
        // tab stays checked and nothing is started.
        controller.newIntent(new Intent().putExtra("page", 7)
                .putExtra("detail", new Intent().setClassName("com.example.other", "com.example.other.A")));
        assertTrue(((RadioButton) home.findViewById(R.id.tabGuahao)).isChecked());
        assertNull(started(home));

        home.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        // Past the 2 s window a back press asks again; a quick second one closes home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clears the first toast, so the next check sees a new one and not the old text.
        ShadowToast.reset();
        home.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aHomeTabHostOpensOnItsPage() {
        HomeActivity home = start(HomeActivity.class, null);
        // A home fragment created with a tab index checks that tab's radio button.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                HomeFragment.createInstance(HomeFragment.TAB_INDEX_DISCOVERY)).commit();
        idle();
        assertTrue(((RadioButton) home.findViewById(R.id.tabDiscovery)).isChecked());
    }

    @Test
    public void pushesReloadTheRedPointAndBringTheVideoInvite() throws Exception {
        login("13800000000");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> hasRedPoint(home));

        // This push type is stored as a flag in the receiver's preferences rather than shown at
        // once.
        home.sendBroadcast(new Intent("com.talvetor.plat.guizhou.PUSH_MESSAGE").putExtra("transfer_type", 11));
        idle();
        assertEquals(1, home.getSharedPreferences("com.talvetor.plat.guizhou.receiver", 0)
                .getInt("video_invite_flag", 0));
        // The tip shows only after this stop and restart, which the wait below depends on.
        controller.pause().stop().restart().resume();
        waitFor(() -> home.videoInviteTip.getVisibility() == View.VISIBLE);
        home.videoInviteTip.performClick();
        assertEquals("com.talvetor.plat.guizhou.VIDEO_ORDER_DETAIL", started(home).getAction());
    }

    @Test
    public void anOldVersionIsAskedToUpdate() {
        // Raising the lowest version in the served data before home starts makes home start an
        // intent carrying errorCode -4.
        server.data().addProperty("lowestVersion", 9.0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent update = started(home);
        assertEquals(-4, update.getIntExtra("errorCode", 0));
        // Fed back to home, that intent shows the dialog; accepting it opens the market page for
        // the package.
        controller.newIntent(update);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.talvetor.plat.guizhou", started(home).getDataString());
    }

    private static boolean hasRedPoint(HomeActivity home) {
        // Index 1 of the compound drawables is the top one.
        TextView discovery = (TextView) home.findViewById(R.id.tabDiscovery);
        return shadowOf(discovery.getCompoundDrawables()[1]).getCreatedFromResId()
                == R.drawable.ic_tab_discovery_selector_redpoint;
    }
}
