/*
 * Tab fragment that inflates the shared tab title layout and sets its title text. It has no other
 * content or behaviour here.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.BaseFragment;
import com.talvetor.plat.guizhou.R;

/**
 * 我的 tab (HomeFragment shows it only to a logged-in user).
 */
public class HomeMeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("HomeMeFragment");
        // Reuses gh_home_tab_title, so only a title is shown.
        View view = inflater.inflate(R.layout.gh_home_tab_title, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.home_tab_me_title);
        return view;
    }
}
