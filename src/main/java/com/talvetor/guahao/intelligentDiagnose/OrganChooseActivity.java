/*
 * Activity whose only setup after BaseActivity's onCreate is the action bar title from
 * booking_organ_choose_title. It sets no content view here.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.os.Bundle;

import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

/**
 * 智能导诊 (a screen with its title only).
 */
public class OrganChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_organ_choose_title);
    }
}
