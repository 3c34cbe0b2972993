/*
 * Home fragment with two entries. One starts the activity built by GuahaoActivity.createIntent.
 * The other resets the app to the 贵州省 area and asks HomeActivity to change fragments. This
 * fragment is the click listener for both views and chooses by view id.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseFragment;
import com.talvetor.guahao.GuahaoActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.guizhou.R;

/**
 * 全国预约挂号: the nationwide booking home. One entry opens the booking chooser, the other goes
 * back to the province style.
 */
public class HomeAppointmentFragment_A extends BaseFragment implements View.OnClickListener {
    /**
     * Used only to set the current city when the province entry is clicked.
     */
    @Inject
    private ApiStub mStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("HomeAppointmentFragment_A");
        View view = inflater.inflate(R.layout.gh_fragment_home_guahao_a, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.home_guahao_a_title);
        view.findViewById(R.id.guahao_a_book).setOnClickListener(this);
        view.findViewById(R.id.guahao_a_province).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guahao_a_book:
                startActivity(GuahaoActivity.createIntent(getActivity()));
                break;
            case R.id.guahao_a_province://返回贵州省
                GuahaoApplication app = (GuahaoApplication) getActivity().getApplication();
                // Both selections are cleared first, so nothing chosen in the previous area stays
                // selected after the switch.
                app.setSelectedHospital(null);
                app.setSelectedDepartment(null);
                // The city gets only an area id and a name; its other fields keep their defaults.
                CityEntity city = new CityEntity();
                city.setAreaId("18");
                city.setAreaName("贵州省");
                mStub.setCurrentCity(city);
                ((HomeActivity) getActivity()).changeFragment(true);
                break;
        }
    }
}
