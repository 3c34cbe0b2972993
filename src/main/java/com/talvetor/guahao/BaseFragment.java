/*
 * Fragment base that lets subclasses record a page name through setPageName.
 */
package com.talvetor.guahao;

import roboguice.fragment.RoboFragment;

/**
 * Base of the app's fragments; keeps the page name.
 */
public class BaseFragment extends RoboFragment {
    private String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
