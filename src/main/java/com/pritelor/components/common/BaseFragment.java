package com.pritelor.components.common;

import android.support.v4.app.Fragment;

/**
 * Base of the pages that a pager host activates and deactivates as they come into and leave view.
 * A subclass does its activation work only when onFragmentActivatedBase returns true; when the page
 * has no view yet, the activation is remembered in mIsRestoreInstance and replayed by the subclass at
 * the end of onActivityCreated.
 */
public class BaseFragment extends Fragment {

    /** An activation came before the view existed and has to be replayed. */
    protected boolean mIsRestoreInstance = false;
    /** Between an activation and the next deactivation. */
    protected boolean mIsFragmentActive = false;
    /** True lets an already active page be activated again (a refresh); false only lets inactive ones. */
    protected boolean forceResumeOnActivated = true;

    public BaseFragment() {
        super();
    }

    protected boolean onFragmentActivatedBase() {
        if (getView() == null || getActivity() == null) {
            mIsRestoreInstance = true;
            return false;
        }
        if (mIsFragmentActive && !forceResumeOnActivated) {
            return false;
        }
        mIsFragmentActive = true;
        return true;
    }

    protected boolean onFragmentDeactivatedBase() {
        mIsRestoreInstance = false;
        boolean wasActive = mIsFragmentActive;
        mIsFragmentActive = false;
        return wasActive;
    }
}
