/*
 * Subclass of HomeFragment built through createInstance, which stores the starting page as the int
 * argument "page" in its arguments Bundle.
 */
package com.talvetor.guahao;

import android.os.Bundle;

/**
 * The tab host used on SmartBar devices; it keeps HomeFragment's tabs.
 */
public class MeizuHomeFragment extends HomeFragment {

    /**
     * Arguments survive fragment re-creation, which constructor parameters would not.
     */
    public static MeizuHomeFragment createInstance(int page) {
        MeizuHomeFragment fragment = new MeizuHomeFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }
}
