package com.talvetor.guahao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.log.LogUtil;
import com.talvetor.guahao.push.manager.PushMessageManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.push.receiver.PushReceiverHelper;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.task.GetVideoInviteAsync;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.guizhou.R;

import java.lang.reflect.Method;

/**
 * Home screen. It hosts MeizuHomeFragment on SmartBar devices and HomeFragment elsewhere. It also
 * handles double-back exit, push messages and the video invite tip.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, MessageHandler {
    @Inject
    ApiStub mStub;
    private GuahaoApplication app;
    private String umengChannelKey = "UMENG_CHANNEL";
    private String topTabKey = "guice_guahao_top";
    private String bottomTabKey = "guice_guahao_bottom";
    private String consultTabKey = "guice_consult_home";
    private HomeFragment homeFragment = null;
    private MeizuHomeFragment meizuHomeFragment = null;
    private MessageManager pushReceiver;
    boolean dataLoaded = false;

    TextView videoInviteTip; //视频邀请显示tip
    VideoOrderDetailEntity videoOrder; //视频订单
    Boolean backPressed = false;
    Boolean exitScheduled = false;
    /**
     * Resets the back-press state 2000 ms after the first press. The second press must come within
     * that window.
     */
    Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            exitScheduled = false;
            backPressed = false;
        }
    };
    Handler handler = new HomeHandler(this);


    PushMessageManager messageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageManager = PushMessageManager.getInstance(this);
        setContentView(R.layout.gh_activity_home_tab);
        app = (GuahaoApplication) getApplication();
        videoInviteTip = (TextView) findViewById(R.id.video_invite_tip);
        videoInviteTip.setOnClickListener(this);
        Log.d("HomeActivity", "onCreate ->" + savedInstanceState);
        // Only on a fresh start. After recreation the detail activity was already opened, so
        // skipping avoids opening it twice.
        if (savedInstanceState == null) {
            handleDetailIntent();
        }
        showFragment(HomeFragment.TAB_INDEX_GUAHAO);

        PushReceiverHelper.getInstance(this).start();
        dataLoaded = true;
        new HomeInitTask(this, this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("Channel", channel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleDetailIntent reads this intent, not the one that
        // first started the activity.
        setIntent(intent);
        int tab = intent.getIntExtra("page", HomeFragment.TAB_INDEX_GUAHAO);
        // Pages outside 0..4 fall back to the guahao tab. For example, page 7 becomes 0.
        if (tab < HomeFragment.TAB_INDEX_GUAHAO || tab > 4) {
            tab = HomeFragment.TAB_INDEX_GUAHAO;
        }
        showFragment(tab);
        handleDetailIntent();

        // Only an errorCode of -4 shows the update dialog. A missing extra reads as 0 and does
        // nothing.
        if (intent.getIntExtra("errorCode", 0) == -4) {
            showUpdateDialog();
        }

    }

    @SuppressLint("NewApi")
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is created only on the first call. Later calls just switch its tab.
        if (isSmartBarDevice()) {
            if (meizuHomeFragment == null) {
                meizuHomeFragment = MeizuHomeFragment.createInstance(index);
                fm.beginTransaction().replace(R.id.fragmentContainer, meizuHomeFragment).commit();
            } else {
                meizuHomeFragment.turnToFragment(index);
            }
        } else {
            getSupportActionBar().hide();
            if (homeFragment == null) {
                homeFragment = HomeFragment.createInstance(index);
                fm.beginTransaction().replace(R.id.fragmentContainer, homeFragment).commit();
            } else {
                homeFragment.turnToFragment(index);
            }
        }
    }

    // Detects Meizu devices with a SmartBar
    private boolean isSmartBarDevice() {
        boolean result = false;
        try {
            // hasSmartBar is looked up by reflection. When the lookup fails, the device name
            // decides: "mx2" is true, and every other device is false.
            Class cl = Class.forName("android.os.Build");
            Method method = cl.getMethod("hasSmartBar");
            result = (Boolean) method.invoke(null);
        } catch (Exception e) {
            if (Build.DEVICE.equals("mx2")) {
                result = true;
            } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                result = false;
            }
        }
        return result;
    }


    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("提示");
        builder.setMessage(R.string.lowest_version_message);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new UpdateNowListener(this));
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void handleDetailIntent() {
        Intent detail = getIntent().getParcelableExtra("detail");
        // The nested "detail" intent is started only if it resolves to an activity in this app's
        // own package. Otherwise it is dropped.
        if (detail != null && isOwnActivity(detail)) {
            startActivity(detail);
        }
    }

    private boolean isOwnActivity(Intent intent) {
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever home fragment is in use, which routes them by request code.
        if (isSmartBarDevice()) {
            meizuHomeFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Whether the installed version is lower than the given server version.
     */
    boolean isVersionBelow(double serverVersion) {
        // Compares as a decimal number. For example, versionName "3.2.1" parses to "3.21", which
        // is 3.21.
        double localVersion = Double.valueOf(getAppVersion());
        return localVersion < serverVersion;
    }

    public String getAppVersion() {
        // Returned as is when the package lookup fails.
        String appVersion = "0.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appVersion = parseVersion(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    // Keeps the digits and the first dot only
    private String parseVersion(String version) {
        boolean hasDot = false;
        String realVersion = "";
        // Letters and later dots are dropped. For example, "V2.3.1-beta" becomes "2.31".
        for (char c : version.toCharArray()) {
            if (c == '.') {
                if (!hasDot) {
                    realVersion += c;
                    hasDot = true;
                }
            } else if (c >= '0' && c <= '9') {
                realVersion += c;
            }
        }

        return realVersion;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press arms the exit and shows a toast; a second press before the
            // reset finishes the activity. Returning true consumes the key.
            if (!backPressed) {
                backPressed = true;
                ToastUtil.show(this, "再按一次退出程序");
                if (!exitScheduled) {
                    handler.postDelayed(exitTask, 2000);
                }
            } else {
                finish();
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the two always pair.
        initPushReceiver();
        hideVideoInviteTip();
        if (mStub.isLogin()) {
            loadData();
            handleVideoInviteFlag();
        } else {
            updateTabTag(false);
            if (!dataLoaded) {
                new GuestMessageAsync(this, this, false, false).execute();
            }
        }
    }

    private void initPushReceiver() {
        pushReceiver = MessageManager.getInstance(this, mStub);
        pushReceiver.register(this);
    }

    private void hideVideoInviteTip() {
        if (videoInviteTip.getVisibility() == View.VISIBLE) {
            SharedPreferences pref = getSharedPreferences("com.talvetor.plat.guizhou.receiver", MODE_PRIVATE);
            int flag = pref.getInt("video_invite_flag", 0);
            // A flag of 0 means no invite is pending, so a tip still showing is hidden.
            if (flag == 0) {
                videoInviteTip.setVisibility(View.GONE);
            }
        }
    }

    private void handleVideoInviteFlag() {
        SharedPreferences pref = getSharedPreferences("com.talvetor.plat.guizhou.receiver", MODE_PRIVATE);
        int flag = pref.getInt("video_invite_flag", 0);
        if (flag == 1) {
            // The flag is removed before fetching, so each flag set leads to one fetch.
            pref.edit().remove("video_invite_flag").commit();
            new GetVideoInviteAsync(this, new VideoInviteCallback(this)).execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushReceiver.unregister(this);
    }

    public void loadData() {
        new HasMessageAsync(this, this).execute();
    }

    /**
     * Switches the discovery tab icon between its plain and red-point versions.
     */
    void updateTabTag(Boolean hasNew) {
        if (isSmartBarDevice()) {
            meizuHomeFragment.setTageType(hasNew);
        } else {
            homeFragment.setTageType(hasNew);
        }
    }

    @Override
    public boolean doHandlerMessage(BaseMessage baseMessage) {
        // Any push message triggers a fresh unread check. Returning true marks it as handled.
        loadData();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_invite_tip:
                openVideoOrder();
                break;
        }
    }

    private void openVideoOrder() {
        // Tapping the tip does nothing until a video order is available.
        if (videoOrder != null) {
            startActivity(VideoOrderDetailActivity.createIntent(videoOrder, true));
        }
    }

    public void changeFragment(boolean newUi) {
        if (isSmartBarDevice()) {
            meizuHomeFragment.changeFragment(newUi);
        } else {
            homeFragment.changeFragment(newUi);
        }
    }

}
