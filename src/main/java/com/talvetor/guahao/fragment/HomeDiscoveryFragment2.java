/*
 * Discovery tab fragment whose only clickable view opens DoctorTrendsActivity. It sets the page
 * name and the title when its view is created.
 */
package com.talvetor.guahao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.BaseFragment;
import com.talvetor.guahao.doctor.DoctorTrendsActivity;
import com.talvetor.plat.guizhou.R;

/**
 * 发现 tab: its entry opens the doctors' latest publishes.
 */
public class HomeDiscoveryFragment2 extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("HomeDiscoveryFragment2");
        View view = inflater.inflate(R.layout.gh_fragment_home_discovery, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.home_tab_discovery_title);
        view.findViewById(R.id.discovery_trends).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the trends screen without checking the view id. This works because
        // only discovery_trends has this listener.
        startActivity(new Intent(getActivity(), DoctorTrendsActivity.class));
    }
}
