package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.inject.Inject;
import com.talvetor.guahao.consult.ConsultHomeFragment2;
import com.talvetor.guahao.fragment.HomeAppointmentFragment;
import com.talvetor.guahao.fragment.HomeAppointmentFragment_A;
import com.talvetor.guahao.fragment.HomeDiscoveryFragment2;
import com.talvetor.guahao.fragment.HomeMeFragment;
import com.talvetor.guahao.push.receiver.PushReceiverHelper;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;

/**
 * Bottom tab host with four tabs, indexed 0..3 and mapped to radio buttons. Every tab switch goes
 * through the radio group's check listener.
 */
public class HomeFragment extends BaseFragment {

    
    public static final int TAB_INDEX_GUAHAO = 0;
    public static final int TAB_INDEX_ZIXUN = 1;
    public static final int TAB_INDEX_DISCOVERY = 2;
    public static final int TAB_INDEX_BINLI = 3;
    public static final String IS_FIRST_OPEN_INT = "is_first_open_int";

    private static final String CURRENT_FRAGMENT = "currentFragment";

    private View rootView;
    /**
     * mCurrentTab starts at -1, so the first selection always replaces the container. mPendingTab
     * holds a tab that is waiting for login.
     */
    private int mCurrentTab = -1;
    private int mPendingTab = 0;
    private HomeMeFragment homeMeFragment;
    private HomeDiscoveryFragment2 discoverFragment;
    private ConsultHomeFragment2 consultHomeFragment;
    private Fragment homeFragment;
    private RadioGroup mTabGroup;
    private boolean newUi = true;
    private int page = 0;
    private ArrayList<ContactEntity> contactEntityList;

    @Inject
    ApiStub mStub;


    public static HomeFragment createInstance(int page) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied.
        return inflater.inflate(R.layout.gh_activity_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        initController(view);

        PushReceiverHelper.getInstance(getActivity()).start();
        page = getArguments().getInt("page");
        // Checking the radio button fires the listener, which loads the tab's fragment. This is
        // how the first fragment appears.
        checkTab(page);
    }

    private void initController(View view) {
        mTabGroup = (RadioGroup) view.findViewById(R.id.tabContainer);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id maps to -1, which changeFragment() ignores.
                startFragment(getTabPositionById(checkedId));
            }
        });
    }

    /**
     * Must stay the exact inverse of getTabPositionById. A new tab needs a case in both.
     */
    private int getTabIdByPosition(int position) {
        int target = -1;
        switch (position) {
            case TAB_INDEX_GUAHAO:
                target = R.id.tabGuahao;
                break;
            case TAB_INDEX_ZIXUN:
                target = R.id.tabYiSheng;
                break;
            case TAB_INDEX_DISCOVERY:
                target = R.id.tabDiscovery;
                break;
            case TAB_INDEX_BINLI:
                target = R.id.tabMe;
                break;
        }
        return target;
    }

    final int getTabPositionById(int id) {
        int target = -1;
        switch (id) {
            case R.id.tabGuahao:
                target = TAB_INDEX_GUAHAO;
                break;
            case R.id.tabYiSheng:
                target = TAB_INDEX_ZIXUN;
                break;
            case R.id.tabDiscovery:
                target = TAB_INDEX_DISCOVERY;
                break;
            case R.id.tabMe:
                target = TAB_INDEX_BINLI;
                break;
        }
        return target;
    }

    public void changeFragment(boolean newUi) {
        // Replaces even when the tab is unchanged, so the guahao tab is rebuilt in the new style.
        this.newUi = newUi;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, getFragment(mCurrentTab))
                .commitAllowingStateLoss();

    }

    final void startFragment(int position) {
        // The tab is remembered first. If login is needed, it is applied only after LoginActivity
        // returns as request 0 via HomeActivity.onActivityResult.
        mPendingTab = position;
        if (isNeedLogin(position) && !mStub.isLogin()) {
            Intent i = LoginActivity.createIntent();
            getActivity().startActivityForResult(i, 0);
        } else {
            changeFragment();
        }
    }

    private boolean isNeedLogin(int position) {
        switch (position) {
            // Only this tab requires a logged-in user.
            case TAB_INDEX_BINLI:
                return true;
            default:
                return false;
        }
    }

    private void changeFragment() {
        // Skips when nothing is pending or the tab is already shown. Clearing mPendingTab
        // afterwards stops a later login result from switching again.
        if (mPendingTab < 0 || mPendingTab == mCurrentTab) {
            return;
        }
        mCurrentTab = mPendingTab;
        mPendingTab = -1;
        // Allows the switch after state has been saved, for example from onActivityResult. The
        // change may then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, getFragment(mCurrentTab))
                .commitAllowingStateLoss();

    }


    private Fragment getFragment(int position) {
        Fragment f = null;
        switch (position) {
            case TAB_INDEX_GUAHAO:
                // The guahao fragment is rebuilt on every visit to apply the chosen style. The
                // other tabs are created once and reused. An unknown position returns null.
                if (newUi) {
                    homeFragment = new HomeAppointmentFragment();
                } else {
                    homeFragment = new HomeAppointmentFragment_A();
                }
                mStub.setAppointmentStyle(newUi);
                f = homeFragment;
                break;
            case TAB_INDEX_ZIXUN:
                if (consultHomeFragment == null) {
                    consultHomeFragment = new ConsultHomeFragment2();
                }
                f = consultHomeFragment;
                break;
            case TAB_INDEX_DISCOVERY:
                if (discoverFragment == null) {
                    discoverFragment = new HomeDiscoveryFragment2();
                }
                f = discoverFragment;
                break;
            case TAB_INDEX_BINLI:
                if (homeMeFragment == null) {
                    homeMeFragment = new HomeMeFragment();
                }
                f = homeMeFragment;
                break;
        }
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT, mCurrentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // After a successful login, the pending tab is applied. Otherwise the radio check
                // goes back to the current tab.
                if (resultCode == Activity.RESULT_OK) {
                    changeFragment();
                } else {
                    rollbackTab();
                }
                break;
            default:
                // Every other request code goes to the guahao and me fragments.
                if (homeFragment != null) {
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (homeMeFragment != null) {
                    homeMeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    private void rollbackTab() {
        // Rechecking fires the listener with the current tab, which changeFragment() ignores as
        // unchanged. Only then is the pending tab cleared.
        checkTab(mCurrentTab);
        mPendingTab = -1;
    }

    /**
     * 修改某个tab的选中状态
     */
    private void checkTab(int position) {
        int tabId = getTabIdByPosition(position);
        View tab = rootView.findViewById(tabId);
        // Position -1 maps to id -1. No view is found, so nothing is checked.
        if (tab instanceof RadioButton) {
            ((RadioButton) tab).setChecked(true);
        }
    }

    public void setTageType(boolean hasNew) {
        if (hasNew) {
            ((RadioButton) rootView.findViewById(R.id.tabDiscovery))
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_discovery_selector_redpoint, 0, 0);
        } else {
            ((RadioButton) rootView.findViewById(R.id.tabDiscovery))
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_discovery_selector, 0, 0);
        }
    }

    public void turnToFragment(int index) {
        // Only checks the radio button. The listener does the switch, including the login check.
        checkTab(index);
    }
}
