/*
 * Activity whose only setup after BaseActivity's onCreate is the action bar title from
 * booking_my_order_title. It sets no content view here.
 */
package com.talvetor.guahao.me;

import android.os.Bundle;

import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

/**
 * 我的订单 (a screen with its title only).
 */
public class MyOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_my_order_title);
    }
}
