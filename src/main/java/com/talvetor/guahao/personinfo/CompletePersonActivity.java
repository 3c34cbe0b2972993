/*
 * Collects a name and an ID number, refuses either when blank after trimming, and sends both
 * through ApiStub.completePersonalInfo inside a DialogAsyncTask. Only a successful reply sets
 * RESULT_OK and closes the screen. Leaving through the up button closes it with no result set.
 * start launches it with plain startActivity, so RESULT_OK reaches only a caller that opened it
 * with startActivityForResult.
 */
package com.talvetor.guahao.personinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The logged-in user's real name and ID number. Submitting completes the personal info on the
 * server (which also stores it on the user's UserData), sets RESULT_OK and closes.
 */
@ContentView(R.layout.gh_activity_complete_person)
public class CompletePersonActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_MODIFY = "complete_person_modify";
    private static final String KEY_FROM_ORDER = "complete_person_from_order";

    /**
     * ApiStub is a Guice singleton, so the call below updates the same user that the rest of the
     * app reads.
     */
    @Inject
    ApiStub mStub;

    @InjectView(R.id.person_name)
    private EditText nameEdit;
    @InjectView(R.id.person_id_card)
    private EditText idCardEdit;
    @InjectView(R.id.person_submit)
    private View submitBtn;

    /**
     * modify: a change of info already given; fromOrder: opened on the way to a booking or an
     * application. Both only travel in the extras.
     */
    public static void start(Context context, boolean modify, boolean fromOrder) {
        context.startActivity(new Intent(context, CompletePersonActivity.class)
                .putExtra(KEY_MODIFY, modify).putExtra(KEY_FROM_ORDER, fromOrder));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because the @ContentView layout and the injected views that submitBtn
        // relies on are only in place after it.
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarUtils.setActionBarTitle(this, getSupportActionBar(),
                R.string.dh_person_title);
        // Shows the home button, which onOptionsItemSelected handles as a plain finish.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty; for example, "  " fails the checks
        // below.
        final String name = nameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        // The name is checked before the ID number, so when both are empty only the name prompt
        // shows and nothing is sent.
        if (name.length() == 0) {
            ToastUtil.show(this, "请输入真实姓名");
            return;
        }
        if (idCard.length() == 0) {
            ToastUtil.show(this, "请输入身份证号");
            return;
        }
        new DialogAsyncTask(this) {
            @Override
            public Object call() throws OperationFailedException {
                // The final trimmed copies are captured here, so editing the fields while the task
                // runs does not change what is sent.
                return mStub.completePersonalInfo(name, idCard);
            }

            @Override
            protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
                super.onSuccess(result);
                ToastUtil.show(getActivity(), "个人信息已完善");
                // Set before finish so the result goes back with the closing activity.
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // No setResult here, so the caller sees RESULT_CANCELED.
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
