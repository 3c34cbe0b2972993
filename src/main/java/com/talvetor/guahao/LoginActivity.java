/*
 * Login form: onClick checks the trimmed user name and the password, then runs a DialogAsyncTask
 * that calls mStub.login off the UI thread. On success the UserData is handed to GuahaoApplication
 * and the activity closes with RESULT_OK, so callers start it for a result in order to react.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * User name and password login. Success stores the user data and returns RESULT_OK; a refusal
 * shows the server's message and stays.
 */
@ContentView(R.layout.gh_activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An intent carrying only the LOGIN action, with no extras.
     */
    public static Intent createIntent() {
        return new IntentBuilder("LOGIN").getIntent();
    }

    @Inject
    private ApiStub mStub;
    @InjectView(R.id.login_user_name)
    private EditText userNameEdit;
    @InjectView(R.id.login_password)
    private EditText passwordEdit;
    @InjectView(R.id.login_submit)
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setTitleLayout(this, getSupportActionBar(), getString(R.string.login_title));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed but the password is not: spaces in a password are kept as
        // typed, while a name made only of spaces counts as empty.
        final String userName = userNameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // The checks run in order, so the empty-name toast wins when both fields are empty, and no
        // request is sent in either case.
        if (userName.length() == 0) {
            ToastUtil.show(this, R.string.login_user_name_empty);
        } else if (password.length() == 0) {
            ToastUtil.show(this, R.string.login_password_empty);
        } else {
            // userName and password are final so that the anonymous task can read them in call().
            new DialogAsyncTask<UserData>(this) {
                @Override
                public UserData call() throws OperationFailedException {
                    return mStub.login(userName, password);
                }

                @Override
                protected void onSuccess(UserData userData) throws PackageManager.NameNotFoundException {
                    super.onSuccess(userData);
                    ((GuahaoApplication) getApplication()).setUserData(userData);
                    setResult(RESULT_OK);
                    finish();
                }
            }.execute();
        }
    }
}
