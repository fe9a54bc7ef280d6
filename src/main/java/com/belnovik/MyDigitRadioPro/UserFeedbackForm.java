package com.belnovik.MyDigitRadioPro;

import android.app.Activity;

/**
 * The user feedback form of the main screen: keeps the activity it is shown over and the contact
 * link it sends the user to. Setup drops it, so nothing of it shows over the setup screens.
 */
public class UserFeedbackForm {

    private static UserFeedbackForm mInstance;

    private Activity mActivity;
    private String mContactLink;

    public static synchronized UserFeedbackForm getInstance() {
        if (mInstance == null) {
            mInstance = new UserFeedbackForm();
        }
        return mInstance;
    }

    public void init(Activity activity, String contactLink) {
        mActivity = activity;
        mContactLink = contactLink;
    }

    public void cleanup() {
        mActivity = null;
        mContactLink = null;
    }
}
