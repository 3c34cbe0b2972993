/*
 * Activity whose only setup after BaseActivity's onCreate is the action bar title from
 * booking_message_list_title. It sets no content view here.
 */
package com.talvetor.guahao.message;

import android.os.Bundle;

import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

/**
 * 消息 (a screen with its title only).
 */
public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_message_list_title);
    }
}
