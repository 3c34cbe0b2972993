/*
 * Shows only a title bar for the doctor tab: it inflates the shared tab title layout and puts the
 * consult title string in it.
 */
package com.talvetor.guahao.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.guahao.BaseFragment;
import com.talvetor.plat.guizhou.R;

/**
 * 医生 tab.
 */
public class ConsultHomeFragment2 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("ConsultHomeFragment2");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.gh_home_tab_title, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.home_tab_consult_title);
        return view;
    }
}
