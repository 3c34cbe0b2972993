/*
 * Exercises the util helpers the screens use, each in a small scene of its own: downloads reported
 * through a listener, toasts posted from another thread, a progress dialog tied to a task, the
 * action bar texts and refresh item, and ScrollStickyListener swapping a view with its copy. Three
 * tests start a DoctorTrendsActivity, which gives the dialog, the bar and the views a real
 * activity to belong to.
 */
package com.talvetor.guahao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.talvetor.guahao.AppTestCase;
import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.guahao.doctor.ScrollStickyListener;
import com.talvetor.plat.guizhou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The utility calls the screens rest on.
 */
public class UtilTest extends AppTestCase {

    @Test
    public void downloadShowsSecondsOnlyWhileTheViewKeepsItsTagAndReportsFailures() throws Exception {
        stub();
        final List<String> heard = new ArrayList<String>();
        // The listener records each outcome in order, so the waits poll the count of entries.
        DownloadHost host = new DownloadHost(RuntimeEnvironment.getApplication(), new DownloadHost.Listener() {
            public void onLoaded(int duration) {
                heard.add("loaded " + duration);
            }

            public void onLoadFailed() {
                heard.add("failed");
            }
        });
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setTag("/files/0/photo.png");
        // The view's tag matches the task's path, so the loaded duration, 12, is written as 12秒.
        host.download(new ProgressTask("/files/0/photo.png", text, 12));
        waitFor(() -> heard.size() == 1);
        assertEquals("12秒", text.getText().toString());
        // The second task fails while the view's tag still holds the first path, so the listener
        // hears the failure and the text stays 12秒.
        host.download(new ProgressTask("/files/0/none.amr", text, 5));
        waitFor(() -> heard.size() == 2);
        assertEquals("[loaded 12, failed]", heard.toString());
        assertEquals("12秒", text.getText().toString());
        text.setTag("/files/0/none.amr");
        // Once the tag names the failing path, the same failure writes 加载失败.
        host.download(new ProgressTask("/files/0/none.amr", text, 5));
        waitFor(() -> heard.size() == 3);
        assertEquals("加载失败", text.getText().toString());
    }

    @Test
    public void toastsFromAnyThreadSitAtTheTopThirdOrTheCentre() throws Exception {
        Thread thread = new Thread(() -> ToastUtil.show(RuntimeEnvironment.getApplication(), "a"));
        thread.start();
        thread.join();
        assertEquals("a", toast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        // show puts the toast at the top, offset by a third of the screen height; showToast below,
        // given a resource id, centres it instead.
        assertEquals(ScreenUtils.getScreenHeight(RuntimeEnvironment.getApplication()) / 3,
                ShadowToast.getLatestToast().getYOffset());
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), R.string.doctor_is_null);
        toast();
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void cancellingTheProgressDialogInterruptsTheTask() throws Exception {
        DoctorTrendsActivity activity = start(DoctorTrendsActivity.class, null);
        final boolean[] interrupted = {false};
        DialogAsyncTask<String> task = new DialogAsyncTask<String>(activity) {
            public String call() throws Exception {
                try {
                    // The sleep keeps call busy, so the cancel arrives while it is still running.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    interrupted[0] = true;
                    throw e;
                }
                return "late";
            }
        };
        task.execute();
        waitFor(() -> task.getDialog().isShowing());
        task.getDialog().cancel();
        // Cancelling the dialog must both interrupt the thread in call and leave the dialog
        // closed.
        waitFor(() -> interrupted[0] && !task.getDialog().isShowing());
    }

    @Test
    public void actionBarTitlesAndRefreshItem() throws Exception {
        DoctorTrendsActivity activity = start(DoctorTrendsActivity.class, null);
        ActionBar bar = ActionBarUtils.setCustomActionBar(activity, activity.getSupportActionBar(), null,
                "标题", "完成", null);
        ActionBarUtils.setCustomTitleText(bar, "新标题");
        // The custom title is held in actionbar_title_layout; setTitleText below writes
        // R.id.title, which is a separate view.
        assertEquals("新标题", ((TextView) bar.getCustomView().findViewById(R.id.actionbar_title_layout)).getText());
        ActionBarUtils.setLeftButtonActionBar(activity, bar, "左", "返回");
        ActionBarUtils.setTitleText(bar, "右");
        assertEquals("右", ((TextView) bar.getCustomView().findViewById(R.id.title)).getText());
        // RoboMenu gives a platform menu without an activity; it is wrapped in a new Menu on each
        // call.
        RoboMenu menu = new RoboMenu(activity);
        menu.add(0, R.id.menu_refresh, 0, "刷新");
        ActionBarUtils.setRefreshLoading(new Menu(menu), true);
        assertNotNull(menu.findItem(R.id.menu_refresh).getActionView());
        ActionBarUtils.setRefreshLoading(new Menu(menu), false);
        // true gives the refresh item an action view, and false takes it away again.
        assertNull(menu.findItem(R.id.menu_refresh).getActionView());
    }

    @Test
    public void stickyCopyShowsOnceTheRealViewScrollsAboveIt() throws Exception {
        DoctorTrendsActivity activity = start(DoctorTrendsActivity.class, null);
        View sticky = new View(activity);
        View next = new View(activity);
        ListView list = new ListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(sticky, new FrameLayout.LayoutParams(10, 10));
        root.addView(next, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        // The views have sizes only after the first layout pass, so the offsets wait for it.
        waitFor(() -> root.getHeight() > 0);
        sticky.offsetTopAndBottom(100);
        // The tops are now 100 for sticky and 150 for next, so next is still below the copy.
        next.offsetTopAndBottom(150);
        ScrollStickyListener listener = new ScrollStickyListener();
        listener.attach(sticky, next, list);
        listener.onScroll(list, 0, 1, 1);
        assertEquals(View.INVISIBLE, sticky.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // next moves up to 50, above sticky at 100, and the two swap: the copy shows and the real
        // view hides.
        next.offsetTopAndBottom(-100);
        listener.onScroll(list, 1, 1, 2);
        assertEquals(View.VISIBLE, sticky.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
    }
}
