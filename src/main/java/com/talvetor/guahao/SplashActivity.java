/*
 * Launcher that reads a first-open flag from the guahao_setting preferences, starts either the
 * guide or HomeActivity, and finishes so that it does not stay in the back stack.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvetor.guahao.guide.GuideActivity;

/**
 * The launcher: the first open shows the guide, every later one goes straight to the home screen.
 */
public class SplashActivity extends Activity {
    private static final String SETTING = "guahao_setting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences(SETTING, MODE_PRIVATE);
        // 0, the default when the key is missing, means first open; the flag is written as 1 with
        // a synchronous commit before the guide starts, so the guide shows only once even if the
        // user leaves it early.
        if (pref.getInt(HomeFragment.IS_FIRST_OPEN_INT, 0) == 0) {
            pref.edit().putInt(HomeFragment.IS_FIRST_OPEN_INT, 1).commit();
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
